/*
 * Animates a MapCamera from a source point, and from the camera's current zoom, tilt and bearing,
 * to target values. A ValueAnimator runs from 0 to 1, and each frame passes the interpolated
 * values to camera.updateCamera with the caller's reason. One instance runs one animation at a
 * time, because animate cancels any running one first. The optional listener hears onCancel when a
 * run is cancelled and onFinish when it ends; Android's Animator also calls end after cancel, so a
 * cancelled run reports both.
 */
package com.brinovo.android.backspin.favendomap.camera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;

public class CameraAnimation {
    private ValueAnimator animator;

    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void animate(final MapCamera camera, final int reason, WorldMapPoint source, final WorldMapPoint target, final double tilt, final double zoom, final double bearing, Interpolator interpolator, long durationMs, @Nullable final CameraAnimationListener listener) {
        cancel();
        // The start point comes from the source argument, but tilt, zoom and bearing are read from
        // the camera's current state.
        final double startX = source.getX(), startY = source.getY();
        final double startTilt = camera.getTilt(), startZoom = camera.getZoom(), startRotation = camera.getBearing();
        //Pick the shortest path --> e.g. -10deg instead of 350deg
        double finalBearing = bearing % (2 * Math.PI);
        double deltaBearing = finalBearing - startRotation;

        // Example: start 0.2 and target 6.0 give a delta of 5.8, which is more than π. It becomes
        // 5.8 − 2π ≈ −0.48, so the camera ends near −0.28, the same heading as 6.0.
        if (Math.abs(deltaBearing) > Math.PI) {
            if (deltaBearing >= 0) {
                deltaBearing = deltaBearing - 2 * Math.PI;
            } else {
                deltaBearing = deltaBearing + 2 * Math.PI;
            }
        }
        // Copied into a final local so the update listener can capture it.
        final double finalDeltaBearing = deltaBearing;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The fraction has already been shaped by the interpolator, so each value changes
                // linearly in t while its speed follows the easing curve.
                float t = animator.getAnimatedFraction();
                camera.updateCamera(reason, new WorldMapPoint(
                                startX + (target.getX() - startX) * t,
                                startY + (target.getY() - startY) * t),
                        (float) (startZoom + (zoom - startZoom) * t),
                        startTilt + (tilt - startTilt) * t,
                        startRotation + (finalDeltaBearing * t));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A null listener is allowed; the end then goes unreported.
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Starts on the calling thread's Looper; frame callbacks arrive on that thread.
        animator.start();
    }
}

/*
 * Moves a marker between two LatLng points with an Android ValueAnimator, calling setPosition with
 * an interpolated point on every frame. One instance keeps at most one running animator and
 * remembers the last target.
 */
package com.brinovo.android.backspin.favendomap.marker;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.brinovo.android.backspin.basemap.util.LatLngInterpolator;
import com.brinovo.android.backspin.common.model.position.LatLng;

public class MarkerLatLngAnimation {

    private ValueAnimator animator;
    private LatLng lastTarget;

    public void animate(final Marker marker, final LatLng target, final LatLngInterpolator interpolator, long duration){
        // The start is read from the marker now, so a cancelled animation resumes from wherever it
        // stopped.
        final LatLng start = marker.getPosition();
        // A target equal to the last one is skipped even after that animation finished, so
        // resending the same point does nothing.
        if(lastTarget != null && lastTarget.equals(target)){
            return;
        }

        if(animator != null && animator.isRunning()){
            animator.cancel();
        }

        lastTarget = target;

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                LatLng p = interpolator.interpolate(fraction, start, target);
                marker.setPosition(p);
            }
        });
        animator.start();
    }
}

/*
 * Turns touch events on the map view into camera changes. Taps and long presses always reach the
 * tap detector, while scale, rotate, shove and move detectors are fed only when the controller and
 * that gesture type are enabled. Rotate, shove and scale each sum their motion until a sensitivity
 * threshold is reached before moving the camera. The sums and begin/end flags are shared across
 * listeners, so a gesture past its threshold blocks the others. Double tapping clamps scale steps
 * and suppresses panning.
 */
package com.brinovo.android.backspin.favendomap.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.BaseController;
import com.brinovo.android.backspin.favendomap.gestures.detectors.MoveGestureDetector;
import com.brinovo.android.backspin.favendomap.gestures.detectors.RotateGestureDetector;
import com.brinovo.android.backspin.favendomap.gestures.detectors.ShoveGestureDetector;

public class GestureController extends BaseController implements View.OnTouchListener {
    /**
     * Thresholds for the summed absolute motion: rotation in degrees, shove in pixels, and scale
     * as the sum of |1 - factor| over each step.
     */
    private static final double ROTATION_SENSITIVITY = 8;
    private static final double SHOVE_SENSITIVITY = 60;
    private static final double SCALE_SENSITIVITY = 0.08;

    /**
     * Running sums for the current gesture, reset to zero when that gesture ends; once a sum
     * passes its threshold it blocks competing gestures.
     */
    private double accumulatedRotation;
    private double accumulatedShove;
    private double accumulatedScale;

    /**
     * Each flag is true between its detector's begin and end callbacks.
     */
    private boolean rotating;
    private boolean shoving;
    private boolean scaling;
    private boolean scrolling;

    private boolean doubleTapping;
    /**
     * Set when a scale reaches its threshold before rotation did; it keeps the bearing fixed until
     * the scale ends.
     */
    private boolean rotationDisabled;

    /**
     * All flags start false, so only taps act until setEnabled and the per-type setters turn
     * gestures on.
     */
    private boolean enabled;
    private boolean scaleEnabled;
    private boolean moveEnabled;
    private boolean rotateEnabled;
    private boolean shoveEnabled;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private ShoveGestureDetector shoveDetector;
    private MoveGestureDetector moveDetector;

    private TapGestureListener tapListener = new TapGestureListener();
    private MoveGestureListener moveListener;
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener;
    private RotateGestureDetector.SimpleOnRotateGestureListener rotateListener;
    private ShoveGestureDetector.SimpleOnShoveGestureListener shoveListener;

    /**
     * Set only by a confirmed single tap and null before the first one.
     */
    private ScreenPoint lastTapPoint;

    /**
     * allows the handling of all gesture types on the map control
     * @param mapView renderer and camera
     */
    public GestureController(MapView mapView) {
        super(mapView);

        // create detectors
        gestureDetector = new GestureDetector(mapView.getContext(), tapListener);

        moveListener = new MoveGestureListener();
        moveDetector = new MoveGestureDetector(mapView.getContext(), moveListener);

        scaleListener = new ScaleGestureListener();
        scaleDetector = new ScaleGestureDetector(mapView.getContext(), scaleListener);

        rotateListener = new RotateListener();
        rotateDetector = new RotateGestureDetector(mapView.getContext(), rotateListener);

        shoveListener = new ShoveListener();
        shoveDetector = new ShoveGestureDetector(mapView.getContext(), shoveListener);
    }

    /**
     * determines whether a rotation is intended and should be executed on the scene
     * @return true if an intened movement  was detected
     */
    private boolean rotationThresholdReached() {
        // Uses >=, so a sum exactly at the threshold already counts.
        return accumulatedRotation >= ROTATION_SENSITIVITY;
    }

    /**
     * determines whether a scale is intended and should be executed on the scene
     * @return true if an intened movement  was detected
     */
    private boolean scaleThresholdReached() {
        return accumulatedScale >= SCALE_SENSITIVITY;
    }

    /**
     * determines whether a shove is intended and should be executed on the scene
     * @return true if an intened movement  was detected
     */
    private boolean shoveThresholdReached() {
        return accumulatedShove >= SHOVE_SENSITIVITY;
    }

    /**
     * Does nothing, so the log calls below only build their strings.
     */
    private void log(String message) {
        // debug logging is disabled
    }

    /**
     * Returns the last tap point that was registered by the <code>MapView</code>.
     * @return the last registered {@link ScreenPoint} that was tapped.
     */
    public ScreenPoint getLastTapPoint() {
        return lastTapPoint;
    }

    /**
     * give the ability to disable all gestures from outside
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * change rotate detection
     */
    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }

    /**
     * change scale detection
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * change move detection
     */
    public void setMoveEnabled(boolean enabled) {
        this.moveEnabled = enabled;
    }

    /**
     * change shove detection
     */
    public void setShoveEnabled(boolean enabled) {
        this.shoveEnabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The tap detector is fed before the enabled check, so taps, long presses and the
        // double-tap flag keep working while gestures are disabled.
        gestureDetector.onTouchEvent(motionEvent);

        if (!enabled) {
            return true;
        }

        if (scaleEnabled) {
            scaleDetector.onTouchEvent(motionEvent);
        }
        if (rotateEnabled) {
            rotateDetector.onTouchEvent(motionEvent);
        }
        if (shoveEnabled) {
            shoveDetector.onTouchEvent(motionEvent);
        }
        if (moveEnabled) {
            moveDetector.onTouchEvent(motionEvent);
        }
        // Every event is reported as consumed, whether or not a detector used it.
        return true;
    }

    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public void onShoveEnd(ShoveGestureDetector detector) {
            shoving = false;
            accumulatedShove = 0;
            log("GESTURE_SHOVE onShoveEnd");
            super.onShoveEnd(detector);
        }

        @Override
        public boolean onShoveBegin(ShoveGestureDetector detector) {
            log("GESTURE_SHOVE onShoveBegin");
            shoving = true;
            return shoving;
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            // Shove only accumulates while neither scale nor rotation has reached its threshold.
            if (shoving && !scaleThresholdReached() && !rotationThresholdReached()) {
                accumulatedShove += Math.abs(detector.getShovePixelsDelta());

                if (shoveThresholdReached()) {
                    // Only the current delta is applied, not the sum built up before the
                    // threshold, at half a degree of tilt per pixel: +20 px subtracts 10° (about
                    // 0.175 rad). With deltas of 25 px the sum goes 25, 50, 75, and only the third
                    // step tilts.
                    double headingRad = (detector.getShovePixelsDelta() / 2.0F) * (Math.PI / 180);
                    double oldTilt = getCamera().getTilt();
                    double newTilt = oldTilt - headingRad;

                    log("GESTURE_SHOVE " + String.format("pixelDelta: %s, oldTilt: %s, newTilt: %s",
                            detector.getShovePixelsDelta(), oldTilt, newTilt)
                    );

                    getCamera().updateCamera(0, getCamera().getCenter(), getCamera().getZoom(), newTilt,
                            getCamera().getBearing());
                }
            }
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            rotating = false;
            accumulatedRotation = 0;

            log("GESTURE_ROTATE onRotateEnd");
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            // A rotation cannot start during a shove, and the begin call then returns false.
            if (!shoving) {
                rotating = true;
            }

            log("GESTURE_ROTATE onRotateBegin");
            return rotating;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Rotation stops accumulating once a shove reaches its threshold. rotationDisabled
            // still allows accumulation but blocks camera changes.
            if (rotating && !shoveThresholdReached()) {
                accumulatedRotation += Math.abs(detector.getRotationDegreesDelta());

                if (rotationThresholdReached() && !rotationDisabled) {
                    // The bearing is in radians, so it is converted to degrees, reduced by the
                    // delta and converted back: 0.5 rad (about 28.65°) with delta 5 gives 23.65°,
                    // about 0.413 rad.
                    double degrees = Math.toDegrees(getCamera().getBearing()) - detector.getRotationDegreesDelta();
                    log("GESTURE_ROTATE " + degrees);
                    getCamera().updateCamera(0, getCamera().getCenter(), getCamera().getZoom(),
                            getCamera().getTilt(), Math.toRadians(degrees));
                }
            }
            return true;
        }
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (scaling && !shoveThresholdReached()) {
                accumulatedScale += Math.abs(1 - detector.getScaleFactor());

                if (scaleThresholdReached()) {
                    // Reaching the scale threshold before rotation did locks rotation out for the
                    // rest of this scale.
                    if (!rotationThresholdReached()) {
                        rotationDisabled = true;
                    }

                    double factor = detector.getScaleFactor();
                    if (doubleTapping) {
                        // While double tapping, each step is clamped to between 0.7 and 1.3.
                        if (factor > 1.3f) {
                            factor = 1.3f;
                        } else if (factor < 0.7f) {
                            factor = 0.7f;
                        }
                    }

                    // Zoom changes by log2 of the factor, so doubling the span adds 1 and halving
                    // subtracts 1; the clamped 1.3 adds about 0.379.
                    double scale = (float)((Math.log(factor) / Math.log(2)));
                    double oldZoom = getCamera().getZoom();
                    double newZoom = oldZoom + scale;

                    log("GESTURE_SCALE " + String.format("factor: %s, oldZoom: %s, newZoom: %s",
                            detector.getScaleFactor(), oldZoom, newZoom)
                    );

                    // A NaN zoom, such as from a negative factor or a NaN camera zoom, is dropped
                    // instead of being sent to the camera.
                    if (Double.isNaN(newZoom)) {
                        return true;
                    }

                    getCamera().zoomTo(0, (float) newZoom);
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;

            log("GESTURE_SCALE onScaleBegin");
            return scaling;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            log("GESTURE_SCALE onScaleEnd");

            scaling = false;
            // Ending a scale clears the rotation lock and the sum, so the next gesture starts from
            // zero.
            rotationDisabled = false;
            accumulatedScale = 0;
        }
    }

    private class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            scrolling = true;

            log("GESTURE_SCROLL onMoveBegin");
            return scrolling;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Panning is skipped during a double tap and once a shove has reached its threshold.
            // The focus delta in pixels goes straight to the camera.
            if (scrolling && !shoveThresholdReached() && !doubleTapping) {
                log("GESTURE_SCROLL distX: " + detector.getFocusDelta().x + "; distY: " + detector.getFocusDelta().y);
                getCamera().moveBy(0, detector.getFocusDelta().x, detector.getFocusDelta().y);
            }

            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            super.onMoveEnd(detector);

            log("GESTURE_SCROLL onMoveEnd");
            scrolling = false;
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Marks a double tap in progress from its second down to its up; other actions such as
            // moves leave the flag unchanged. The method always returns false.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                doubleTapping = true;

                log("GESTURE_TAP onDoubleTapDown " + e.getAction());
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                doubleTapping = false;

                log("GESTURE_TAP onDoubleTapUp " + e.getAction());
            } else {
                return false;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            log("GESTURE_TAP onLongPress " + e.getAction());
            // Reports the press position to the map view in screen coordinates.
            getMapView().notifyLongPress(new ScreenPoint(e.getX(), e.getY()));
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            log("GESTURE_TAP onSingleTapConfirmed " + e.getAction());
            // The point is stored before picking, so getLastTapPoint matches the point used for
            // this selection.
            lastTapPoint = new ScreenPoint(e.getX(), e.getY());
            getMapView().onObjectSelected(getRenderer().getPicker().pick(lastTapPoint));
            return true;
        }
    }
}

/*
 * Starts a rotation when a second finger goes down. On each move it measures the angle of the line
 * from pointer 0 to pointer 1 and reports the change since the previous move. Lifting any finger,
 * or a cancel, ends the gesture: onRotateEnd is called and resetState clears the stored events.
 * lastAngle holds the previous angle between events.
 */
package com.brinovo.android.backspin.favendomap.gestures.detectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger twist and reports by how many degrees the line between the first two
 * pointers turned since the last event.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
            // nothing
        }
    }

    private final OnRotateGestureListener listener;
    private double lastAngle;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        // A first finger's ACTION_DOWN never starts this detector; only a further pointer going
        // down, with at least two pointers present, does.
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            resetState();
            updateStateByEvent(event);
            lastAngle = angle(event);
            rotationDegreesDelta = 0;
            gestureInProgress = listener.onRotateBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onRotateEnd(this);
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with fewer than two pointers leaves lastAngle and the delta as they were,
                // since pointer 1 cannot be read.
                if (event.getPointerCount() < 2) {
                    break;
                }
                keepAsPrevious();
                updateStateByEvent(event);
                double current = angle(event);
                double delta = current - lastAngle;
                // keep the delta within -180..180 when the angle wraps around
                if (delta > 180) {
                    // Example: lastAngle 170 and current -170 give -340, which becomes 20, a small
                    // turn across the wrap instead of almost a full circle.
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                rotationDegreesDelta = (float) delta;
                lastAngle = current;
                listener.onRotate(this);
                break;
            default:
                break;
        }
    }

    private static double angle(MotionEvent event) {
        // atan2 returns radians in -pi..pi, so the angle lies in -180..180 degrees. Screen y grows
        // downward, so a growing angle is a clockwise turn on screen.
        return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }
}

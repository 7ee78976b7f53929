/*
 * Starts when a second finger goes down and stores the y of pointers 0 and 1. On each move it
 * reports how far the two fingers moved vertically together since the previous move. Lifting any
 * finger, or a cancel, ends the gesture: onShoveEnd is called before the state is reset. lastY0
 * and lastY1 carry the previous y values between events.
 */
package com.brinovo.android.backspin.favendomap.gestures.detectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects two fingers moving up or down together (a shove, used to tilt the map) and reports the
 * mean vertical movement in pixels since the last event.
 */
public class ShoveGestureDetector extends BaseGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);

        boolean onShoveBegin(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }

        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }

        public void onShoveEnd(ShoveGestureDetector detector) {
            // nothing
        }
    }

    private final OnShoveGestureListener listener;
    /**
     * Updated on every move with two pointers, even when that move does not count as a shove, so
     * the next delta is measured from the latest position.
     */
    private float lastY0;
    private float lastY1;
    private float shovePixelsDelta;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            resetState();
            updateStateByEvent(event);
            lastY0 = event.getY(0);
            lastY1 = event.getY(1);
            shovePixelsDelta = 0;
            gestureInProgress = listener.onShoveBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onShoveEnd(this);
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // With one pointer, pointer 1 cannot be read, so the move is skipped.
                if (event.getPointerCount() < 2) {
                    break;
                }
                keepAsPrevious();
                updateStateByEvent(event);
                float dy0 = event.getY(0) - lastY0;
                float dy1 = event.getY(1) - lastY1;
                lastY0 = event.getY(0);
                lastY1 = event.getY(1);
                // only both fingers moving the same way is a shove
                shovePixelsDelta = Math.signum(dy0) == Math.signum(dy1) ? (dy0 + dy1) / 2f : 0f;
                listener.onShove(this);
                break;
            default:
                break;
        }
    }

    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }
}

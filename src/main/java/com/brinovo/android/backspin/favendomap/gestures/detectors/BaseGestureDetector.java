package com.brinovo.android.backspin.favendomap.gestures.detectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Common part of the map's own gesture detectors: keeps the previous and the current touch event
 * and tells the subclass whether a gesture is running.
 */
public abstract class BaseGestureDetector {
    protected final Context context;
    protected boolean gestureInProgress;

    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int actionCode = event.getActionMasked();
        if (!gestureInProgress) {
            handleStartProgressEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        return true;
    }

    protected abstract void handleStartProgressEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    protected void updateStateByEvent(MotionEvent curr) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(curr);
    }

    protected void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureInProgress = false;
    }

    /** Moves the current event to the previous one before a new event is read. */
    protected void keepAsPrevious() {
        if (prevEvent != null) {
            prevEvent.recycle();
        }
        prevEvent = currEvent != null ? MotionEvent.obtain(currEvent) : null;
    }

    public boolean isInProgress() {
        return gestureInProgress;
    }
}

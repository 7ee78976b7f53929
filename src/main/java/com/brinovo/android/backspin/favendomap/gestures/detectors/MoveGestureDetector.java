/*
 * Tracks a drag from the first finger down until the last finger lifts or the event stream is
 * cancelled. It reports each move as the change in the mean position of all pointers. The base
 * class sends each event to the start handler until onMoveBegin returns true, then to the progress
 * handler. lastFocus carries the previous mean from one event to the next. Adding or lifting a
 * finger resets that reference point, so the change in pointer count is not reported as movement.
 */
package com.brinovo.android.backspin.favendomap.gestures.detectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Detects a drag of one or more fingers and reports how far the focus point (the mean of the
 * pointers) moved since the last event.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
            // nothing
        }
    }

    private final OnMoveGestureListener listener;
    /**
     * One PointF is reused and overwritten on every event, so a listener that keeps it sees it
     * change; copy the values to keep them.
     */
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        if (actionCode == MotionEvent.ACTION_DOWN) {
            resetState();
            updateStateByEvent(event);
            lastFocus = focus(event);
            focusDelta.set(0, 0);
            // If onMoveBegin returns false, the detector stays idle and ignores later events until
            // the next ACTION_DOWN.
            gestureInProgress = listener.onMoveBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMoveEnd(this);
                resetState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the focus jumps when a finger is added or lifted: start measuring again
                lastFocus = focus(event, actionCode == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                focusDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                keepAsPrevious();
                updateStateByEvent(event);
                PointF current = focus(event);
                // Example: fingers at (100,100) and (200,100) give focus (150,100); if both move
                // 10 px right, the focus becomes (160,100) and the delta (10,0). The value onMove
                // returns is not used.
                focusDelta.set(current.x - lastFocus.x, current.y - lastFocus.y);
                lastFocus = current;
                listener.onMove(this);
                break;
            default:
                break;
        }
    }

    private static PointF focus(MotionEvent event) {
        return focus(event, -1);
    }

    private static PointF focus(MotionEvent event, int skipIndex) {
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        // count is zero only when the sole pointer is skipped; pointer 0's own position is then
        // used instead of dividing by zero.
        return count == 0 ? new PointF(event.getX(), event.getY()) : new PointF(x / count, y / count);
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}

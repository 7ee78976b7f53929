/*
 * Watches touches on a scroll view through a GestureDetector and, during a drag away from both
 * ends of the content, passes the swipe direction to FragmentHelper for the bottom bar. None of
 * this happens until setScrollView is given a view, and that call also turns on FragmentHelper's
 * animating flag. The touch handler and the gesture listener share the scrolling flag: the first
 * onScroll of a drag only sets it, later ones check position and distance, and ACTION_UP clears
 * it. The direction goes back to not-up each time the view is created.
 */
package app.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.components.ObservableScrollView;

import app.navigation.FragmentHelper;

/**
 * Tracks the vertical swipe direction on an ObservableScrollView and reports it through
 * FragmentHelper.animateBottomBar. isSwipeUp exposes the last direction seen.
 */
public abstract class ScrollAwareFragment extends FormFragment {
    private boolean swipeUp = false;
    private ObservableScrollView scrollView;
    private boolean scrolling = false;

    private boolean handleTouch(final GestureDetector detector, View view, MotionEvent motionEvent) {
        // ACTION_UP ends the drag, so the first onScroll of the next drag is again used only to
        // set the flag; the event still reaches the detector.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && scrolling) {
            Logger2.warnWithTag("gesture", "OnTouchListener --> onTouch ACTION_UP");
            scrolling = false;
        }
        return detector.onTouchEvent(motionEvent);
    }
    /**
     * Every callback logs its gesture and defers to the default; only onScroll adds behaviour.
     */
    class GestureLogger extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onContextClick(MotionEvent e) {
            Logger2.warnWithTag("gesture", "contextClick");
            return super.onContextClick(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger2.warnWithTag("gesture", "doubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Logger2.warnWithTag("gesture", "doubleevent");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Logger2.warnWithTag("gesture", "down");
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger2.warnWithTag("gesture", "fling");
            Logger2.warnWithTag("gesture", "gesture fling speed " + velocityY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger2.warnWithTag("gesture", "longpress");
            super.onLongPress(e);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger2.warnWithTag("gesture", "scroll distance: " + distanceY);
            Logger2.warnWithTag("gesture", "MotionEvent: " + e2.getY());


            // The first scroll event of a drag only marks the drag as started; no direction is
            // reported for it.
            if (!scrolling) {
                scrolling = true;

                return super.onScroll(e1, e2, distanceX, distanceY);
            }


            if (MotionEvent.ACTION_MOVE == e2.getAction()) {
                // heightDiff is the content left below the visible area: the last child's bottom
                // minus the view height plus scrollY. For example, bottom 2000, height 800 and
                // scrollY 1200 give 0, the bottom. firstHeight is the first child's top minus
                // scrollY, which is 0 at the top when that child starts at 0.
                int lastHeight = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom();
                int heightDiff = lastHeight - (scrollView.getHeight() + scrollView.getScrollY());
                int firstHeight = scrollView.getChildAt(0).getTop() - scrollView.getScrollY();
                boolean reachedToBottom = heightDiff != 0;
                boolean reachedToTop = firstHeight != 0;

                // Both values must be non-zero, so reached holds only when the view is at neither
                // end of its content.
                boolean reached = reachedToBottom && reachedToTop;

                // Moves of 5 pixels or less in either direction are ignored. distanceY is the
                // previous Y minus the current Y, so a finger moving up gives a positive value: 12
                // sets swipeUp true and -12 sets it false.
                if (reached && (distanceY > 5 || distanceY < -5)) {
                    swipeUp = distanceY > 0;
                    FragmentHelper.animateBottomBar(swipeUp, ScrollAwareFragment.this);
                }
            }


            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Logger2.warnWithTag("gesture", "showPress");
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger2.warnWithTag("gesture", "single tap conf");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger2.warnWithTag("gesture", "tap");
            return super.onSingleTapUp(e);
        }
    }

    protected void setScrollView(final ObservableScrollView scrollView) {
        this.scrollView = scrollView;
        // A null view is stored, but no detector or listener is attached.
        if (scrollView != null) {
            FragmentHelper.setAnimating(true, this);
            // A new detector is made on each call, and the touch listener keeps it for as long as
            // the listener is attached.
            final GestureDetector detector = new GestureDetector(getContext(), new GestureLogger());
            scrollView.setOnTouchListener((v, event) -> handleTouch(detector, v, event));
        }
    }

    public boolean isSwipeUp() {
        return swipeUp;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeUp = false;
    }
}

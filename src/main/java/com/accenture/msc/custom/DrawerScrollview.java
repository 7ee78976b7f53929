/*
 * A ScrollView that can have its scrolling switched off and reports every touch it intercepts or
 * handles to an optional listener. It also records whether the last overscroll was clamped at the
 * top. scrollingEnabled starts false, so the view does not scroll until setScrollingEnabled(true)
 * is called.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DrawerScrollview extends ScrollView {

    public DrawerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollTouchListener listener;
    boolean atTop;
    public boolean getAtTop() {
        return atTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never called and false is returned, so children keep the
        // gesture; the listener is still notified either way.
        boolean result = scrollingEnabled && super.onInterceptTouchEvent(ev);
        if (listener != null) {
            listener.onIntercept(ev);
        }
        return result;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only overscroll updates this flag: it becomes true when the vertical scroll is clamped
        // at offset 0 and false on any other overscroll. Ordinary scrolling leaves it unchanged.
        atTop = clampedY && scrollY == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = scrollingEnabled && super.onTouchEvent(ev);
        if (listener != null) {
            listener.onTouch(ev);
        }

        return result;
    }

    public void setListener(ScrollTouchListener listener) {
        this.listener = listener;
    }

    boolean scrollingEnabled;

    public void setScrollingEnabled(boolean val) {
        scrollingEnabled = val;
    }

    public interface ScrollTouchListener {

        void onTouch(MotionEvent ev);

        void onIntercept(MotionEvent ev);
    }
}

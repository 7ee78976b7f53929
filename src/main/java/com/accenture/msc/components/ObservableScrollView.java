/*
 * The listener setters accept a listener but keep nothing, and the two listener interfaces declare
 * no methods. The only added behaviour is logging each intercepted touch action before the
 * standard ScrollView handling.
 */
package com.accenture.msc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.accenture.base.util.Logger2;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollX(ScrollListener listener){}
    public void setScrollY(ScrollListener listener){}
    public void setFlingYListener(FlingListener listener){}

    public interface ScrollListener {}
    public interface FlingListener {}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger2.debugWithTag("SCROLLEVENT:", String.valueOf(ev.getAction()));
        return super.onInterceptTouchEvent(ev);
    }
}

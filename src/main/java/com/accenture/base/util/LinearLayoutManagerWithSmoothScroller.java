/*
 * Keeps the parent's sticky header and replaces smooth scrolling with a LinearSmoothScroller that
 * moves at a fixed speed per screen density and aligns the target item with the start of the list.
 */
package com.accenture.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManagerWithHeaders {
    private Context context;

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout, HeaderMatcher headerMatcher) {
        super(context, orientation, reverseLayout, headerMatcher);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new
                LinearSmoothScroller(context) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel, 20 per inch of travel: at 400 dpi each
                        // pixel takes 0.05 ms, so a 1000 px scroll takes about 50 ms.
                        return 20f / displayMetrics.densityDpi;
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        // SNAP_TO_START places the target item's top at the top of the list when
                        // scrolling vertically.
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}

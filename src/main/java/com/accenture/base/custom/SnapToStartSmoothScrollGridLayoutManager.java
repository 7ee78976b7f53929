/*
 * A grid layout manager whose smoothScrollToPosition uses a LinearSmoothScroller that snaps the
 * target item to the start edge on both axes. The target therefore ends aligned with the top or
 * left edge instead of just being brought into view. The scroll direction comes from the manager's
 * own computeScrollVectorForPosition.
 */
package com.accenture.base.custom;

import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapToStartSmoothScrollGridLayoutManager extends GridLayoutManager
{
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                // The direction toward the target comes from the grid's own layout state.
                return SnapToStartSmoothScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getHorizontalSnapPreference()
            {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference()
            {
                return SNAP_TO_START;
            }
        };

        // Once the target view is laid out, the scroller aligns its start edge with the list's
        // start edge.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected SnapToStartSmoothScrollGridLayoutManager()
    {
        // A span count of 1 gives a single column or row.
        super(null, 1);
    }
}

/*
 * Adds a sticky header to a LinearLayoutManager. Each layout pass and each scroll removes the
 * current header view, lets the superclass place the normal items, then attaches the header of the
 * first visible item's section at the top edge. headerMatcher decides which adapter positions are
 * headers, and findHeaderPosition walks back from the first visible item to the nearest one. An
 * item decoration added on attach clips item drawing below the header in onDraw and paints the
 * header over the list in onDrawOver, so those two callbacks must keep their save and restore
 * paired.
 */
package com.accenture.base.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithHeaders extends LinearLayoutManager {

    private final HeaderMatcher headerMatcher;
    private View headerView;
    private RecyclerView.ItemDecoration headerDecoration;

    public LinearLayoutManagerWithHeaders(Context context, int orientation, boolean reverseLayout,
                                          HeaderMatcher headerMatcher) {
        super(context, orientation, reverseLayout);
        this.headerMatcher = headerMatcher;
    }

    /**
     * Scans backward: with headers at 0 and 5, position 7 returns 5; with no header at or before
     * the position it returns -1.
     */
    private int findHeaderPosition(int position) {
        while (position >= 0) {
            if (headerMatcher.isHeader(position)) {
                return position;
            }
            position--;
        }
        return -1;
    }

    private void layoutHeader(RecyclerView.Recycler recycler) {
        int firstVisibleItemPosition = findFirstVisibleItemPosition();
        // The first visible position is mapped from pre-layout to post-layout numbering so the
        // header lookup matches the adapter after pending changes.
        int postFirstVisibleItemPosition = firstVisibleItemPosition == -1 ? -1 :
                recycler.convertPreLayoutPositionToPostLayout(firstVisibleItemPosition);
        int headerPosition = postFirstVisibleItemPosition == -1 ? -1 :
                findHeaderPosition(postFirstVisibleItemPosition);

        // A header view is fetched only when none is held; removeHeader clears the field before
        // each layout and scroll, so a fresh view is obtained each time.
        if ((headerView == null) && (headerPosition != -1)) {
            headerView = recycler.getViewForPosition(headerPosition);
        }

        if (headerView != null) {
            measureChildWithMargins(headerView, 0, 0);

            // offset is the header's bottom edge, normally its own height so the header sits flush
            // with the top. Example: a header 100 tall with the next header's top at 40 gives
            // offset 40, so it is laid out from -60 to 40.
            int offset = headerView.getMeasuredHeight();
            if (headerMatcher.isHeader(postFirstVisibleItemPosition + 1)) { // Next item is a header: push this one up
                // Child index 1 is taken as the next header's view, which holds while the first
                // child is the first visible item.
                View nextHeaderView = getChildAt(1);
                if (nextHeaderView != null) {
                    offset = Math.min(offset, nextHeaderView.getTop());
                }
            }

            // The header spans from x 0 to the width minus right padding; left padding is not
            // applied.
            layoutDecorated(headerView, 0, offset - headerView.getMeasuredHeight(), getWidth() - getPaddingRight(),
                    offset);
            addView(headerView); // added after the other children

            // Hook called with the adapter position of the header just placed.
            onHeaderPositioned(headerPosition);
        }
    }

    /**
     * With addToRecycledList true the view is detached and recycled for reuse at any position;
     * otherwise it is scrapped for reuse in the next layout. Every caller here passes true.
     */
    private void removeHeader(RecyclerView.Recycler recycler, boolean addToRecycledList) {
        if (headerView != null) {
            if (addToRecycledList) {
                detachView(headerView);
                recycler.recycleView(headerView);
            } else {
                detachAndScrapView(headerView, recycler);
            }


            headerView = null;
        }
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // IllegalArgumentException from prefetch is caught and logged at info level so scrolling
        // continues.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            Logger2.info("LayoutHeader: catch IllegalArgumentException");
        }

    }

    /**
     * Does nothing here; called after each header placement with that header's position.
     */
    public void onHeaderPositioned(int position) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // onDraw runs before the items are drawn and onDrawOver after, so the canvas saved and
        // clipped below the header stays clipped while items draw and is restored before the
        // header is painted over them.
        headerDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent) {
                if (headerView != null) {
                    c.save();
                    c.clipRect(0, headerView.getBottom(), c.getWidth(), c.getHeight());
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent) {
                if (headerView != null) {
                    c.restore();
                    // Translating to the header's top paints it at its laid-out position,
                    // including a negative top while it is being pushed up.
                    c.translate(0, headerView.getTop());
                    headerView.draw(c);
                }
            }
        };
        view.addItemDecoration(headerDecoration);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Removing the decoration on detach keeps a later attach from adding a second one.
        if (headerDecoration != null) {
            view.removeItemDecoration(headerDecoration);
            headerDecoration = null;
        }
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The header is taken out first so the superclass lays out only the normal items;
        // layoutHeader adds it back afterwards as the last child.
        removeHeader(recycler, true);
        super.onLayoutChildren(recycler, state);
        try {
            // Failures while placing the header are logged so the list layout still completes.
            layoutHeader(recycler);
        } catch (Exception e) {
            Logger2.errorWithTag("ManagerWithHeader", "Exception", e);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        removeHeader(recycler, true);
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        layoutHeader(recycler);
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        removeHeader(recycler, true);
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        layoutHeader(recycler);
        return scrolled;
    }

    /**
     * Marks adapter positions as headers. It is also asked about the position after the first
     * visible item, which can lie past the last adapter item, so implementations must handle
     * out-of-range positions.
     */
    public interface HeaderMatcher {
        boolean isHeader(int position);
    }

}

/*
 * A view pager that can advance by itself. startAutoScroll posts the single nextPage runnable.
 * That runnable moves one page and posts itself again while autoScroll is true. stopAutoScroll and
 * detaching cancel it. The lock flag rejects all touches. setShoudCenter has an effect only when
 * called before setAdapter.
 */
package com.accenture.base.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Media carousel (MediaPagerAdapter, RestaurantMenuFragment): moves to the next page on its own
 * every few seconds once started, can be locked against swipes (a zoomed image), and can start on
 * the first page instead of the centre of a looping adapter.
 */
public class AutoScrollViewPager extends InfiniteViewPager {

    private static final long AUTO_SCROLL_INTERVAL_MS = 5000L;

    /**
     * The same Runnable instance is used for every post, so removeCallbacks can find and cancel
     * the pending one.
     */
    private final Runnable nextPage = this::showNextPage;
    private boolean autoScroll;
    private boolean lockScroll;
    private boolean shouldCenter = true;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from queuing several callbacks, which would move
        // pages faster than the interval.
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_SCROLL_INTERVAL_MS);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    public void setLockScroll(boolean lockScroll) {
        this.lockScroll = lockScroll;
    }

    public void setShoudCenter(boolean shouldCenter) {
        this.shouldCenter = shouldCenter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (!shouldCenter) {
            setCurrentItem(0, false);
        }
    }

    private void showNextPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // The index wraps. With 3 pages on page 2, (2+1)%3 = 0 goes back to the first page.
            // With fewer than two pages nothing moves, but the timer below keeps running.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        }
        // The flag is checked so that a stop cancels the loop for good instead of being undone by
        // a repost.
        if (autoScroll) {
            postDelayed(nextPage, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the pager neither intercepts nor handles touches, so swipes cannot change
        // the page.
        return !lockScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !lockScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending moves are cancelled on detach. autoScroll stays true, but nothing runs until
        // startAutoScroll is called again.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

/*
 * Wraps a click listener so a click reaches the delegate only if more than 1000 ms have passed
 * since the last accepted click.
 */
package com.accenture.base.util;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    /**
     * Static, so the window is shared by every instance: an accepted click on one view blocks
     * clicks on all debounced views for a second.
     */
    private static long lastClickTime;

    private final View.OnClickListener delegate;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View v) {
        synchronized (DebouncedClickListener.class) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                delegate.onClick(v);
            }
        }
    }
}

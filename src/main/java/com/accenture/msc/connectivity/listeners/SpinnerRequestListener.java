/*
 * Submits a request when a view or a dialog button is clicked and shows a progress indicator until
 * the response or error arrives. Both click handlers route to start(). It sets the click flag,
 * shows the indicator unless a visible single-item recycler adapter is present, and calls
 * submit(); a false return closes immediately. close() hides the indicator when hideSpinner()
 * allows it, restores focus and clears the flag.
 */
package com.accenture.msc.connectivity.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleItemAdapter;
import app.base.BaseRecyclerFragment;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentErrorListener;
import com.accenture.base.util.FragmentUtils;

import com.android.volley.VolleyError;

public abstract class SpinnerRequestListener<T> extends FragmentErrorListener<T>
        implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Indicator handed to FragmentHelper; it stays null with the one-argument constructor.
     */
    private View progressBar;

    /**
     * Set while a request is pending, so repeated clicks do not submit twice.
     */
    private boolean click = false;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        start();
    }

    @Override
    public void onClick(View v) {
        start();
    }

    public SpinnerRequestListener(BaseFragment fragment) {
        super(fragment);
    }

    public SpinnerRequestListener(BaseFragment fragment, View progressBar) {
        super(fragment);
        this.progressBar = progressBar;
    }


    @CallSuper
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        close();
    }

    @CallSuper
    @Override
    public void onResponse(T result) {
        close();
    }

    public void close() {
        if (hideSpinner())
            FragmentHelper.setViewVisible(fragment, false, progressBar);
        FragmentUtils.requestFocusOnUiThread(fragment);
        click = false;
    }

    public void start() {

        if (!click) {
            click = true;

            if (!isRecyclerFragmentAbilitate()) {
                FragmentHelper.setViewVisible(fragment, true, progressBar);
            }

            if (!submit())
                close();
        }

    }

    /**
     * Return false when nothing was sent, so start() closes and accepts the next click.
     */
    protected abstract boolean submit();

    /**
     * Override to return false to leave the indicator visible after close().
     */
    public boolean hideSpinner() {
        return true;
    }

    protected boolean isRecyclerFragmentAbilitate() {
        if (fragment instanceof BaseRecyclerFragment) {
            try {
                final RecyclerView.Adapter tmpAdapter = ((BaseRecyclerFragment) fragment).getRecyclerView().getAdapter();
                if (tmpAdapter instanceof SingleItemAdapter) {

                    return ((SingleItemAdapter) ((BaseRecyclerFragment) fragment).getRecyclerView().getAdapter()).isVisible();

                }
            } catch (Exception ex) {
                return false;
            }
        }
        return false;

    }


}

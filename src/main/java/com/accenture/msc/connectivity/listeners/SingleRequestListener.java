/*
 * Starts a single request when form validation passes and shows the fragment spinner while it
 * runs. onValidated() sets the started flag, shows the spinner and calls submit(). A false return
 * closes at once; otherwise the response or error callback closes later. close() hides the
 * spinner, restores focus and clears the flag so the next validation can submit again.
 */
package com.accenture.msc.connectivity.listeners;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleItemAdapter;
import app.base.BaseRecyclerFragment;
import app.common.BaseFragment;
import app.forms.FormValidator;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentErrorListener;
import com.accenture.base.util.FragmentUtils;

import com.android.volley.VolleyError;

public abstract class SingleRequestListener<T> extends FragmentErrorListener<T> implements FormValidator.ValidationCallback {
    private boolean started = false;

    public SingleRequestListener(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onValidated() {
        // Repeated validations while a request is in flight are ignored.
        if (!started) {
            started = true;

            if (!isRecyclerFragmentAbilitate()) {
                FragmentHelper.setVisibleState(fragment, true);
            }

            if (!submit())
                close();
        }
    }

    public void close() {
        FragmentHelper.setVisibleState(fragment, false);
        FragmentUtils.requestFocusOnUiThread(fragment);
        started = false;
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

    /**
     * True only when the fragment's recycler shows a visible SingleItemAdapter, in which case no
     * fragment spinner is shown; any exception while reaching the adapter yields false.
     */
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

    protected abstract boolean submit();
}

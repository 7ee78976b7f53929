/*
 * Runs a list of child request listeners side by side as one aggregated task whose count equals
 * the list size. start() shows the fragment spinner, then gives each child its list position and
 * this object as parent before starting it. Each child reports its response or error back through
 * setResult under that index. When the aggregator signals completion, onAllCompleted calls
 * close(), which hides the spinner, restores focus and clears the running flag so start() can run
 * again.
 */
package com.accenture.msc.connectivity.listeners;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleItemAdapter;
import app.base.BaseRecyclerFragment;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.TaskAggregator;

import com.android.volley.VolleyError;

import java.util.List;

public abstract class ParallelRequestListener extends TaskAggregator {
    private final List<ChildRequestListener> requests;
    protected final BaseFragment fragment;
    /**
     * Guards start(): a second call while requests are in flight is ignored until close() resets
     * it.
     */
    private boolean running = false;

    public ParallelRequestListener(List<ChildRequestListener> requests, BaseFragment fragment) {
        // The task count is fixed here from the list size, so requests must not be null even
        // though start() checks it.
        super(requests.size());
        this.requests = requests;
        this.fragment = fragment;
        noSpinner = false;
    }

    /**
     * One request inside the group; it reports its outcome to the parent under its own index.
     */
    public static abstract class ChildRequestListener<T> extends ErrorAwareListener<T> {
        private TaskAggregator parent;
        private int index;

        public ChildRequestListener(BaseFragment fragment, int index) {
            super(fragment);
            this.index = index;
        }

        /**
         * Only an index of -1 is replaced, so a child built with -1 takes its list position from
         * start(), while one built with another index keeps it.
         */
        public void setIndex(int index) {
            if (this.index == -1)
                this.index = index;
        }

        public void setParent(TaskAggregator parent) {
            this.parent = parent;
        }

        protected abstract void execute();

        @CallSuper
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Without a parent, as when the child is started on its own, the error goes only to
            // the base listener.
            if (null != parent) parent.setResult(index, error);
        }

        @CallSuper
        @Override
        public void onResponse(T result) {
            if (null != parent) parent.setResult(index, result);
        }

        public void start() {
            execute();
        }
    }


    @Override
    @CallSuper
    protected void onAllCompleted() {
        close();
    }


    public void close() {
        if (hideSpinner())
            FragmentHelper.setVisibleState(fragment, false);
        FragmentUtils.requestFocusOnUiThread(fragment);
        running = false;
    }

    public void start() {
        if (!running) {
            running = true;

            // The fragment-wide spinner is skipped when a visible single-item recycler adapter is
            // shown.
            if(!isRecyclerAbilitated() && !noSpinner){
                FragmentHelper.setVisibleState(fragment, true);
            }

            if (null != requests && !requests.isEmpty()) {
                for (int i = 0; i < requests.size(); i++) {
                    final ChildRequestListener req = requests.get(i);
                    req.setIndex(i);
                    req.setParent(this);
                    req.start();
                }
            } else {
                // An empty or null list has nothing to wait for, so the group closes at once.
                close();
            }

            // With keepSpinner() overridden to return false, the spinner is hidden right after the
            // children start rather than at completion.
            if (!keepSpinner()) {
                FragmentHelper.setVisibleState(fragment, false);
            }
        }
    }

    /**
     * True only for a BaseRecyclerFragment whose adapter is a SingleItemAdapter reporting
     * isVisible(); any exception while reaching the adapter counts as false.
     */
    private boolean isRecyclerAbilitated() {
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

    public boolean hideSpinner() {
        return true;
    }

    private final boolean noSpinner;
    protected boolean keepSpinner() {
       return true;
    }
}

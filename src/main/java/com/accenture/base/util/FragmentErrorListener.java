/*
 * Fragment-bound error listener: on a Volley error it first turns off the checkable state when the
 * fragment is a BaseRecyclerFragment, then hands the error to ErrorAwareListener's handling.
 */
package com.accenture.base.util;

import app.base.BaseRecyclerFragment;
import app.common.BaseFragment;
import com.android.volley.VolleyError;

public abstract class FragmentErrorListener<T> extends ErrorAwareListener<T> {
    protected final BaseFragment fragment;

    public FragmentErrorListener(BaseFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment instanceof BaseRecyclerFragment) {
            BaseRecyclerFragment fragment = (BaseRecyclerFragment) this.fragment;
            fragment.setCheckable(false);
        }
        super.onErrorResponse(error);
    }
}

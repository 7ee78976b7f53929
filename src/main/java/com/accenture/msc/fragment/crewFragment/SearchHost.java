/*
 * Implemented by a parent fragment to decide asynchronously whether a search flow proceeds.
 */
package com.accenture.msc.fragment.crewFragment;

import com.android.volley.Response;

public interface SearchHost {

    interface HostCallback {
        void onResult(final Response.Listener<Boolean> callback);
    }

    HostCallback getResultCallback();
}

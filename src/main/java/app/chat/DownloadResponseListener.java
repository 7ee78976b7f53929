/*
 * Adapts a byte-array download reply to the caller's Volley listener. Successful bodies go
 * straight to the callback. Errors go to the fragment-bound ErrorAwareListener base and are
 * logged, and the callback is not called for them.
 */
package app.chat;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;

import app.common.BaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadResponseListener extends ErrorAwareListener<byte[]> {

    final Response.Listener<byte[]> callback;

    DownloadResponseListener(BaseFragment fragment, Response.Listener<byte[]> callback) {
        super(fragment);
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] response) {
        callback.onResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        Logger2.logException(error);
    }
}

package app.chat;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;

import app.common.BaseFragment;

import j4.p_2;
import j4.u_2;

/**
 * Forwards downloaded bytes to the callback. On error the callback is not called; the error is
 * only logged.
 */
class DownloadResponseListener extends ErrorAwareListener<byte[]> {

    final p_2.b_2<byte[]> callback;

    DownloadResponseListener(BaseFragment fragment, p_2.b_2<byte[]> callback) {
        super(fragment);
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] response) {
        callback.onResponse(response);
    }

    @Override
    public void onErrorResponse(u_2 error) {
        super.onErrorResponse(error);
        Logger2.logException(error);
    }
}

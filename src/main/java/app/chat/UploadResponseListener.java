/*
 * Uploads the file described by a FileSharingUrl through the client's event-info API and reports
 * back to the caller. submit starts the upload with this object as the Volley listener and returns
 * true. On success the spinner base handles the response and the callback receives the same url
 * object. On error the error is logged, a generic error dialog is shown if possible, and the
 * callback receives null.
 */
package app.chat;

import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.instantMessaging.FileSharingUrl;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;

import app.common.BaseFragment;

import app.navigation.DialogHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadResponseListener extends SpinnerRequestListener<String> {

    final Response.Listener callback;
    final FileSharingUrl url;
    final ShipApiClient client;

    UploadResponseListener(BaseFragment fragment
            , ShipApiClient client
            , FileSharingUrl url
            , Response.Listener callback) {
        super(fragment);
        this.client = client;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected boolean submit() {
        client.getEventInfo().uploadFile(url, this);
        return true;
    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
        Logger2.warn("Upload File success!");
        callback.onResponse(url);
    }

    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        // The base handler is given null rather than the VolleyError, so the actual error appears
        // only in the logging that follows.
        super.onErrorResponse(null);
        Logger2.errorWithTag(fragment.getClass().getSimpleName(), errorResponse.getMessage(), errorResponse);
        try {
            DialogHelper.createBuilder(fragment.getContext())
                    .setMessage(R.string.error_any_other)
                    .setListener(null)
                    .show();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        Logger2.debug("Upload File error!");
        Logger2.logException(errorResponse);

        callback.onResponse(null);
    }
}

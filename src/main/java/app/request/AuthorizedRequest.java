/*
 * Request with no response body (Void) that sends Basic authorization and reports itself as
 * inactive. Unlike BaseRequest, it does not pass its headers to the HeaderListener. Instead it
 * writes an Authorization header, built from the configured onboard API key, into its own header
 * map.
 */
package app.request;

import app.net2.HeaderListener;
import com.accenture.msc.MscApplication;
import com.android.volley.Response;

import java.util.Map;

public class AuthorizedRequest extends GenericRequest<Void> {
    public AuthorizedRequest(String url, Map<String, String> headers, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The target class is fixed to Void, so callers give only the URL, headers and listeners.
        super(url, Void.class, headers, listener, errorListener);
    }

    @Override
    public BaseRequest<Void> withListeners(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Returns an AuthorizedRequest so the copy keeps its authorization header and inactive state.
        return new AuthorizedRequest(getUrl(), getHeaders(), listener, errorListener);
    }

    @Override
    public void setHeaderListener(HeaderListener headerListener) {
        // The key is read from the app configuration on each call and placed after "Basic " as it
        // is, with no encoding done here.
        String credentials = MscApplication.getConfiguration().getStrategy().getAppSettings().getOnBoardApiKey();

        // Include authorization creds
        getHeaders().put("Authorization", ("Basic " + credentials));
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

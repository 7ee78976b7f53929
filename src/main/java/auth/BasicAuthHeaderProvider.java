/*
 * Puts a Basic Authorization header into the given map, using the auth token from the configured
 * strategy. Map.put replaces any earlier value, and onHeaders requests the token with overwrite
 * set to false.
 */
package auth;

import java.util.Map;

import app.net2.HeaderListener;

import com.accenture.msc.MscApplication;

public class BasicAuthHeaderProvider implements HeaderListener {

    @Override
    public void onHeaders(Map<String, String> headers) {
        onHeadersUpdated(headers, false);
    }

    @Override
    public void onHeadersUpdated(Map<String, String> headers, boolean overwrite) {
        headers.put("Authorization", "Basic " + MscApplication.getConfiguration().getStrategy().getAuthToken(overwrite));
    }

}

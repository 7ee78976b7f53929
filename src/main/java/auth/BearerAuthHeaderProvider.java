/*
 * Puts a Bearer Authorization header into the given map, choosing between the system token and the
 * access token held by SystemTokenManager. Under the system-token strategy, both callbacks send
 * the system token.
 */
package auth;

import java.util.Map;

import app.net2.HeaderListener;
import app.session.SystemTokenManager;

import com.accenture.msc.MscApplication;

public class BearerAuthHeaderProvider implements HeaderListener {

    /**
     * With any other strategy, a true flag selects the access token. onHeaders passes true and so
     * sends the access token. onHeadersUpdated inverts its flag, so overwrite true leads to
     * getBearerToken(false) and the system token.
     */
    private String getBearerToken(boolean overwrite) {
        String bearerToken;
        if (MscApplication.getConfiguration().getStrategy().isSystemTokenStrategy()) {
            bearerToken = SystemTokenManager.getSystemToken();
        } else if (overwrite) {
            bearerToken = SystemTokenManager.getAccessToken();
        } else {
            bearerToken = SystemTokenManager.getSystemToken();
        }
        return bearerToken;
    }

    @Override
    public void onHeaders(Map<String, String> headers) {
        String bearerToken = getBearerToken(true);
        headers.put("Authorization", "Bearer " + bearerToken);
    }

    @Override
    public void onHeadersUpdated(Map<String, String> headers, boolean overwrite) {
        String bearerToken = getBearerToken(!overwrite);
        headers.put("Authorization", "Bearer " + bearerToken);
    }

}

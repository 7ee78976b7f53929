/*
 * Keeps a username, password and access token, writes all three to a persistent store under fixed
 * keys, and stamps requests with a bearer header.
 */
package app.net2;

import com.accenture.base.connectivity.cache.PersistentStore;
import com.accenture.base.util.Logger2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Map;

/**
 * Holds OAuth credentials, persists them and adds the bearer token to requests.
 */
public class OAuthCredentials implements PersistentStore.Entity {

    private String username;
    private String password;
    private String accessToken;

    /**
     * With a null token the header reads "Bearer null"; an AuthFailureError from getHeaders is
     * only logged and no header is added.
     */
    public void applyAuthorization(Request<?> call) {
        try {
            Map<String, String> headers = call.getHeaders();
            headers.put("Authorization", "Bearer " + accessToken);
        } catch (AuthFailureError ex) {
            Logger2.logException(ex);
        }
    }

    @Override
    public void save(PersistentStore.StoreEditor editor) {
        editor.putString("oauth_username", this.username);
        editor.putString("oauth_password", this.password);
        editor.putString("oauth_access_token", this.accessToken);
    }
}

package app.net2;

import com.accenture.base.connectivity.cache.PersistentStore;
import com.accenture.base.util.Logger2;

import j4.a_2;
import j4.n_2;

import java.util.Map;

/**
 * Holds OAuth credentials, persists them and adds the bearer token to requests.
 */
public class OAuthCredentials implements PersistentStore.Entity {

    private String username;
    private String password;
    private String accessToken;

    public void applyAuthorization(n_2<?> call) {
        try {
            Map<String, String> headers = call.B();
            headers.put("Authorization", "Bearer " + accessToken);
        } catch (a_2 ex) {
            Logger2.logException(ex);
        }
    }

    @Override
    public void save(PersistentStore.Editor editor) {
        editor.putString("oauth_username", this.username);
        editor.putString("oauth_password", this.password);
        editor.putString("oauth_access_token", this.accessToken);
    }
}

package app.session;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides Firebase push token upon request.
 */
public class PushTokenManager {

    private String token;
    /**
     * When task.p() is false, the stored push token is cleared and the callback gets null. A null
     * task.getResult() leaves both untouched.
     */
    private static void onTokenTaskComplete(TokenCallback callback, com.google.android.gms.tasks.Task task) {
        if (!task.isSuccessful()) {
            Logger2.reportException("FireBase: getInstanceId failed", task.getException());
            MscApplication.getBookingManager().setToken(null);
            if (callback != null) callback.onToken(null);
            return;
        }

        if (task.getResult() != null) {
            final String token = (String) task.getResult();

            Logger2.info("FireBase: getInstanceId Win");
            MscApplication.getBookingManager().setToken(token);
            if (callback != null) callback.onToken(token);
        }
    }

    public interface TokenListener {
        void onTokenChanged(String token);
    }

    public interface TokenCallback {
        void onToken(String token);
    }

    /**
     * Fetches the Firebase push token when chat or Dorderia is enabled,
     * otherwise reports a null token.
     *
     * @param callback receives the token, may be null
     */
    public static void fetchToken(final TokenCallback callback) {
        if (MscApplication.getConfiguration().isChatAbilitate() || MscApplication.getConfiguration().isDorderiaEnabled()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenTaskComplete(callback, task));
        } else {
            if (callback != null) callback.onToken(null);
        }
    }

    public void addTokenListener(TokenListener listener) {
        // Listeners already in the list are ignored.
        if (tokenListeners.contains(listener)) return;
        tokenListeners.add(listener);
    }

    private void onTokenReceived(TokenCallback callback, String token) {
        this.token = token;
        callback.onToken(token);
    }

    private final List<TokenListener> tokenListeners = new ArrayList<>();

    public void requestToken(final TokenCallback callback) {
        // Only a null cached token triggers a fetch. A fetched null is cached as null, so the next
        // call fetches again.
        if (token == null) {
            fetchToken((final String token_) -> onTokenReceived(callback, token_));
        } else {
            callback.onToken(token);
        }
    }

    public void setToken(final String token) {
        // Only setToken notifies listeners; tokens obtained through requestToken do not.
        this.token = token;
        for (TokenListener listener : tokenListeners) {
            listener.onTokenChanged(token);
        }
    }

}

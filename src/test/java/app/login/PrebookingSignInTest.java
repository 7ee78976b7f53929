package app.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import start.StubWorld;

/**
 * Pre-booking sign-in: the login screen's account button hands the sign-in to MSAL (AccountManager2, the
 * app's azure configuration naming the sign-in stand-in stubs.signin.SignInServer); MSAL's web view page
 * signs the guest in, MSAL redeems the code (PKCE, client id, redirect URI checked) for the guest's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrebookingSignInTest {

    @Test
    public void theAccountButtonSignsTheGuestIn() throws Exception {
        StubWorld.start();
        StubWorld.startSignIn();
        StubWorld.ashore();
        ShipConfiguration.setForceMscAccount(1); // the test-build setting: the ship server serves no generic bootstrap yet
        Activity main = StubWorld.launch();
        main.findViewById(R.id.button_login_msc).performClick();
        Intent[] started = new Intent[1];
        assertTrue(StubWorld.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));

        // MSAL's sign-in page: this host has no browser engine, so the test plays the web view's part.
        WebView page = webView(StubWorld.open(started[0]).getWindow().getDecorView());
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signIn.getHeaderField("Location"));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.signin.issuedTokens().size() == 1));

        // Then the app logs the account in to the ship server: its cruises (valretia_get_my_cruises).
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getAccountManager().getCruisesInfo() != null));
    }


    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}

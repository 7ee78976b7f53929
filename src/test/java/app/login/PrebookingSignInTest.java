package app.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        ashore();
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

    /** A phone at home: the Wi-Fi networks down, a mobile network active. */
    private static void ashore() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        for (Network network : connectivity.getAllNetworks())
            if (connectivity.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) shadowOf(connectivity).addNetwork(network, wifiDown);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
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

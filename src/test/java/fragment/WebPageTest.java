package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Job 34: the tools' captive portal tile opens the ship's Wi-Fi page (named by the ship's bootstrap) in a web view. */
    @Test
    public void aShipPageOpensInAWebView() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.toolkit_captivo_portal));
        WebView web = main.findViewById(R.id.webViewEmbarkProcedure);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubWorld.ship.baseUrl()));
        // What the web view gets from that address: the ship's page.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Welcome to the ship's Wi-Fi"));
        }
    }
}

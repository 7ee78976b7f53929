package app.creditcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import start.BookingShots;
import start.CardCamera;
import start.StubWorld;
import start.Screenshot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardRegistrationTest {

    /** Job 25: Paolo, whose mate has no card either, registers one for both: the card entered on the gateway's payment page in the web view becomes their registered card, shown on the account. */
    @Test
    public void registersACard() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("7311021", "lagoon55");
        // The profile's billing card opens the account, whose "choose a payment" row (a card or the ship's digital wallet) opens the flow.
        GuestAccess.click(main, "Profile");
        assertTrue(GuestAccess.scrollTo(main, main.getString(R.string.credit_card_not_registered)));
        GuestAccess.click(main, main.getString(R.string.profile_onboard_payment_billing));
        // The payment row's arrow and the info icon show their images with a size; the row's words read on the app bar (it drew the theme's purple)
        for (int id : new int[] {R.id.arrow_register, R.id.info_icon}) {
            ImageView icon = main.findViewById(id);
            assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        View bar = main.findViewById(R.id.appBarLayout);
        TextView payment = (TextView) GuestAccess.find(bar, main.getString(R.string.alipay_chose_payment));
        assertTrue(GuestAccess.contrastOnWhite(bar, payment.getCurrentTextColor(), bar.getWidth() - 1, bar.getHeight() / 2) >= 3);
        Screenshot.save(main, "card-billing");
        GuestAccess.click(main, main.getString(R.string.alipay_chose_payment));
        // The flow's pages read their titles in its header (it had none): the guests' page, then the payment method's, whose Close leaves for the account; the guest comes back.
        assertTrue(GuestAccess.appears(main, main.getString(R.string.webcheckin_associate_credit_card)));
        BookingShots.tapRow(main, R.id.recycler_users, "Paolo Bianchi");
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(GuestAccess.appears(main, "Alipay") && GuestAccess.shows(main, main.getString(R.string.alipay_chose_payment)));
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.billing_download_statement)));
        GuestAccess.click(main, main.getString(R.string.alipay_chose_payment));
        // The guests without a card: his mate joins him, and the warning is confirmed.
        BookingShots.tapRow(main, R.id.recycler_users, "Paolo Bianchi");
        GuestAccess.click(main, main.getString(R.string.confirm));
        // The ship takes a deposit with its digital wallet too: the card is chosen, and the warning confirmed.
        assertTrue(GuestAccess.appears(main, "Alipay"));
        GuestAccess.click(main, main.getString(R.string.link_credit_card));
        // The chosen method's name (white) reads on its row's fill (it lay beside the empty coloured row)
        TextView card = (TextView) GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.link_credit_card));
        View row = (View) card.getParent();
        assertTrue(GuestAccess.contrastOnWhite(row, card.getCurrentTextColor(), row.getWidth() - 1, card.getTop() + card.getHeight() / 2) >= 3);
        GuestAccess.click(main, main.getString(R.string.confirm));
        GuestAccess.answer(main.getString(R.string.confirm));
        // A card number the gateway refuses: the app shows its error screen, whose retry opens a new payment page.
        assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.frame) != null && GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.close)).getId() == R.id.dx_icon_x && GuestAccess.sized(main, main.getString(R.string.close)))); // the payment page's Close has a size (a 320x1 strip)
        String refused = payOnPage(main, "4111 1111 1111 1112");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.credit_card_failure_generic_message)));
        GuestAccess.click(main, main.getString(R.string.credit_card_retry));
        StubWorld.idle(1000);
        assertNotEquals(refused, payOnPage(main, "4111 1111 1111 1111"));
        assertTrue(GuestAccess.appears(main, "VISA **** 1111"));
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.credit_card_number)).getTop() < GuestAccess.find(main.getWindow().getDecorView(), "VISA **** 1111").getTop()); // the label heads the card's number
        assertTrue(GuestAccess.appears(main, main.getString(R.string.credit_card_registration_confirm_message)));
        Screenshot.save(main, "card-registered");
        // Its Done leads back to the account (it only hid the keyboard): the registered card is shown and no longer offered for registration.
        GuestAccess.click(main, main.getString(R.string.done));
        assertTrue(GuestAccess.appears(main, "Paolo Bianchi **** 1111"));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.alipay_chose_payment)));
        // His mate's charges now go on his bill: the mate's bar charge of the first day.
        assertTrue(GuestAccess.appears(main, "Spent € 9.00"));
        // The guests' row filters the bill (its taps were ignored): Paolo alone has spent nothing; with his mate too, the mate's charge is back.
        BookingShots.tapRow(main, R.id.guest_recycler, "Paolo"); // the first: Paolo himself
        assertTrue(GuestAccess.appears(main, main.getString(R.string.billing_no_transactions)) && GuestAccess.shows(main, main.getString(R.string.personal_info_total_guest_spent)));
        GuestAccess.waitOutLastTap();
        GuestAccess.tap(((RecyclerView) main.findViewById(R.id.guest_recycler)).getChildAt(1)); // his mate, Paolo Bianchi too
        assertTrue(GuestAccess.appears(main, "Spent € 9.00") && GuestAccess.shows(main, main.getString(R.string.personal_info_total_spent)));
        // The profile shows the billing it read before, then reads it anew: opened again, its billing card names the card paying for the mate too.
        for (int i = 0; i < 2; i++) {
            GuestAccess.click(main, "Home");
            GuestAccess.click(main, "Profile");
        }
        assertTrue(GuestAccess.scrollTo(main, "Paolo Bianchi **** 1111, also paying for other guests"));
        // His mate, logged in by his cruise card, finds his bill billed to Paolo (the payer's name stood alone), his charge on it.
        StubWorld.logout(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CardCamera.show("9830300030020002");
        GuestAccess.click(main, main.getString(R.string.login_cruise_card));
        StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.date_of_birth) != null);
        CardCamera.away();
        StubWorld.type(main.getWindow().getDecorView(), R.id.date_of_birth, "20/11/1987");
        GuestAccess.click(main, main.getString(R.string.confirm));
        GuestAccess.click(main, "Profile");
        GuestAccess.scrollTo(main, "On-board account");
        GuestAccess.click(main, "On-board account");
        assertTrue(GuestAccess.appears(main, "Spent € 9.00") && StubWorld.texts(main.findViewById(R.id.buyer_layout)).equals(java.util.List.of("Billed to", "Paolo Bianchi")));
    }

    /** A gateway's answer with a status (the card awaits the bank's check) opens the pending screen, which shows it (the screen had only Done). */
    @Test
    public void aPendingRegistrationShowsItsStatus() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.click(main, "Profile");
        assertTrue(GuestAccess.scrollTo(main, main.getString(R.string.credit_card_not_registered)));
        GuestAccess.click(main, main.getString(R.string.profile_onboard_payment_billing));
        GuestAccess.click(main, main.getString(R.string.alipay_chose_payment));
        BookingShots.tapRow(main, R.id.recycler_users, "Marco Rossi");
        GuestAccess.click(main, main.getString(R.string.confirm));
        assertTrue(GuestAccess.appears(main, "Alipay"));
        GuestAccess.click(main, main.getString(R.string.link_credit_card));
        GuestAccess.click(main, main.getString(R.string.confirm));
        GuestAccess.answer(main.getString(R.string.confirm));
        assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.frame) != null));
        payOnPage(main, "4111 1111 1111 1111", "?status=Awaiting your bank");
        assertTrue(GuestAccess.appears(main, "Awaiting your bank"));
    }

    /** The payment page in the web view: it asks the app for its start data, the guest sends the card, the web view follows the answer. Answers the page's address. */
    private static String payOnPage(MainActivity main, String cardNumber) throws Exception {
        return payOnPage(main, cardNumber, "");
    }

    /** The same, the gateway adding status to the app's notify address. */
    private static String payOnPage(MainActivity main, String cardNumber, String status) throws Exception {
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.frame)).getChildAt(0);
        ShadowWebView browser = shadowOf(page);
        String url = browser.getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubWorld.ship.baseUrl() + "api/cc_payment_page/"));
        Object bridge = browser.getJavascriptInterface("androidInterface");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "init");
        StubWorld.idle(500);
        String script = browser.getLastLoadedUrl();
        JsonObject start = JsonParser.parseString(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"))).getAsJsonObject();
        send(page, url, Map.of("holder", "Paolo Bianchi", "cardNumber", cardNumber, "expiry", "12/30",
                "notifyURL", start.get("notifyURL").getAsString() + status, "errorURL", start.get("errorURL").getAsString()));
        StubWorld.idle(3000);
        return url;
    }

    /** Sends the payment page's form (the page at url) from the web view, which then follows the gateway's answer. */
    public static void send(WebView page, String url, Map<String, String> form) throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, navigation(submit(url, form)));
    }

    /** Posts the page's form as the web view does and answers where the gateway sends it next. */
    private static String submit(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        post.getResponseCode();
        return post.getHeaderField("Location");
    }

    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}

package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.custom.EditTextHelp;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import app.postbooking.PostBookingMainFragment;
import app.net.SdkUtils;
import app.session.TutorialManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import stubs.chat.XmppServer;
import stubs.map.MapServer;
import stubs.marketing.MarketingServer;
import stubs.marketing.Tls;
import stubs.ship.ShipServer;
import stubs.signin.SignInServer;
import stubs.tracking.TrackingServer;

/**
 * Test helper: the stub servers on this machine (started once per test JVM, on free ports of 127.0.0.1),
 * the device as the app expects it, and the app opened from its launcher as a user opens it.
 */
public final class StubWorld {

    public static ShipServer ship;
    public static XmppServer chat;
    public static TrackingServer tracking;
    public static SignInServer signin;
    public static MarketingServer marketing;
    private static Runnable signinStop;
    private static String map;
    /** The indoor-map backend, whose position stream a test moves a watched guest on (MapServer.setPosition). */
    public static MapServer mapServer;

    private StubWorld() {}

    /** Starts the servers once and points the app's test-build setting (ConfigApp's base URL) at the ship server, the marketing SDK's endpoint at its stand-in. */
    public static synchronized void start() throws Exception {
        // The phone on board keeps the ship's time: the stub ship's clock is UTC (ShipServer), whatever zone the test machine is set to.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        if (ship == null) {
            ship = ShipServer.start(0);
            chat = XmppServer.start(0, "ship.local", Paths.get("stubs/ship/data/guests.json"));
            tracking = TrackingServer.start(0);
            map = (mapServer = MapServer.start(0)).baseUrl();
            // The content providers of the manifest start with the process on a device (WorkManager's and
            // Firebase's initializers); Robolectric doesn't start them. Their libraries keep them once per process.
            Application app = RuntimeEnvironment.getApplication();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider); // with its manifest entry, as Android hands it
            marketing = MarketingServer.start(0, true, null, null);
            wireShip();
        }
        // The device trusts the stand-ins' certificates. The JDK's TLS defaults are one per JVM, shared by the
        // sandboxes (each with its own stand-ins), and HttpsURLConnection keeps the first default it saw: set them each time.
        SSLContext.setDefault(Tls.trustingAll());
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        // MSAL keeps its caches' preferences once per process: each test's device starts without an earlier test's MSC account.
        com.microsoft.identity.common.internal.cache.SharedPreferencesFileManager.clearSingletonCache();
        // The chat core keeps its threads and messages on the device; its stand-in keeps them in memory, once per process:
        // each test's device starts without an earlier test's chat (an unread message of it made a new one's notification a count).
        co.weldania.core.session.StorageManager.i().clear();
        // The file provider keeps the device's folders once per process, and each test's device has its own: it reads them anew.
        java.lang.reflect.Field folders = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // The device: a release build, the package signed with the certificate security.properties names.
        ShadowBuild.setTags("release-keys");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("00")};
        // On the ship's Wi-Fi: the system's sticky connectivity broadcast tells receivers so when they register.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        for (Network network : connectivity.getAllNetworks())
            if (connectivity.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) shadowOf(connectivity).addNetwork(network, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MscApplication.getEnvironmentConfig().selectProfile(ship.baseUrl());
        ShipConfiguration.putSelectedBaseUrl(ship.baseUrl());
        SdkUtils.putStoredValue(app, "mkto.endpoint", "https://127.0.0.1:" + marketing.port());
        // The phone's guest has seen the ship's tutorial (WelcomeAndTutorialTest resets this for a first login).
        TutorialManager.setOnboardCompleted(true);
        TutorialManager.setValretiaCompleted(true);
    }

    /** Tells the ship server where the other stand-ins listen. */
    private static void wireShip() {
        ship.setChat("127.0.0.1", chat.port(), chat.domain());
        ship.setPiwik(tracking.phpUrl(), 1);
        ship.setChatRooms(chat);
        ship.setNotices(chat);
        ship.setMap(map);
        ship.setMarketing("https://127.0.0.1:" + marketing.port());
    }

    /** The ship back in reach after a test stopped it: a ship server anew (its seed data) on the port, wired as start() wires it. */
    public static void restartShip(int port) throws Exception {
        ship = ShipServer.start(port);
        wireShip();
    }

    /** A phone at home: the Wi-Fi networks down, a mobile network active (call after start()). */
    public static void ashore() throws Exception {
        startSignIn(); // ashore the app's sign-in service (MSAL) is reachable: its stand-in, before MSAL first runs
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        for (Network network : connectivity.getAllNetworks())
            if (connectivity.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) shadowOf(connectivity).addNetwork(network, wifiDown);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The sign-in service at the authority of the app's MSAL configuration (the tests that sign in start it). */
    public static synchronized void startSignIn() throws Exception {
        // Running and this sandbox's: a sandbox started later (another class loader) may have taken the port over.
        if (signin != null && System.getProperties().get("stubs.signin.stop") == signinStop) return;
        String authority = com.google.gson.JsonParser.parseReader(java.nio.file.Files.newBufferedReader(Paths.get("src/main/res/raw/azure_config.json")))
                .getAsJsonObject().getAsJsonArray("authorities").get(0).getAsJsonObject().get("authority_url").getAsString();
        // Its port is the configuration's: a sandbox (class loader) started before this one hands it over.
        Object previous = System.getProperties().get("stubs.signin.stop");
        if (previous instanceof Runnable) ((Runnable) previous).run();
        signin = SignInServer.start(java.net.URI.create(authority).getPort(), true, "127.0.0.1");
        signinStop = signin::stop;
        System.getProperties().put("stubs.signin.stop", signinStop);
        SSLContext.setDefault(Tls.trustingAll());
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        // MSAL keeps its account cache encrypted with a key of the device's AndroidKeyStore, which this host
        // lacks: MSAL's own setting for a key of the app's choosing stands in for it.
        byte[] cacheKey = new byte[32];
        new java.security.SecureRandom().nextBytes(cacheKey);
        com.microsoft.identity.common.adal.internal.AuthenticationSettings.INSTANCE.setSecretKey(cacheKey);
        // MSAL asks its instance discovery (login.microsoftonline.com, not reachable here) once per process:
        // the discovery's answer naming the sign-in host, as MSAL caches it.
        String host = java.net.URI.create(authority).getAuthority();
        java.util.Map<String, String> discovery = new java.util.HashMap<>();
        discovery.put("tenant_discovery_endpoint", authority + "v2.0/.well-known/openid-configuration");
        discovery.put("metadata", "[{\"preferred_network\":\"" + host + "\",\"preferred_cache\":\"" + host + "\",\"aliases\":[\"" + host + "\"]}]");
        com.microsoft.identity.common.java.providers.microsoft.azureactivedirectory.AzureActiveDirectory.initializeCloudMetadata(host, discovery);
    }

    /** Opens the launcher and follows the activities it starts until MainActivity shows (or 90 s pass: a loaded machine is slow). */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (long end = System.currentTimeMillis() + 90_000; !(screen instanceof MainActivity) && System.currentTimeMillis() < end; ) {
            idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) screen = open(next);
        }
        idle(5_000);
        return screen;
    }

    /**
     * Starts the app on board and logs in as a guest does on the start screen (John Miller, user name JM10045 and
     * password harbour9, booking 40005678 of stubs/ship/data/guests.json); returns MainActivity once the on-board
     * home shows.
     */
    public static MainActivity loginOnBoard() throws Exception {
        return loginOnBoard("JM10045", "harbour9");
    }

    /** Starts the app on board and logs in the guest of guests.json with this user name (internet id) and password, as {@link #signIn} does. */
    public static MainActivity loginOnBoard(String user, String password) throws Exception {
        return signIn((MainActivity) launch(), user, password);
    }

    /**
     * Opens the booking login with the login screen's control (ashore: the pre-booking screen's booking-number login),
     * types the booking number and the guest's name into its fields and taps its button; returns the form.
     */
    public static View bookingLogin(MainActivity main, String booking, String firstName, String lastName) throws Exception {
        GuestAccess.click(main, main.getString(R.string.login_with_booking));
        idleUntil(() -> shown(main, R.id.view_booking_number) != null);
        View form = main.getCurrentFragment().getView();
        type(form, R.id.view_booking_number, booking);
        type(form, R.id.first_name, firstName);
        type(form, R.id.last_name, lastName);
        GuestAccess.click(main, main.getString(R.string.login_submit));
        return form;
    }

    /** Types the text into the form's field (a text view, or the edit field of the app's EditTextHelp). */
    public static void type(View form, int field, String text) {
        View view = form.findViewById(field);
        ((TextView) (view instanceof EditTextHelp ? ((EditTextHelp) view).getEditField() : view)).setText(text);
    }

    /**
     * Logs in on board as a guest does from the start screen: the guest logged in now logs out first (profile tab,
     * settings, logout). A phone that keeps a guest (one logged in on it before) offers the user-name login: the
     * user name and password typed into its fields. A phone no guest used yet offers the cruise card and the account
     * creation only (StartLoginFragment): the guest's cruise card (guests.json) shown to the camera, then the
     * guest's birth date. Returns once the on-board home shows.
     */
    public static MainActivity signIn(MainActivity main, String user, String password) throws Exception {
        if (MscApplication.getLoggedAccount() != null) logout(main);
        GuestAccess.appears(main, main.getString(R.string.login_create_account));
        String userLogin = main.getString(R.string.login_user_pwd);
        if (GuestAccess.shows(main, userLogin)) {
            GuestAccess.click(main, userLogin);
            idleUntil(() -> shown(main, R.id.password) != null);
            type(main.getWindow().getDecorView(), R.id.username, user);
            type(main.getWindow().getDecorView(), R.id.password, password);
            GuestAccess.click(main, main.getString(R.string.login_submit));
        } else {
            com.google.gson.JsonObject guest = guest(user);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            CardCamera.show(guest.get("barcode").getAsString());
            GuestAccess.click(main, main.getString(R.string.login_cruise_card));
            boolean read = idleUntil(() -> shown(main, R.id.date_of_birth) != null);
            CardCamera.away();
            if (!read) throw new AssertionError("The cruise card was not read: " + texts(main.getWindow().getDecorView()));
            String born = guest.get("dateOfBirth").getAsString(); // yyyyMMdd; the form reads dd/MM/yyyy
            type(main.getWindow().getDecorView(), R.id.date_of_birth, born.substring(6) + "/" + born.substring(4, 6) + "/" + born.substring(0, 4));
            GuestAccess.click(main, main.getString(R.string.confirm));
        }
        if (!idleUntil(() -> MscApplication.getLoggedAccount() != null && main.getCurrentFragment() instanceof PostBookingMainFragment))
            throw new AssertionError("Not logged in as " + user + ": " + texts(main.getWindow().getDecorView()));
        idle(2_000);
        return main;
    }

    /** Logs the guest out as a guest does: the profile tab, its settings, the logout row; returns once the start screen shows. */
    public static void logout(MainActivity main) throws Exception {
        String profile = main.getString(R.string.tab_bar_profile);
        // From a screen without the tab bar the guest goes back until it shows.
        for (int back = 0; back < 6 && !showsWithin(main, profile, 3_000); back++) main.getOnBackPressedDispatcher().onBackPressed();
        GuestAccess.click(main, profile);
        GuestAccess.click(main, main.getString(R.string.settings)); // the profile's settings icon
        GuestAccess.click(main, main.getString(R.string.setting_logout));
        if (!idleUntil(() -> MscApplication.getLoggedAccount() == null && GuestAccess.shows(main, main.getString(R.string.login_create_account))))
            throw new AssertionError("Not logged out: " + texts(main.getWindow().getDecorView()));
    }

    /** Home again, ashore: the guest logs out, logs in with her booking and opens her cruise activities' purchased items; returns the app's screen. */
    public static MainActivity purchasedItemsAshore(MainActivity main, String booking, String firstName, String lastName) throws Exception {
        logout(main);
        ashore();
        MainActivity home = (MainActivity) launch();
        bookingLogin(home, booking, firstName, lastName);
        GuestAccess.click(home, "Tools");
        GuestAccess.click(home, home.getString(R.string.agenda_my_cruise_activities));
        GuestAccess.click(home, home.getString(R.string.agenda_purchased_items));
        return home;
    }

    /** Idles until the screen shows the text, at most the given time; whether it does. */
    private static boolean showsWithin(MainActivity main, String text, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; idle(250))
            if (GuestAccess.shows(main, text)) return true;
        return GuestAccess.shows(main, text);
    }

    /** The view with the id that shows on screen, or null. */
    public static View shown(MainActivity main, int id) {
        View view = main.getWindow().getDecorView().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** The guest of the ship's seed data with this user name (internet id or user name), as the guest knows them: card, birth date. */
    private static com.google.gson.JsonObject guest(String user) throws Exception {
        com.google.gson.JsonObject guests = com.google.gson.JsonParser.parseReader(java.nio.file.Files.newBufferedReader(Paths.get("stubs/ship/data/guests.json"))).getAsJsonObject();
        for (com.google.gson.JsonElement booking : guests.getAsJsonArray("bookings"))
            for (com.google.gson.JsonElement pax : booking.getAsJsonObject().getAsJsonArray("passengers")) {
                com.google.gson.JsonObject o = pax.getAsJsonObject();
                for (String key : new String[] {"internetId", "username"})
                    if (o.has(key) && o.get(key).isJsonPrimitive() && user.equalsIgnoreCase(o.get(key).getAsString())) return o;
            }
        throw new AssertionError("No guest " + user + " in guests.json");
    }

    /** The guest leaves the app (Home): its screen paused and stopped. */
    public static void away(Activity screen) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
    }

    /** Idles until the phone shows the app's notification with this title or text, taps it and returns the screen it opens (null: none shows). */
    public static Activity tapNotification(String text) throws Exception {
        android.app.Notification[] shown = {null};
        idleUntil(() -> {
            for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
                if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))) || text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) shown[0] = n;
            return shown[0] != null;
        });
        if (shown[0] == null) return null;
        Intent[] tap = shadowOf(shown[0].contentIntent).getSavedIntents();
        return open(tap[tap.length - 1]);
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given time, letting the network threads answer meanwhile. */
    public static void idle(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** Idles until the condition holds, at most 60 s (a loaded machine is slow); returns whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) return true;
            idle(250);
        }
        return condition.getAsBoolean();
    }

    /** The texts of the shown text views under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || view.getId() == R.id.clock_layout) return; // the ship's clock, not the screen's words
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}

package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.config.ShipConfiguration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.chat.XmppServer;
import stubs.ship.ShipServer;
import stubs.tracking.TrackingServer;

/**
 * The start (README): the stub servers run on this machine, the app's test-build setting points it at
 * the ship server (as ConfigApp does), then the launcher opens as a user opens the app and the splash
 * routes to the main screen. Prints the text on screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static ShipServer ship;
    private static XmppServer chat;
    private static TrackingServer tracking;

    @BeforeClass
    public static void startServers() throws Exception {
        ship = ShipServer.start(0);
        chat = XmppServer.start(0, "ship.local", Paths.get("stubs/ship/data/guests.json"));
        tracking = TrackingServer.start(0);
        ship.setChat("127.0.0.1", chat.port(), chat.domain());
        ship.setPiwik(tracking.phpUrl(), 1);
        ship.setChatRooms(chat);
    }

    @AfterClass
    public static void stopServers() {
        ship.stop();
        chat.stop();
        tracking.stop();
    }

    @Test
    public void opensToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: a release build, the package signed with the certificate security.properties names.
        ShadowBuild.setTags("release-keys");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("00")};
        // The test-build setting (ConfigApp's base URL choice) pointing at this machine's ship server.
        MscApplication.getEnvironmentConfig().selectProfile(ship.baseUrl());
        ShipConfiguration.putSelectedBaseUrl(ship.baseUrl());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        for (long end = System.currentTimeMillis() + 30_000; !(screen instanceof MainActivity) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) screen = open(next);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
        saveScreenshot(root, new File("target/start-screen.png"));
        assertEquals(MainActivity.class, screen.getClass());
        assertNotNull(((MainActivity) screen).getCurrentFragment());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}

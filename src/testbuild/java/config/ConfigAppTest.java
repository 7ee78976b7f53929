/*
 * Walks a test build from the launcher to ConfigApp and back. A swipe opens the drawer, and its
 * ConfigApp entry starts the settings activity. The test picks the local base URL there, and
 * Continue starts the app's next activity. A listener on the request queue then collects the URL
 * of each queued request. The test waits for the first request and checks that it goes to the
 * chosen server's api path.
 */
package config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.ConfigApp;
import com.android.volley.RequestQueue;
import com.msccruises.mscforme.R;

import app.checkin.Device;
import app.checkin.Form;
import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StubWorld;
import start.Screenshot;

/**
 * The test build (mvn -Ptestbuild test: config_app true): a tester opens ConfigApp from the launcher's
 * drawer (a swipe from the screen's left edge), picks a base URL, and the restarted app's next request
 * goes there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigAppTest {

    @Test
    public void testerOpensConfigAppFromTheDrawerAndTheChosenBaseUrlTakesTheNextRequest() throws Exception {
        StubWorld.start();
        assertTrue(MscApplication.isAppConfig());
        Activity main = StubWorld.launch();
        View drawer = main.findViewById(R.id.drawer_layout);
        // Drags from x=2, just inside the left edge, to 80% of the width at mid height, which is
        // the edge swipe that pulls the drawer open.
        Device.swipe(drawer, 2, drawer.getHeight() / 2f, drawer.getWidth() * 0.8f, drawer.getHeight() / 2f);
        Screenshot.save(main, "testbuild-drawer");
        Device.tap(Form.shown(main, "ConfigApp"));
        // Tapping the entry only records an intent with Robolectric, so the test must take that
        // intent and open its activity itself.
        Activity settings = StubWorld.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(settings instanceof ConfigApp);
        Form.choose(settings, "Base URL", "Local ship server (127.0.0.1:8080)");
        Screenshot.save(settings, "testbuild-config-app");

        Device.tap(Form.shown(settings, "Continue"));
        List<String> urls = new CopyOnWriteArrayList<>(); // the requests of the restarted app (its new component)
        // The listener is added before the next activity opens, so the restarted app's first
        // request is not missed.
        BaseApplication.getComponent().getRequestQueue().addRequestEventListener((request, event) -> {
            // Only REQUEST_QUEUED is kept, so each request adds its URL once and not again for its
            // later events.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(request.getUrl());
        });
        StubWorld.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The list is passed as the message, so a failure shows which URLs were queued.
        assertTrue(urls.toString(), StubWorld.idleUntil(() -> !urls.isEmpty()));
        assertTrue(urls.toString(), urls.get(0).startsWith("http://127.0.0.1:8080/api/"));
    }
}

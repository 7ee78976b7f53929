package config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.accenture.msc.activity.ConfigApp;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.android.volley.RequestQueue;
import com.msccruises.mscforme.R;

import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StubWorld;

/** ConfigApp (test-build settings): the base URL chosen there is where the restarted app's next request goes. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAppTest {

    @Test
    public void chosenBaseUrlTakesTheNextRequest() throws Exception {
        StubWorld.start();
        ConfigApp settings = Robolectric.buildActivity(ConfigApp.class).setup().get();
        ((MscCustomMaterialSpinner) settings.findViewById(R.id.baseUrlSpinner)).setSelectionKey("http://127.0.0.1:8080/");

        settings.findViewById(R.id.btn_continue).performClick();

        List<String> urls = new CopyOnWriteArrayList<>(); // the requests of the restarted app (its new component)
        BaseApplication.getComponent().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(request.getUrl());
        });
        StubWorld.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(urls.toString(), StubWorld.idleUntil(() -> !urls.isEmpty()));
        assertTrue(urls.toString(), urls.get(0).startsWith("http://127.0.0.1:8080/api/"));
    }
}

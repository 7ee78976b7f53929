package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.BlankActivity;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import start.StubWorld;

/** Job 4: choosing another language in the settings restarts the app through BlankActivity into that locale, with the ship's translations. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    @Test
    public void choosingItalianRestartsIntoItalian() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; //DBG
        StubWorld.start(); app.common.BaseApplication.getComponent().getRequestQueue().addRequestEventListener((request, event) -> { if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) System.out.println("REQ " + request.getUrl()); }); //DBG
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_profile));
        System.out.println("TEXTS " + StubWorld.texts(main.getWindow().getDecorView()));
        GuestAccess.click(main, "Italiano");

        List<String> started = new ArrayList<>();
        assertTrue(StubWorld.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next.getComponent().getClassName());
            return started.contains(BlankActivity.class.getName());
        }));
        assertEquals("it", LanguageManager.getCurrentLanguage());
        assertEquals("Strumenti", MscApplication.getUserTracker().getTranslation("it", "tab_bar_toolkit"));
        assertEquals("Strumenti", main.getString(R.string.tab_bar_toolkit));
    }
}

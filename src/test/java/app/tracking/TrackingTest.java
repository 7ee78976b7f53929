package app.tracking;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.security.LoginData;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import start.StubWorld;

/**
 * Tracking: on board the ship's bootstrap names the tracking server (stubs.tracking.TrackingServer); a
 * guest's login is tracked (MscApplication.trackPiwikEvent through PiwikTracker) and the hit reaches its record.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    static final class Answer implements Response.Listener<LoginResponse>, Response.ErrorListener {
        volatile boolean done;
        @Override public void onResponse(LoginResponse r) { done = true; }
        @Override public void onErrorResponse(VolleyError e) { done = true; }
    }

    @Test
    public void aLoginOnBoardIsTracked() throws Exception {
        StubWorld.start();
        MscApplication.getConfiguration().getStrategy().setController(MscApplication.getCabinManager().buildStrategy(true));
        MscApplication.getDialogHelper().reloadBootstrap();
        StubWorld.idleUntil(() -> MscApplication.getConfiguration().getBootstrap() != null
                && MscApplication.getConfiguration().getBootstrap().getPiwikBaseUrl() != null);

        LoginData data = new LoginData("Anna", "Rossi", "40001234");
        data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);
        Answer answer = new Answer();
        MscApplication.getConfiguration().getStrategy().login(MscApplication.getLegacyConfig(), data, answer);
        // Its answer comes before the test ends: left in flight, it would reach the next test's app.
        assertTrue(StubWorld.idleUntil(() -> answer.done));
        assertTrue(String.valueOf(StubWorld.tracking.hits()), StubWorld.idleUntil(() -> {
            for (Map<String, String> hit : StubWorld.tracking.hits()) {
                if ("1001".equals(hit.get("e_a")) && "1".equals(hit.get("idsite"))) return true;
            }
            return false;
        }));
    }
}

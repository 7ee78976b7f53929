package app.tracking;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/**
 * Job 37, tracking: on board the ship's bootstrap names the tracking server (stubs.tracking.TrackingServer); a
 * guest's login from the start screen is tracked (MscApplication.trackPiwikEvent through PiwikTracker) and the hit reaches its record.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void aLoginOnBoardIsTracked() throws Exception {
        StubWorld.start();
        StubWorld.loginOnBoard("AR8123", "sunrise1"); // Anna, passenger 1001
        assertTrue(String.valueOf(StubWorld.tracking.hits()), StubWorld.idleUntil(() -> {
            for (Map<String, String> hit : StubWorld.tracking.hits()) {
                if ("1001".equals(hit.get("e_a")) && "1".equals(hit.get("idsite"))) return true;
            }
            return false;
        }));
    }
}

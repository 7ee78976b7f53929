package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.position.model.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/** Job 22: the position from beacons (stubs/map/data/scans.json replayed through the SDK's scan simulator). */
@RunWith(RobolectricTestRunner.class)
public class MapPositionTest {

    /** Opening the ship map starts scanning and positioning; the recorded scan of deck 6 places the guest on deck 6. */
    @Test
    public void replayedScanGivesPositionOnItsLevel() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        MapManager maps = MscApplication.getSessionManager();
        assertTrue(StubWorld.idleUntil(maps::isSdkReady));
        MapDevice.prepare();
        MapDevice.replayScan();
        MapDevice.openMap(main);
        assertTrue(BackspinSdk.Scan.isScanning() && BackspinSdk.Position.isPositioning());
        assertTrue(StubWorld.idleUntil(() -> BackspinSdk.Position.getLastPosition() != null));
        Position position = BackspinSdk.Position.getLastPosition();
        assertEquals(6, position.getLevel());
        double longitude = position.getLatLng().getLongitude(); // between the deck's two strongest beacons
        assertTrue(String.valueOf(longitude), longitude > 7.2697 && longitude < 7.2703);
    }
}

package lorsalin;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the kids club's activities open from their QR code (the family menu of stubs/ship/data/places.json). */
@RunWith(RobolectricTestRunner.class)
public class KidsClubTest {

    @Test
    public void showsTheKidsClubActivities() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.KIDSCLUB_ACTIVITY, null);
        assertTrue(GuestAccess.appears(main, "Family activities"));
    }
}

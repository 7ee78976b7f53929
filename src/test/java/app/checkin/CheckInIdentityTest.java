package app.checkin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import start.StubWorld;
import start.Screenshot;

/**
 * Check-in's identity steps (job 26), started from the home's "check in now" before the cruise: the
 * security photo taken through the face-verification client (its native library, the phone's front
 * camera seeing a face and the verification server are stand-ins), then the travel document, which
 * is entered by hand while the document-scan licence is not valid; one expiring during the cruise is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrameFileCamera.class)
public class CheckInIdentityTest {

    @Test
    public void photoThenManualDocumentRefusingAnExpiredOne() throws Exception {
        StubWorld.start();
        Device.cameras();
        int day = StubWorld.ship.setCurrentDay(-1);
        try {
            MainActivity main = StubWorld.loginOnBoard("7311021", "lagoon55"); // Paolo Bianchi: the other tests of the check-in check John in
            GuestAccess.click(main, "Check in now");
            GuestAccess.click(main, "Check in");
            GuestAccess.click(main, "Start check-in");
            assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "Take a photo of your face").getTop() < GuestAccess.find(main.getWindow().getDecorView(), "Take the photo").getTop()); // the instruction heads its button
            GuestAccess.click(main, "Take the photo");
            // The photo's result: the token image of the face the camera saw, and the way on.
            assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Next") && ((android.widget.ImageView) main.findViewById(com.msccruises.mscforme.R.id.imageView)).getDrawable() != null));
            Screenshot.save(main, "checkin-photo-result");
            GuestAccess.click(main, "Next");

            Form.choose(main, "Document type", "Passport");
            assertTrue(main.findViewById(com.msccruises.mscforme.R.id.documentType).getBottom() <= GuestAccess.find(main.getWindow().getDecorView(), "Next").getTop()); // Next follows the choice
            GuestAccess.click(main, "Next");
            SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
            Form.type(main, "Document number *", "YA1234567");
            Form.type(main, "Expiry date *", date.format(new Date(System.currentTimeMillis() + 3 * 86_400_000L))); // valid at embarkation (in two days), not to the cruise's end
            Form.choose(main, "Place of issue *", "Italy");
            Form.type(main, "Date of issue *", date.format(new Date(System.currentTimeMillis() - 365L * 86_400_000)));
            Form.choose(main, "Gender *", "M");
            Form.choose(main, "Nationality *", "Italy");
            Form.type(main, "Place of birth *", "Venice");
            GuestAccess.click(main, "Confirm");
            assertTrue(GuestAccess.appears(main, "The document expires before the end of the cruise"));
            assertFalse(GuestAccess.shows(main, "Personal information"));
            Screenshot.save(main, "checkin-expired-document");

            Form.type(main, "Expiry date *", date.format(new Date(System.currentTimeMillis() + 3L * 365 * 86_400_000)));
            GuestAccess.click(main, "Confirm");
            assertTrue(GuestAccess.appears(main, "Personal information"));
            assertTrue(GuestAccess.shows(main, "Mobile number *"));

            // Back to his check-in with the app opened again: the step's review shows his photo and holds the saved document; with the number emptied its Confirm is dimmed and a tap on it does nothing, filled again it leads back to the steps.
            MainActivity again = (MainActivity) StubWorld.launch();
            GuestAccess.click(again, "Check in now");
            GuestAccess.click(again, "Continue check-in");
            GuestAccess.click(again, "Security photo and travel document*");
            android.widget.ImageView photo = again.findViewById(com.msccruises.mscforme.R.id.imageView); // the saved photo, not the grey placeholder (a shape)
            assertTrue(StubWorld.idleUntil(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable || photo.getDrawable() instanceof android.graphics.drawable.TransitionDrawable
                    && ((android.graphics.drawable.TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof android.graphics.drawable.BitmapDrawable));
            GuestAccess.click(again, "Next");
            assertTrue(GuestAccess.appears(again, "YA1234567") && GuestAccess.shows(again, "Venice"));
            Form.type(again, "Document number *", "");
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.find(again.getWindow().getDecorView(), "Confirm").getAlpha() < 1 && GuestAccess.shows(again, "Expiry date *") && !GuestAccess.shows(again, "Security photo and travel document*"));
            Form.type(again, "Document number *", "YA1234567");
            GuestAccess.click(again, "Confirm");
            assertTrue(GuestAccess.appears(again, "Security photo and travel document*") && !GuestAccess.shows(again, "Expiry date *")); // back on the steps
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }
}

package app.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.fragment.NavHostFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc.MobileCheckinManualInsertFragment;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Date;

import app.common.BaseFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import start.StubWorld;

/**
 * Check-in's identity steps (job 26): the security photo taken through the face-verification client
 * (its native library, the camera and the verification server are stand-ins), then the travel
 * document, which is entered by hand while the document-scan licence is not valid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameFileCamera.class)
public class CheckInIdentityTest {

    @Test
    public void photoStepVerifiesTheFaceAndShowsTheTokenImage() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        NavHostFragment flow = openFlowAt(main, R.id.mobileCheckInPhotoTutorialFragment);

        flow.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button).performClick();
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> flow.getNavController().getCurrentDestination().getId() == R.id.mobilePhotoResultFragment));

        MobileCheckInFlowFragment.CheckInFlowState state = MobileCheckInFlowFragment.findFlowController((BaseFragment) flow.getParentFragment());
        assertNotNull(state.getIdentityData().getPhoto());
        assertNotNull(((ImageView) main.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void documentStepOffersNoScanWithoutLicenceRefusesAnExpiredDocumentAndSavesAManualEntry() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        NavHostFragment flow = openFlowAt(main, R.id.mobileCheckinSelectDocumentFragment);
        View screen = flow.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        ((MscCustomMaterialSpinner) screen.findViewById(R.id.documentType)).setSelectionKey("PASSPORT");
        screen.findViewById(R.id.button).performClick();
        StubWorld.idle(1000);
        assertFalse(MscApplication.getConfig().canScanDocs());
        assertEquals(R.id.mobileCheckInManualInsertFragment, flow.getNavController().getCurrentDestination().getId());

        MobileCheckinManualInsertFragment form = (MobileCheckinManualInsertFragment) flow.getChildFragmentManager().getPrimaryNavigationFragment();
        form.documentNumberField.setText("YA1234567");
        form.expireDateField.setText(DateUtils.getDateFormat9().format(new Date(System.currentTimeMillis() - 86_400_000)));
        form.issueDateField.setText(DateUtils.getDateFormat9().format(new Date(System.currentTimeMillis() - 365L * 86_400_000)));
        form.issuePlaceSpinner.setSelectionKey("IT");
        form.genderSpinner.setSelectionKey("M");
        form.nationalitySpinner.setSelectionKey("IT");
        form.birthPlaceField.setText("Genoa");
        // An expired document (or one expiring before the cruise ends) is refused.
        form.confirmButton.performClick();
        StubWorld.idle(1000);
        assertEquals(R.id.mobileCheckInManualInsertFragment, flow.getNavController().getCurrentDestination().getId());
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.document_expire_before_valdatro)));

        form.expireDateField.setText(DateUtils.getDateFormat9().format(new Date(System.currentTimeMillis() + 3L * 365 * 86_400_000)));
        Thread.sleep(1000); // the confirm button ignores a second tap within a second (DebouncedClickListener)
        form.confirmButton.performClick();
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> flow.getNavController().getCurrentDestination().getId() == R.id.mobileCheckInPersonalInformationFragment));
        assertEquals("YA1234567", MobileCheckInFlowFragment.findFlowController((BaseFragment) flow.getParentFragment()).getPassengerCheckIn().getDocument().getDocumentNumber());
    }

    /**
     * The check-in flow opened as its QR code opens it (without travel mates), the generic bootstrap
     * (which check-in's screens read) fetched, the logged-in guest's check-in started, at the given step.
     */
    private static NavHostFragment openFlowAt(MainActivity main, int step) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MobileCheckInFlowFragment flow = MobileCheckInFlowFragment.newInstance(null);
        FragmentHelper.openChild((BaseFragment) main.getCurrentFragment(), flow);
        MscApplication.getConfiguration().getGenericBootstrap(bootstrap -> {});
        StubWorld.idleUntil(() -> MscApplication.getConfiguration().getRealGenericBootstrap() != null);
        MobileCheckInFlowFragment.findFlowController(flow).startCheckIn(new PassengerMobileCheckIn(MscApplication.getLoggedAccount().identity));
        flow.getNavHost().getNavController().navigate(step);
        StubWorld.idle(1000);
        return flow.getNavHost();
    }
}

package app.checkin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.ImageView;

import androidx.navigation.fragment.NavHostFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import app.common.BaseFragment;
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
        NavHostFragment flow = openPhotoTutorial(main);

        flow.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button).performClick();
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).toString(), StubWorld.idleUntil(() -> flow.getNavController().getCurrentDestination().getId() == R.id.mobilePhotoResultFragment));

        MobileCheckInFlowFragment.CheckInFlowState state = MobileCheckInFlowFragment.findFlowController((BaseFragment) flow.getParentFragment());
        assertNotNull(state.getIdentityData().getPhoto());
        assertNotNull(((ImageView) main.findViewById(R.id.imageView)).getDrawable());
    }

    /**
     * The check-in flow opened as its QR code opens it (without travel mates), the generic bootstrap
     * (which check-in's screens read) fetched, the logged-in guest's check-in started, at the photo tutorial.
     */
    private static NavHostFragment openPhotoTutorial(MainActivity main) throws Exception {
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
        flow.getNavHost().getNavController().navigate(R.id.mobileCheckInPhotoTutorialFragment);
        StubWorld.idle(1000);
        return flow.getNavHost();
    }
}

package tutorial;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.session.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/** Job 33: a new guest pages through the tutorial, then the welcome meetings and the things-to-do menu of the bootstrap open. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAndTutorialTest {

    @Test
    public void tutorialThenMeetingsAndThingsToDo() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; //DBG
        StubWorld.start(); app.common.BaseApplication.getComponent().getRequestQueue().addRequestEventListener((request, event) -> { if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) System.out.println("REQ " + request.getUrl()); }); //DBG
        StubWorld.start();
        TutorialManager.setOnboardCompleted(false);
        MainActivity main = StubWorld.loginOnBoard();
        main.findCurrentScreen().openDefaultSection();
        StubWorld.idle(2000);
        System.out.println("TEXTS " + StubWorld.texts(main.getWindow().getDecorView()));
        assertTrue(GuestAccess.shows(main, "Welcome aboard"));
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.carousel);
        pager.setCurrentItem(1);
        StubWorld.idle(1000);
        assertTrue(GuestAccess.shows(main, "Plan your day"));
        GuestAccess.click(main, main.getString(R.string.tutorial_start));
        assertTrue(TutorialManager.isOnboardTutorialCompleted());

        GuestAccess.open(main, QrCodeLink.QrCodeEnum.CRUISEGUIDE, null);
        System.out.println("TEXTS " + StubWorld.texts(main.getWindow().getDecorView()));
        assertTrue(GuestAccess.shows(main, "Meet your hosts and learn about the cruise ahead."));

        GuestAccess.open(main, QrCodeLink.QrCodeEnum.THINGSTODO, null);
        System.out.println("TEXTS " + StubWorld.texts(main.getWindow().getDecorView()));
        assertTrue(GuestAccess.shows(main, "Restaurants"));
    }
}

package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.navigation.AppRatingManager;
import start.StubWorld;
import theatre.TheatreBookingTest;

/**
 * Job 37: the rating prompt. The app comes to the foreground a second time (the bootstrap's
 * triggerForegroundActivationNumber), a booking's answer asks for the rating (appRating), and the app's own
 * rating dialog shows; answering No and then the feedback choice opens the ship's survey page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the theatre steps it goes through check their header with real font widths
public class RatingPromptTest {

    @Test
    public void aBookingProposesTheRatingOnTheSecondComingToTheForeground() throws Exception {
        // Marco (booking 40001234 of guests.json): the theatre test books John's seats.
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("MR8123", "sunrise2");
        // The guest leaves the app (its UI hidden) and comes back to it.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(main);
        device.callActivityOnStop(main);
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        device.callActivityOnRestart(main);
        device.callActivityOnStart(main);
        device.callActivityOnResume(main);
        // Android's resume ends with onPostResume, which resumes the activity's fragments.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "onPostResume");
        assertEquals(2, AppRatingManager.getSecondAccessCount());

        // A theatre show booked: its receipt, then the rating question after the bootstrap's wait.
        TheatreBookingTest.reserveBroadwayNights(main);
        String question = main.getString(R.string.app_rating_suggestion);
        assertTrue(StubWorld.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubWorld.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question)));

        // Not liking it leads to the feedback dialog, whose feedback choice opens the ship's survey page (the
        // bootstrap's English entry, the device being en_US) in the browser; the choice is remembered.
        GuestAccess.answer(main.getString(R.string.search_bar_cancel_button));
        GuestAccess.answer(main.getString(R.string.app_rating_feedback_android));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(StubWorld.ship.baseUrl() + "api/pages/app-survey", opened.getDataString());
        try (java.io.InputStream page = new java.net.URL(opened.getDataString()).openStream()) { // the ship serves it
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Tell us about the app"));
        }
        assertTrue(AppRatingManager.hasOpenedStore());
    }
}

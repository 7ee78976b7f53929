package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import app.login.StartLoginFragment;

import logging.EventLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Job 1, the start (README): the stub servers run on this machine, the app's test-build setting points it at
 * the ship server (as ConfigApp does), then the launcher opens as a user opens the app and the splash
 * routes to the main screen. Prints the text on screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void opensToTheMainScreen() throws Exception {
        ShadowLog.stream = System.out;
        EventLogger.addTree(new EventLogger.Tree() { // the app's own log (its release tree drops it)
            @Override protected void log(int prio, String tag, String message, Throwable t) { Log.println(prio, tag, message + (t != null ? "\n" + Log.getStackTraceString(t) : "")); }
        });
        StubWorld.start();
        Activity screen = StubWorld.launch();

        View root = screen.getWindow().getDecorView();
        List<String> texts = StubWorld.texts(root);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
        Screenshot.save(root, "start-screen");
        assertEquals(MainActivity.class, screen.getClass());
        // On board (the ship server answers the status check): the on-board login, not the pre-booking sign-in.
        assertEquals(StartLoginFragment.class, ((MainActivity) screen).getCurrentFragment().getChildFragmentManager().getFragments().get(0).getClass());
        // A first-time guest's ways in: the account creation and the cruise card, each with its word.
        assertTrue(texts.contains(screen.getString(R.string.login_create_account)) && texts.contains(screen.getString(R.string.login_cruise_card)));
    }
}

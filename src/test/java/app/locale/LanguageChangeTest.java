package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.BlankActivity;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import start.StubWorld;

/**
 * Job 4: choosing another language in the language settings restarts the app through BlankActivity into
 * that locale, with the ship's translations (stubs/ship/data/translations.json) stored and shown, the home's drawer of steps before
 * boarding too.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    @Test
    public void choosingItalianRestartsIntoItalian() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        openLanguages(main);
        // The check of the language in use sits beside its name (it sat under it, over the next row).
        View english = GuestAccess.find(main.getWindow().getDecorView(), "English");
        View check = ((View) english.getParent()).findViewById(android.R.id.checkbox);
        assertTrue(check.getLeft() >= english.getRight() && check.getTop() < english.getBottom());
        MainActivity restarted = italian(main);
        assertEquals("it", LanguageManager.getCurrentLanguage());
        assertEquals("Vedi il biglietto", MscApplication.getUserTracker().getTranslation("it_IT", "home_view_ticket"));
        assertTrue(GuestAccess.appears(restarted, "Vedi il biglietto"));
    }

    /** The day before the cruise, the home's drawer names its steps by the app's texts, so in Italian the ship's "Carta d'imbarco". */
    @Test
    public void theStepsBeforeBoardingReadInItalian() throws Exception {
        StubWorld.start();
        int day = StubWorld.ship.setCurrentDay(-1);
        try {
            MainActivity main = StubWorld.loginOnBoard();
            // Its useful information opens the market's pages aboard too (the login names the cruise's market; its web view loaded nothing),
            // at the first tap (the ship's bootstrap names the markets, and reading it set off the load of the generic one that holds them).
            GuestAccess.click(main, main.getString(R.string.your_luggage));
            assertTrue(StubWorld.idleUntil(() -> StubWorld.shown(main, R.id.webViewEmbarkProcedure) != null));
            try (java.io.InputStream in = new java.net.URL(shadowOf((android.webkit.WebView) StubWorld.shown(main, R.id.webViewEmbarkProcedure)).getLastLoadedUrl()).openStream()) {
                assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("luggage tag"));
            }
            main.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(GuestAccess.appears(italian(openLanguages(main)), "Carta d'imbarco")); // it read "Your boarding pass"
        } finally {
            StubWorld.ship.setCurrentDay(day);
        }
    }

    /** The profile's settings icon, then its language row. */
    private static MainActivity openLanguages(MainActivity main) throws Exception {
        GuestAccess.click(main, main.getString(R.string.tab_bar_profile));
        GuestAccess.click(main, main.getString(R.string.settings));
        GuestAccess.click(main, main.getString(R.string.setting_language));
        return main;
    }

    /** Taps Italiano, which restarts the app through BlankActivity; the restarted main screen. */
    private static MainActivity italian(MainActivity main) throws Exception {
        GuestAccess.click(main, "Italiano");
        List<String> started = new ArrayList<>();
        assertTrue(StubWorld.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next.getComponent().getClassName());
            return started.contains(BlankActivity.class.getName());
        }));
        StubWorld.idle(3000);
        return (MainActivity) MscApplication.getLocaleManager().getCurrentActivity();
    }
}

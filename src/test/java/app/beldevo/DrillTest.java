package app.beldevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import app.player.VideoJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import start.Screenshot;
import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrillTest {

    /**
     * Job 28, from the useful-info menu: the drill video is watched to its end, the ship then counts the drill
     * as done; safety on board asks help from the ship's safety service.
     */
    @Test
    public void marksTheDrillDone() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1"); // Anna, whose cabin has three guests
        GuestAccess.click(main, "Cruise info");
        GuestAccess.click(main, "Safety drill");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title)));
        Screenshot.save(main.getWindow().getDecorView(), "safety-drill");
        // The cabin's guests stand apart (their names ran together: "AnnaMarcoLuca").
        assertTrue(GuestAccess.beside(main, "Anna\nRossi", "Marco\nRossi"));
        // Back before the video asks whether to leave; Leave returns to the useful info, whose row opens the drill again.
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(1000);
        GuestAccess.answer(main.getString(R.string.digital_safety_drill_close_popup_leave));
        assertTrue(GuestAccess.appears(main, "Welcome meetings"));
        GuestAccess.click(main, "Safety drill");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title)) && GuestAccess.sized(main, main.getString(R.string.safety_drill_watch_video)));
        GuestAccess.click(main, "Marco\nRossi"); // Marco watches later: the drill counts only the guests chosen
        assertTrue(GuestAccess.shows(main, main.getString(R.string.digital_safety_drill_carousel_select_all)));
        GuestAccess.click(main, main.getString(R.string.safety_drill_watch_video));
        android.view.View x = ((android.view.View) main.findViewById(R.id.webView).getParent().getParent()).findViewById(R.id.dx_icon_x); // the player page's X shows its image with a size (it was a 320x1 strip)
        assertTrue(x.isShown() && ((android.widget.ImageView) x).getDrawable() != null && x.getHeight() > 0);
        // Left early, the drill starts the video again from its play image, by its word (Continue the safety video), which has a size on the phone.
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(3000);
        assertTrue(GuestAccess.sized(main, main.getString(R.string.safety_drill_continue_video)));
        GuestAccess.click(main, main.getString(R.string.safety_drill_continue_video));
        // The player page reports the end of the video through the app's bridge.
        WebView player = main.findViewById(R.id.webView);
        // The page plays the video the ship names, and the ship serves it.
        StubWorld.idle(1000);
        String video = StubWorld.ship.baseUrl() + "media/safety-drill.mp4";
        String page = shadowOf(player).getLastLoadDataWithBaseURL().data; // at the video's end the page calls the bridge, as the test does below
        assertTrue(page.contains(video) && page.contains("onended=\"Android.reportCall('playerPlayEnd')\""));
        HttpURLConnection file = (HttpURLConnection) new URL(video).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("video/mp4", file.getContentType());
        ((VideoJsBridge) shadowOf(player).getJavascriptInterface("Android")).reportCall("playerPlayEnd");
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(3000);
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title_complete)));
        // Opened again, the drill loads as done from the ship.
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(1000);
        GuestAccess.click(main, "Safety drill");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.digital_safety_drill_title_complete)));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.digital_safety_drill_title)));
        assertFalse(GuestAccess.shows(main, main.getString(R.string.digital_safety_drill_video_info_empty))); // the done drill hides the guests' choice
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.passenger_carousel)).getAdapter().getItemCount()); // Anna and Luca have watched it
        // Safety on board, from the ship (the done drill's Close returns to the list): its help entry opens the request help screen.
        GuestAccess.click(main, main.getString(R.string.close));
        GuestAccess.click(main, "Safety on board");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.request_help_valretia)) && GuestAccess.sized(main, main.getString(R.string.request_help_valretia)));
        assertTrue(GuestAccess.carouselPicture(main)); // the page's picture, from the ship
        Screenshot.save(main, "safety-on-board");
        android.view.View subtitle = GuestAccess.find(main.getWindow().getDecorView(), "Your safety comes first");
        assertTrue(((android.view.View) subtitle.getParent()).findViewById(R.id.title).getTop() < subtitle.getTop()); // the page's title heads it
        assertTrue(subtitle.getHeight() > 0 && GuestAccess.sized(main, "On seven short and one long blast of the ship's horn, go to your muster station with your life jacket.")); // its texts have a size (0 px under the carousel)
        // Its info icon, by its word, opens the emergency briefing, whose video fills the page under its words (its frame was 0 px).
        GuestAccess.click(main, main.getString(R.string.emergency_briefing));
        assertTrue(GuestAccess.appears(main, "The emergency briefing") && StubWorld.idleUntil(() -> {
            android.view.ViewGroup frame = ((android.view.View) GuestAccess.find(main.getWindow().getDecorView(), "The emergency briefing").getParent()).findViewById(R.id.webView_container);
            return frame.getChildCount() == 1 && frame.getHeight() > 0; }));
        main.getOnBackPressedDispatcher().onBackPressed();
        StubWorld.idle(1000);
        GuestAccess.click(main, main.getString(R.string.request_help_valretia));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.request_help_valretia_call_label) + " " + main.getString(R.string.request_help_valretia_call_number)));
        Screenshot.save(main.getWindow().getDecorView(), "request-help");
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.request_help_valretia_info)).getTop() > GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.request_help_valretia)).getTop()); // each block's title heads its texts
    }
}

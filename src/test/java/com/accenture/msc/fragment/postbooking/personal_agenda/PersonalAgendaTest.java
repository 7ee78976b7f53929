package com.accenture.msc.fragment.postbooking.personal_agenda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.BookingShots;
import start.StubWorld;
import start.Screenshot;

/** Job 11: the personal agenda (Tools) lists a guest's activity (stubs/ship/data/program.json agendas), filters it, cancels it, and shares it with a mate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalAgendaTest {

    /** John narrows his agenda to reservations (his quiz is none), then to activities, opens the quiz and removes it. */
    @Test
    public void cancelsAnEntry() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        toAgenda(main);
        GuestAccess.click(main, "Filters");
        GuestAccess.click(main, "Reservations");
        GuestAccess.click(main, "Confirm");
        assertTrue(GuestAccess.appears(main, "Change filter") && !GuestAccess.scrollTo(main, "Trivia quiz")); // his one activity is no reservation
        GuestAccess.click(main, "Change filter");
        GuestAccess.click(main, "Activities");
        GuestAccess.click(main, "Confirm");
        assertTrue(GuestAccess.appears(main, "Change filter"));
        Screenshot.save(main, "agenda-filtered");
        // Today's header reads white on its day's fill (its words stood on the white row beside an empty fill), and the header's X shows its image with a size
        TextView today = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Today");
        View day = (View) today.getParent();
        ImageView close = main.findViewById(R.id.dx_icon_x);
        assertTrue(GuestAccess.contrastOnWhite(day, today.getCurrentTextColor(), day.getWidth() - 1, day.getHeight() / 2) >= 3 && close.isShown() && close.getDrawable() != null && close.getHeight() > 0);
        assertTrue(GuestAccess.scrollTo(main, "Trivia quiz"));
        // John's own activity: its row shows no inviting guest's picture (that is for invitations)
        View row = GuestAccess.find(main.getWindow().getDecorView(), "Trivia quiz");
        while (row.findViewById(R.id.iconI) == null) row = (View) row.getParent();
        assertFalse(row.findViewById(R.id.iconI).isShown());
        GuestAccess.click(main, "Trivia quiz");
        assertTrue(GuestAccess.carouselPicture(main)); // the activity's picture (program.json; the card stood grey)
        View time = GuestAccess.find(main.getWindow().getDecorView(), "16:00 - 17:00"); // its time right under its day (it stood below the description)
        assertTrue(((View) time.getParent()).findViewById(R.id.date).getBottom() == time.getTop());
        // Remove reads on the card: its words, in the activity's colour, stand on the white, not on a fill of that colour.
        TextView remove = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Remove");
        assertTrue(GuestAccess.contrastOnWhite(remove, remove.getWidth() - 1) >= 3);
        GuestAccess.click(main, "Remove");
        GuestAccess.answer("Remove");
        // Back on the agenda; the agenda itself, not the hub's reminder of the quiz below it (the agenda worker's, shown before it starts).
        assertTrue(GuestAccess.appears(main, "Personal agenda"));
        assertFalse(StubWorld.texts(main.findViewById(R.id.content_container)).contains("Trivia quiz"));
        Screenshot.save(main, "agenda-cancelled");
        // The header's X (its word Close) closes the agenda: the home shows.
        GuestAccess.click(main, main.getString(R.string.close));
        assertTrue(GuestAccess.appears(main, main.getString(R.string.home_view_ticket)) && !GuestAccess.shows(main, "Personal agenda"));
    }

    /** Anna invites her travel mates to her activity; Marco's agenda shows the invitation, and accepting it books it. */
    @Test
    public void invitesAMateWhoAccepts() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        toAgenda(main);
        assertTrue(GuestAccess.scrollTo(main, "Trivia quiz"));
        GuestAccess.click(main, "Trivia quiz");
        GuestAccess.click(main, "Invite mates");
        TextView name = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Marco"); // a mate's row reads (its light words stood on grey)
        View row = name;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        assertTrue(GuestAccess.contrastOnWhite(row, name.getCurrentTextColor(), row.getWidth() - 4, row.getHeight() / 2) >= 3);
        GuestAccess.click(main, "Select all");
        GuestAccess.click(main, "Share");

        MainActivity mate = StubWorld.signIn(main, "MR8123", "sunrise2");
        toAgenda(mate);
        assertTrue(GuestAccess.scrollTo(mate, "Trivia quiz"));
        GuestAccess.click(mate, "Trivia quiz");
        assertTrue(GuestAccess.appears(mate, "Decline"));
        assertFalse(GuestAccess.shows(mate, "Remove"));
        Screenshot.save(mate, "agenda-invited");
        assertFalse(((TextView) mate.findViewById(R.id.emotional_img)).getText().toString().matches("\\d+")); // the category's icon, not its index as a stray number under its name
        TextView accept = (TextView) GuestAccess.find(mate.getWindow().getDecorView(), "Accept"); // its words read on the activity's colour that fills it
        assertTrue(GuestAccess.contrastOnWhite(accept, accept.getWidth() - 1) >= 3);
        // Accepted, the card is Marco's own: Remove instead of the invitation's answers.
        GuestAccess.click(mate, "Accept");
        assertTrue(GuestAccess.appears(mate, "Remove"));
        assertFalse(GuestAccess.shows(mate, "Accept"));
    }

    /** Marco declines Anna's invitation on his agenda's row: his agenda, shown anew by a filter, holds no quiz (it came back as his own). */
    @Test
    public void aMateWhoDeclinesIsNoParticipant() throws Exception {
        StubWorld.start();
        int port = StubWorld.ship.port();
        StubWorld.ship.stop();
        StubWorld.restartShip(port); // the seed agendas: Marco has answered no invitation (he accepts one in invitesAMateWhoAccepts)
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        toAgenda(main);
        assertTrue(GuestAccess.scrollTo(main, "Trivia quiz"));
        GuestAccess.click(main, "Trivia quiz");
        GuestAccess.click(main, "Invite mates");
        GuestAccess.click(main, "Select all");
        GuestAccess.click(main, "Share");
        MainActivity mate = StubWorld.signIn(main, "MR8123", "sunrise2");
        toAgenda(mate);
        assertTrue(GuestAccess.scrollTo(mate, "Trivia quiz"));
        GuestAccess.click(mate, "Decline");
        GuestAccess.click(mate, "Filters");
        GuestAccess.click(mate, "Activities");
        GuestAccess.click(mate, "Confirm");
        assertTrue(GuestAccess.appears(mate, "Change filter") && GuestAccess.appears(mate, "Daily program"));
        assertFalse(GuestAccess.shows(mate, "Trivia quiz")); // today's day, on top
    }

    private static void toAgenda(MainActivity main) throws Exception {
        GuestAccess.click(main, "Tools");
        GuestAccess.click(main, "Agenda");
    }
}

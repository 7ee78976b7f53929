package com.accenture.msc.fragment.postbooking.daily_program;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.business.Notification.NotificationMSCWorker;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.StubWorld;
import start.Screenshot;


/**
 * Job 10: the daily program opens from its QR code and lists the day's activities (cruise day 2 of
 * stubs/ship/data/program.json); an activity added from its card then shows in the personal agenda, and a bookable one
 * opens its booking. Job 9: the app
 * schedules the added activity's reminder (NotificationCenter's WorkManager job), which once due posts it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyProgramTest {

    @Test
    public void listsTheDaysActivitiesAndAddsOneToTheAgenda() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        openProgram(main);
        // A later day's activity (Dance night, day 4) by the QR code on its poster, read through the toolkit's scanner.
        scanActivity(main);
        GuestAccess.click(main, "Add to my agenda");
        // The saved notice's OK marks the card as added.
        GuestAccess.answer(main.getString(R.string.msgbox_ok_button));
        assertFalse(GuestAccess.shows(main, "Add to my agenda"));
        // Opened again, the activity's card reads the ship's agenda: it is in it now.
        scanActivity(main);
        assertTrue(GuestAccess.appears(main, "Dance night"));
        assertFalse(GuestAccess.shows(main, "Add to my agenda"));
        assertTrue(GuestAccess.sized(main, main.getString(R.string.daily_activity_already_added))); // says so in place of the button (it stood blank)
        // Its reminder waits for its time (day 4 is always far enough ahead); its time come, the system's scheduler
        // starts it (as WorkManager's test driver does) and the app shows it.
        assertTrue(StubWorld.idleUntil(() -> reminder("A401") != null));
        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        String id = reminder("A401");
        // It is due the bootstrap's personalAgendaNoticeTime (15 minutes) before the activity starts (it was set off
        // after as many minutes as there were hours to go: DateUtils.minutesBetween counts hours)
        androidx.work.impl.model.WorkSpec due = db(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(id));
        long start = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(due.input.getString(NotificationMSCWorker.dateExtra)).getTime();
        assertTrue(Math.abs(due.periodStartTime + due.initialDelay - (start - 15 * 60_000L)) < 60_000L);
        // The phone's job scheduler hands it to WorkManager's job service, which the app declares (a phone refuses a job for an undeclared one).
        assertFalse(main.getPackageManager().queryIntentServices(new android.content.Intent().setComponent(new android.content.ComponentName(main, androidx.work.impl.background.systemjob.SystemJobService.class)), 0).isEmpty());
        TextView banner = main.findViewById(R.id.notification_title);
        assertFalse(banner.isShown() && "Dance night".contentEquals(banner.getText()));
        work.startWork(id);
        assertTrue(StubWorld.idleUntil(() -> banner.isShown() && "Dance night".contentEquals(banner.getText())));
        assertTrue(StubWorld.idleUntil(() -> db(() -> work.getWorkDatabase().workSpecDao().getState(id)) == WorkInfo.State.SUCCEEDED));
        // Its tap opens the agenda at the activity, which sets its reminder again; removed from there, its reminder goes.
        GuestAccess.click(main, "Today 20:30 - 21:30\nAtrium, Deck 5"); // the banner's time and place (its title is the card's too)
        assertTrue(GuestAccess.appears(main, "Personal agenda") && GuestAccess.scrollTo(main, "Dance night"));
        assertTrue(StubWorld.idleUntil(() -> reminder("A401") != null));
        GuestAccess.click(main, "Dance night");
        GuestAccess.click(main, "Remove");
        GuestAccess.answer("Remove");
        assertTrue(StubWorld.idleUntil(() -> reminder("A401") == null));
        GuestAccess.click(main, main.getString(R.string.close)); // the agenda's X: back to the activity's card
        // A bookable activity of the day (the spa's thermal pass): its card's View spa opens the treatment to book
        openProgram(main);
        assertTrue(GuestAccess.scrollTo(main, "Thermal day pass"));
        GuestAccess.click(main, "Thermal day pass");
        GuestAccess.click(main, main.getString(R.string.view_spa));
        assertTrue(GuestAccess.appears(main, "Access to the thermal area for one day.") && GuestAccess.shows(main, "Book"));
    }

    /** The id of the pending agenda reminder of the activity. */
    private static String reminder(String activityId) {
        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        for (WorkInfo info : db(() -> WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("com.accenture.msc.business.NotificationPersonalAgendaWorker.PERSONAL_AGENDA_WORKS").get())) {
            androidx.work.impl.model.WorkSpec spec = db(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()));
            if (info.getState() == WorkInfo.State.ENQUEUED && activityId.equals(spec.input.getString(NotificationMSCWorker.activityIdExtra))) return spec.id;
        }
        return null;
    }

    /** WorkManager's database is read off the main thread. */
    private static <T> T db(java.util.concurrent.Callable<T> read) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The header's Filters opens the filter page; choosing Food & Drinks narrows the day's list to its cooking class. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void filtersNarrowTheList() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        openProgram(main);
        // An activity's icon (white) shows on the plate of its category's colour (it was on the white row)
        View row = GuestAccess.find(main.getWindow().getDecorView(), "Morning stretch");
        while (row.findViewById(R.id.activity_icon_layout) == null) row = (View) row.getParent();
        View plate = row.findViewById(R.id.activity_icon_layout);
        assertTrue(GuestAccess.contrastOnWhite(plate, ((TextView) plate.findViewById(R.id.imageItem)).getCurrentTextColor(), plate.getWidth() / 2, 4) >= 3);
        assertFalse(row.findViewById(R.id.star_highlight).isShown()); // a plain activity (not highlighted) shows no star
        assertFalse(row.findViewById(R.id.progress).isShown()); // nor a busy ring (one turned in every row)
        GuestAccess.click(main, "Filters");
        assertTrue(GuestAccess.appears(main, "Apply the chosen categories"));
        View byType = GuestAccess.find(main.getWindow().getDecorView(), main.getString(R.string.functionals_filter));
        assertTrue(((View) byType.getParent()).getHeight() < 2 * byType.getHeight()); // its section title holds no blank lines above it (three stood there)
        // The filter page's Close returns to the day's list, whose Filters opens it again.
        GuestAccess.click(main, main.getString(R.string.alert_close));
        assertTrue(GuestAccess.appears(main, "Morning stretch") && !GuestAccess.shows(main, "Apply the chosen categories"));
        GuestAccess.click(main, "Filters");
        assertTrue(GuestAccess.appears(main, "Apply the chosen categories"));
        assertTrue(GuestAccess.scrollTo(main, "Food & Drinks"));
        TextView icon = ((View) GuestAccess.find(main.getWindow().getDecorView(), "Sport").getParent()).findViewById(R.id.category_icon); // a row not chosen: its white icon shows on a plate (it was white on the white row)
        assertTrue(GuestAccess.contrastOnWhite(icon, 1) >= 3);
        GuestAccess.click(main, "Food & Drinks");
        // The chosen row's words read on its category's colour, with no stray number (a glyph index of the ship's icon font)
        TextView chosen = (TextView) GuestAccess.find(main.getWindow().getDecorView(), "Food & Drinks");
        View choice = (View) chosen.getParent();
        assertTrue(GuestAccess.contrastOnWhite(choice, chosen.getCurrentTextColor(), choice.getWidth() - 4, chosen.getTop() + chosen.getHeight() / 2) >= 3
                && StubWorld.texts(choice).stream().noneMatch(t -> t.matches("\\d+")));
        GuestAccess.click(main, "Apply the chosen categories");
        assertTrue(GuestAccess.scrollTo(main, "Cooking class"));
        assertFalse(GuestAccess.shows(main, "Morning stretch"));
    }

    /**
     * The day's special offers (stubs/ship/data/program.json's S201) list apart from the activities, opened from
     * Things to do; an offer opens its card with the discount, and a spa offer's Purchase its treatment. (DailyProgramHomeFragment,
     * the program's entry screen with a special-offers button, is opened by nothing.)
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void listsTheDaysSpecialOffersAndOpensOne() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_things_to_do));
        GuestAccess.click(main, "Special offers");
        assertTrue(GuestAccess.appears(main, "Spa afternoon: 20% off"));
        assertFalse(GuestAccess.shows(main, "Morning stretch"));
        Screenshot.save(main, "special-offers");
        for (View control : main.getWindow().getDecorView().getTouchables()) // no wordless switch on the list or its rows (a bare shoreside switch stood beside its hidden layout)
            assertFalse(control instanceof android.widget.CompoundButton && ((TextView) control).getText().length() == 0);
        View offer = (View) GuestAccess.find(main.getWindow().getDecorView(), "Spa afternoon: 20% off").getParent();
        assertTrue(((View) offer.getParent()).getTop() == 0 && offer.findViewById(R.id.imageItem).getTop() == offer.findViewById(R.id.activity_time).getBottom()); // no blank rows above the offer, nor between its time and its picture
        GuestAccess.click(main, "Spa afternoon: 20% off");
        assertTrue(GuestAccess.appears(main, "Any massage at a special price today."));
        assertTrue(GuestAccess.appears(main, "20 %"));
        assertTrue(GuestAccess.carouselPicture(main)); // its picture (program.json's media gallery; the card stood grey)
        View until = GuestAccess.find(main.getWindow().getDecorView(), "Valid until");
        assertTrue(((View) until.getParent()).findViewById(R.id.time).getTop() == until.getBottom()); // its day right under "Valid until" (it stood below the description)
        // A spa offer's Purchase opens the treatment it names, to book (the card had no button)
        GuestAccess.click(main, main.getString(R.string.purchase));
        assertTrue(GuestAccess.appears(main, "Relax massage") && GuestAccess.shows(main, "Book") && GuestAccess.shows(main, "€ 79.20")); // at the offer's 20% off
    }

    private static void scanActivity(MainActivity main) throws Exception {
        try {
            app.qrcode.QrCamera.pointAt("msc4me://dailyitem/A401");
            app.qrcode.QrCamera.openScanner(main);
            assertTrue(GuestAccess.appears(main, "Latin rhythms."));
        } finally {
            System.clearProperty(me.dm7.barcodescanner.core.BarcodeScannerView.FRAME_PROPERTY);
        }
    }

    /** Things to do, its Daily program row: the day's list. */
    private static void openProgram(MainActivity main) throws Exception {
        GuestAccess.click(main, main.getString(R.string.tab_bar_things_to_do));
        GuestAccess.click(main, "Daily program");
        assertTrue(GuestAccess.scrollTo(main, "Morning stretch"));
    }
}

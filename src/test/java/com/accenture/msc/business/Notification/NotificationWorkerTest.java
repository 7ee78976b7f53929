package com.accenture.msc.business.Notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;

import app.onboard2.PersonalAgendaApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import start.StubWorld;

/**
 * Job 9: a guest adds tomorrow's wine tasting to the personal agenda; the app schedules its reminder
 * (NotificationCenter's WorkManager job) and, once the reminder is due, the job posts it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {

    static final String AGENDA_WORKS = "com.accenture.msc.business.NotificationPersonalAgendaWorker.PERSONAL_AGENDA_WORKS";

    @Test
    public void anAgendaReminderRunsAndPostsItsNotification() throws Exception {
        // Paolo (booking 40007777): in John's agenda the wine tasting would sit at his show-and-dinner's time (ShowAndDinnerTest).
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("7311021", "lagoon55");
        PersonalAgendaApi agenda = MscApplication.getLocationManager().getPresenter().getDiningInfo();
        AtomicReference<DailyActivity> wine = new AtomicReference<>();
        agenda.fetchDailyPrograms(new ErrorAwareListener<DailyPrograms>(DailyPrograms.class) {
            @Override public void onResponse(DailyPrograms programs) {
                for (DailyActivity a : programs.getChildren()) if ("A301".equals(a.getId())) wine.set(a);
            }
        });
        assertTrue(StubWorld.idleUntil(() -> wine.get() != null));
        agenda.addToPersonalAgenda(new ErrorAwareListener<RequestResult>(RequestResult.class) {
            @Override public void onResponse(RequestResult result) {}
        }, wine.get());
        // Tomorrow's activity is always far enough ahead to get a reminder, waiting for its time.
        assertTrue(StubWorld.idleUntil(() -> reminder("A301") != null));
        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        String id = reminder("A301");
        assertTrue(db(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay) > 0);
        assertFalse(GuestAccess.shows(main, "Wine tasting"));
        // Its time come, the system's scheduler starts it (as WorkManager's test driver does).
        work.startWork(id);
        assertTrue(GuestAccess.appears(main, "Wine tasting"));
        assertTrue(StubWorld.idleUntil(() -> db(() -> work.getWorkDatabase().workSpecDao().getState(id)) == WorkInfo.State.SUCCEEDED));
    }

    /** The id of the pending agenda reminder of the activity. */
    private static String reminder(String activityId) {
        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        for (WorkInfo info : reminders()) {
            androidx.work.impl.model.WorkSpec spec = db(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()));
            if (info.getState() == WorkInfo.State.ENQUEUED && activityId.equals(spec.input.getString(NotificationMSCWorker.activityIdExtra)))
                return spec.id;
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

    private static List<WorkInfo> reminders() {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(AGENDA_WORKS).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

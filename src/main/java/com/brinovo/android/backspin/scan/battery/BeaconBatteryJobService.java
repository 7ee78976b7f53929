/*
 * Runs scheduled jobs and reports their progress to whoever started the service, by sending
 * Message objects through a Messenger taken from the start intent. onStartCommand must run first
 * to set replyMessenger; until then sendMessage only logs and drops each message. Job 1001 sends
 * message 0, then after the duration in its extras sends 2 (API 24+) or 1 and finishes; job 1002
 * sends 3 and ends at once.
 */
package com.brinovo.android.backspin.scan.battery;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brinovo.android.backspin.common.log.Logger;

@RequiresApi
public final class BeaconBatteryJobService extends JobService {

    /**
     * Assigned only in onStartCommand, so it is null while the service has only been reached
     * through the job scheduler or a binding.
     */
    private Messenger replyMessenger;

    /**
     * Static bridge that lets the delayed Runnable in onStartJob reach the private sendMessage.
     */
    public static void dispatchMessage(final BeaconBatteryJobService beaconBatteryService, final int type, final Object obj) {
        beaconBatteryService.sendMessage(type, obj);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.Scan.i("Beacon battery scan service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.Scan.i("Beacon battery scan service destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Replaces any earlier messenger, so replies go to the most recent starter.
        replyMessenger = intent.getParcelableExtra("com.brinovo.android.backspin.api.MESSENGER_INTENT_KEY");
        // START_NOT_STICKY: the system does not recreate the service after killing it, so no
        // restart arrives with a null intent.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Logger.Scan.i("on start job: " + params.getJobId());
        if (params.getJobId() == 1001) {
            sendMessage(0, params.getJobId());
            // getLong yields 0 when the key is absent, so the delayed report would then run on the
            // next pass of the looper.
            final long duration = params.getExtras().getLong("com.brinovo.android.backspin.api.WORK_DURATION_KEY");
            // Report the end of the scan once the work duration has passed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        dispatchMessage(BeaconBatteryJobService.this, 2, params.getJobId());
                    } else {
                        dispatchMessage(BeaconBatteryJobService.this, 1, params.getJobId());
                    }
                    // Needed because onStartJob returned true; false here means the job is not
                    // rescheduled.
                    jobFinished(params, false);
                }
            }, duration);
        } else {
            if (params.getJobId() == 1002) {
                sendMessage(3, params.getJobId());
            }
            // Other jobs finish here, so no work goes on after this returns.
            return false;
        }
        // Returning true keeps the job running until the delayed Runnable calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The job was stopped by the system before it finished.
            sendMessage(1, params.getJobId());
        }
        Logger.Scan.i("on stop job: " + params.getJobId());
        // False asks the scheduler not to reschedule the stopped job.
        return false;
    }

    private void sendMessage(final int messageID, @Nullable final Object params) {
        if (replyMessenger == null) {
            Logger.Scan.d("Beacon battery scan service is bound, not started. There's no callback to send a message to.");
            return;
        }
        // Create a Message object.
        final Message msg = Message.obtain();
        msg.what = messageID;
        msg.obj = params;
        try {
            // Delivers to the Handler behind the Messenger, possibly in another process; a
            // RemoteException means that side is gone.
            replyMessenger.send(msg);
        } catch (final RemoteException e) {
            Logger.Scan.e("Error passing beacon battery scan service object back to activity.");
        }
    }

}

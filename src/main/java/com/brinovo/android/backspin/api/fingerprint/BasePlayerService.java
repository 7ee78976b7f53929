/*
 * Replays recorded scan results as a fake scan feed. Each call to setScanEntries ignores the live
 * entries passed in, moves on to the next recorded snapshot and stamps its entries with that
 * snapshot's timestamp, and getSnapshot then returns it. While playing, the service stays in the
 * foreground with an ongoing notification. The notification's progress bar compares playbackIndex
 * with the snapshot count, and its STOP action comes back through onStartCommand. When the
 * snapshots run out, or on stop, stopPlayback clears the state, removes the entry faker and
 * restarts regular scanning and positioning. Nothing in this class sets playing to true.
 */
package com.brinovo.android.backspin.api.fingerprint;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.List;

/**
 * Player service for re-using recorded scan results.
 */
public abstract class BasePlayerService extends Service implements ScanEntryFaker {

    /**
     * Notified once playback runs past the last snapshot, after stopPlayback has run.
     */
    public interface Callbacks {
        void onPlaybackFinished();
    }

    /**
     * Must be non-null whenever playing is true, because the notification and description read it
     * without a null check.
     */
    protected ScanResults scanResults;
    protected ScanSnapshot currentSnapshot;
    /**
     * Index of the next snapshot to replay, which is also the progress value shown in the
     * notification.
     */
    protected long playbackIndex;
    /**
     * Gates stopPlayback and updateNotification; while false, the foreground notification is
     * removed.
     */
    protected boolean playing;
    protected Callbacks callbacks;
    /**
     * Extras from the binding intent, passed on to the activity opened from the notification.
     */
    protected Bundle extras;

    @Nullable
    @Override
    public ScanSnapshot getSnapshot() {
        return currentSnapshot;
    }

    @Override
    public void setScanEntries(List<BeaconScanEntry> entries) {
        // Playback ends once playbackIndex reaches the snapshot count or no results are loaded.
        // For example, with 3 snapshots, calls one to three replay indexes 0 to 2 and the fourth
        // call ends playback.
        if (!hasMoreSnapshots()) {
            stopPlayback();
            if (callbacks != null) {
                callbacks.onPlaybackFinished();
            }
            // Cleared here as well because stopPlayback returns early, touching nothing, when
            // playing is already false.
            currentSnapshot = null;
            return;
        }
        // The entries argument is ignored; the recorded snapshot takes its place and playbackIndex
        // advances.
        currentSnapshot = nextSnapshot();
        for (BeaconScanEntry entry : currentSnapshot.getScanEntries()) {
            // Entries get the time recorded in the snapshot, not the current time as in
            // BeaconScanSimulator.
            entry.setTimestamp((long) currentSnapshot.getTimestamp());
        }
        // Refreshes the notification so the progress bar shows the new index.
        updateNotification();
    }

    @Override
    public ScanResults getResults() {
        return scanResults;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes a later call replace the extras of the same
     * pending activity intent rather than create a second one.
     */
    protected PendingIntent createPlayerIntent(Bundle extras) {
        Intent playerIntent = new Intent(this, getActivityClass());
        if (extras != null) {
            playerIntent.putExtras(extras);
        }
        return PendingIntent.getActivity(this, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * stopForeground(true) also removes the notification, so it vanishes as soon as playback
     * stops.
     */
    protected void updateNotification() {
        if (!playing) {
            stopForeground(true);
            return;
        }

        // Targets the concrete subclass through getClass, so the tap reaches its onStartCommand.
        Intent stopIntent = new Intent(this, this.getClass()).setAction("com.brinovo.android.backspin.action.player.stop");
        // Channels exist only from Android O on; calling createNotificationChannel again with the
        // same id does not create a duplicate, and the null sound keeps frequent refreshes silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "Playback";
            NotificationChannel channel = new NotificationChannel(channelId, "Beacon Scan Playback", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // The progress bar uses the snapshot count as its maximum and playbackIndex as its value,
        // so 5 of 20 replayed shows a quarter full. The notification is then posted under id 4321
        // through startForeground.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("Beacon Player")          // set title
                .setContentText(getPlayingDescription())     // set text
                .setSmallIcon(R.drawable.ic_notification) // set icon
                .setColor(ThemeColorUtil.getThemeColor(this))                                          // set color to match app
                .setContentIntent(createPlayerIntent(extras))     // content intent (open)
                .setProgress(scanResults.getSnapshots().size(), (int) playbackIndex, false)     // progress bar
                .setOngoing(true)                                                                        // ongoing (not able to be cleared)
                .setChannelId("Playback")                                                               // set channel for oreo notifications
                .addAction(R.drawable.ic_stop, "STOP", PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE))
                .build();                                                                        // build (and get) the notification

        // launch service into foreground
        startForeground(4321, notification);
    }

    /**
     * False when no results are loaded, so setScanEntries then ends playback instead of reading a
     * null list.
     */
    public boolean hasMoreSnapshots() {
        return scanResults != null && scanResults.getSnapshots().size() > playbackIndex;
    }

    /**
     * Activity opened by tapping the playback notification.
     */
    protected abstract Class getActivityClass();

    protected String getPlayingDescription() {
        return "playing recording of " + scanResults.getClient();
    }

    /**
     * Post-increment returns the snapshot at the current index and then advances; there is no
     * bounds check, so callers check hasMoreSnapshots first.
     */
    public ScanSnapshot nextSnapshot() {
        return scanResults.getSnapshots().get(playbackIndex++);
    }

    /**
     * Does nothing unless playing. Otherwise it resets playback state, then stops scanning and
     * positioning before removing the entry faker so that both restart on live scans.
     */
    @SuppressLint("MissingPermission")
    public void stopPlayback() {
        if (!playing) {
            return;
        }
        scanResults = null;
        playbackIndex = 0;
        currentSnapshot = null;
        playing = false;

        // allow regular position algorithm to be restarted
        BackspinSdk.Scan.stopScan();
        BackspinSdk.Position.stopPositioning();
        // Must come between the stop and start calls so the restarted scan no longer reads
        // recorded entries.
        BackspinSdk.getModules().getScanModule().setEntryFaker(null);
        BackspinSdk.Scan.startScan();
        BackspinSdk.Position.startPositioning();

        // playing is now false, so this removes the foreground notification.
        updateNotification();
    }

    public class LocalBinder extends Binder {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Stored for createPlayerIntent; each new bind replaces the previous extras.
        extras = intent.getExtras();
        return new BasePlayerService.LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null or empty action is mapped to an empty string because switching on a null String
        // throws; unknown actions are ignored.
        switch (StringUtil.isEmpty(intent.getAction()) ? "" : intent.getAction()){
            case "com.brinovo.android.backspin.action.player.stop":
                stopPlayback();
                break;
        }
        // The service is not recreated after the system kills it.
        return START_NOT_STICKY;
    }
}

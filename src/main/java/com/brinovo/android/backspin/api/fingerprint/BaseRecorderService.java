/*
 * Records live beacon scans into a ScanResults by acting as the scan listener. Each onScanUpdate
 * stores the converted entries as a numbered snapshot, along with movement and altitude readings
 * from two sensor readers. The recording and paused flags hold three states. startRecording from
 * idle creates fresh results and attaches the listener and readers, but only with fine location
 * granted; pauseRecording detaches them and keeps the data; startRecording from paused reattaches
 * them. stopRecording detaches, sends the content intent with a stop marker and returns the
 * results. Control arrives through the LocalBinder or as START, PAUSE and STOP actions from the
 * foreground notification, handled in onStartCommand.
 */
package com.brinovo.android.backspin.api.fingerprint;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Recorder service to record scan results.
 */
public class BaseRecorderService extends Service implements ScanUpdateListener {

    /**
     * Told the index of each snapshot just stored, before the counters advance.
     */
    public interface UpdateListener {
        void onSnapshotRecorded(int index);
    }

    public class LocalBinder extends Binder {
        public BaseRecorderService getService() {
            return BaseRecorderService.this;
        }
    }

    /**
     * In every transition here, recording and paused are never both true; both false means idle.
     */
    protected boolean recording;
    protected boolean paused;
    protected WalkingSensorAccelerationPeak peakSensor;
    /**
     * Kept so the same reader can be removed on pause or stop and added again on resume.
     */
    protected SensorReader<WalkingSensorAccelerationPeak> peakReader;
    protected AltitudeSensor altitudeSensor;
    protected SensorReader<AltitudeSensor> altitudeReader;
    protected ScanResults scanResults;
    protected Bundle extras;
    /**
     * Set only on a fresh start; the notification duration is measured from it, pauses included.
     */
    protected Calendar startTime;
    /**
     * Start of the current active span, reset on each resume.
     */
    protected Calendar resumeTime;
    protected Calendar stopTime;
    /**
     * Active recording time summed across pauses, not counting paused spans.
     */
    protected long elapsedMillis;
    /**
     * Slot for the next snapshot, starting at 0 for each fresh recording.
     */
    protected int snapshotIndex;
    /**
     * Total scan results received, summed over all snapshots of the session.
     */
    protected int signalCount;
    protected UpdateListener updateListener;

    /**
     * Records which motion sensors the device declares, so the results note what hardware produced
     * them.
     */
    private void setSensorFeatures(ScanResults scanResults) {
        PackageManager pm = getPackageManager();
        boolean hasGyro = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        boolean hasAccel = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        boolean hasBarometer = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
        scanResults.setSensors(hasGyro, hasAccel, hasBarometer);
    }

    /**
     * Adds the length of the current active span. For example, resuming at 10:00:00 and pausing at
     * 10:00:30 adds 30000 ms. It must run only while recording, before resumeTime changes.
     */
    private void accumulateElapsed() {
        elapsedMillis += System.currentTimeMillis() - resumeTime.getTime().getTime();
    }

    /**
     * The parameter shadows the field, which is why the field is reached through this.scanResults
     * below.
     */
    @Override
    public void onScanUpdate(List<BeaconScanResult> scanResults) {
        List<BeaconScanEntry> entries = new ArrayList<>();
        for (BeaconScanResult result : scanResults) {
            entries.add(result.toEntry());
        }
        // Each snapshot captures the movement and floor-change state at the moment the scan
        // arrives.
        ScanSnapshot snapshot = new ScanSnapshot(entries, peakSensor.isMoving(),
                altitudeSensor.isFloorChangePossible(), altitudeSensor.getAltitude());
        // Stored at snapshotIndex, the same index then reported to the listener.
        this.scanResults.add(snapshotIndex, snapshot);
        if (updateListener != null) {
            updateListener.onSnapshotRecorded(snapshotIndex);
        }
        // Counts raw results. For example, updates with 4, 5 and 2 results give signalCount 11 and
        // snapshotIndex 3.
        signalCount += scanResults.size();
        snapshotIndex++;
        // Refreshes the notification so its text shows the new signal count.
        updateNotification();
    }

    /**
     * Returns null when getActivityClass returns null, as in this base class, which leaves the
     * notification without a tap target and makes stopRecording send nothing.
     */
    protected PendingIntent createContentIntent(Bundle extras) {
        Class intentClass = getActivityClass();
        if (intentClass != null) {
            Intent recordIntent = new Intent(this, intentClass);
            if (extras != null) {
                recordIntent.putExtras(extras);
            }
            return PendingIntent.getActivity(this, 0, recordIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return null;
    }

    /**
     * The notification is shown while recording or paused and removed when idle.
     */
    protected void updateNotification() {
        if (recording || paused) {
            // The start action doubles as RESUME; all three target the concrete class so they
            // reach onStartCommand.
            Intent startIntent = new Intent(this, this.getClass()).setAction("com.brinovo.android.backspin.action.start");
            Intent pauseIntent = new Intent(this, this.getClass()).setAction("com.brinovo.android.backspin.action.pause");
            Intent stopIntent = new Intent(this, this.getClass()).setAction("com.brinovo.android.backspin.action.stop");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = "Recording";
                NotificationChannel channel = new NotificationChannel(channelId, "Beacon Scan Recording", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            // The three service PendingIntents share request code 0 but differ by action, so they
            // stay distinct. The built notification is posted under id 1234 through
            // startForeground.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setContentTitle("Beacon Recorder")          // set title
                    .setContentText(getStatusText())     // set text
                    .setSmallIcon(R.drawable.ic_notification) // set icon
                    .setColor(ThemeColorUtil.getThemeColor(this))                                          // set color to match app
                    .setOngoing(true)                                                                        // ongoing (not able to be cleared)
                    .setChannelId("Recording")                                                               // set channel for oreo notifications
                    .addAction(R.drawable.ic_stop, "STOP", PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE));

            // set pause or resume button
            if (paused) {
                // Paused shows RESUME and recording shows PAUSE, so exactly one of the two is
                // offered.
                notification.addAction(R.drawable.ic_resume, "RESUME", PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_IMMUTABLE));
            } else {
                notification.addAction(R.drawable.ic_pause, "PAUSE", PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE));
            }

            // set content intent
            if (createContentIntent(extras) != null) {
                // Set only when a subclass supplies an activity class.
                notification.setContentIntent(createContentIntent(extras));
            }

            // launch service into foreground
            startForeground(1234, notification.build());
        } else {
            stopForeground(true);
        }
    }

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * Subclasses override this to give the notification and the stop intent an activity to open.
     */
    protected Class getActivityClass() {
        return null;
    }

    public boolean isRecording() {
        return recording;
    }

    protected String getStatusText() {
        // Wall time since the first start, so paused time is included, unlike elapsedMillis.
        // startTime is non-null whenever the notification is shown.
        long diffMillis = Calendar.getInstance().getTimeInMillis() - getStartTime().getTimeInMillis();
        SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
        // the value is a duration, so format it without the device's time zone offset
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatted as minutes and seconds only, so 125000 ms gives "02:05" and a full hour wraps
        // back to "00".
        String duration = durationFormat.format(new Date(diffMillis));
        return "scanned " + signalCount + " signals since " + duration;
    }

    /**
     * Acts only while actively recording; it detaches scanning and both readers but keeps the
     * results and counters.
     */
    public void pauseRecording() {
        if (recording && !paused) {
            BackspinSdk.Scan.removeListener(this);
            BackspinSdk.Sensor.removeReader(peakReader);
            BackspinSdk.Sensor.removeReader(altitudeReader);
            recording = false;
            paused = true;
            accumulateElapsed();
            updateNotification();
        }
    }

    /**
     * Already recording makes this a no-op.
     */
    public void startRecording() {
        if (recording)
            return;

        // Resume path: reuses the existing readers and results, and addReader hands back the
        // sensors again.
        if (paused) {
            BackspinSdk.Scan.addListener(this);
            peakSensor = BackspinSdk.Sensor.addReader(peakReader);
            altitudeSensor = BackspinSdk.Sensor.addReader(altitudeReader);
            recording = true;
            paused = false;
            // A new span starts here so the next accumulateElapsed counts only time after the
            // resume.
            resumeTime = Calendar.getInstance();
        } else {
            // A fresh session replaces the results object and counters even when the permission
            // check below fails.
            scanResults = new ScanResults();
            snapshotIndex = 0;
            signalCount = 0;
            setSensorFeatures(scanResults);

            // Without fine location nothing is attached and recording stays false, so the
            // notification update below removes the foreground state.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                BackspinSdk.Scan.addListener(this);
                // New reader instances for each session; the pause, resume and stop paths reuse
                // these same objects.
                peakReader = new SensorReader<WalkingSensorAccelerationPeak>() {
                };
                altitudeReader = new SensorReader<AltitudeSensor>() {
                };
                peakSensor = BackspinSdk.Sensor.addReader(peakReader);
                altitudeSensor = BackspinSdk.Sensor.addReader(altitudeReader);
                recording = true;
                paused = false;
                // Only a fresh start resets elapsed time; resuming keeps adding to it.
                elapsedMillis = 0;
                this.startTime = Calendar.getInstance();
                resumeTime = startTime;
            } else {
                Logger.e("Scan not started, permissions needed");
            }
        }

        // Runs on every branch, so the notification always matches the new state.
        updateNotification();
    }

    /**
     * Detaches and notifies only if actively recording. Stopping from paused just resets the
     * flags, since pausing already detached and accumulated time. The results stay held until the
     * next fresh start.
     */
    public ScanResults stopRecording() {
        if (recording) {
            // detach the scan and sensor readers
            BackspinSdk.Scan.removeListener(this);
            BackspinSdk.Sensor.removeReader(peakReader);
            BackspinSdk.Sensor.removeReader(altitudeReader);
            stopTime = Calendar.getInstance();
            accumulateElapsed();
            try {
                // Copies into a new Bundle so the stop marker is not added to the stored bound
                // extras.
                Bundle extras = new Bundle();
                if (this.extras != null) {
                    extras.putAll(this.extras);
                }
                // The stop action string is used as both key and value so the opened activity can
                // tell the recording was stopped.
                extras.putString("com.brinovo.android.backspin.action.stop", "com.brinovo.android.backspin.action.stop");
                PendingIntent bundlePendingIntent = createContentIntent(extras);
                if (bundlePendingIntent != null) {
                    // Launches the activity now; if the pending intent was cancelled, the
                    // exception is caught and printed.
                    bundlePendingIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        // Reset on every path, so any call leaves the service idle and the notification removed.
        recording = false;
        paused = false;
        updateNotification();
        return scanResults;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Stored for createContentIntent; each new bind replaces the previous extras.
        extras = intent.getExtras();
        return new BaseRecorderService.LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null or empty action becomes an empty string because switching on a null String
        // throws; unknown actions are ignored.
        switch (StringUtil.isEmpty(intent.getAction()) ? "" : intent.getAction()) {
            case "com.brinovo.android.backspin.action.start":
                startRecording();
                break;
            case "com.brinovo.android.backspin.action.pause":
                pauseRecording();
                break;
            case "com.brinovo.android.backspin.action.stop":
                stopRecording();
                break;
        }
        return START_NOT_STICKY;
    }
}

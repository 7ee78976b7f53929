/*
 * Stands in for the phone's Bluetooth LE radio and the Android Beacon Library's scan job, which Robolectric
 * can't run: the map SDK's own scan simulator (BeaconScanSimulator, set as the scan module's entry faker)
 * hands out a recorded scan (stubs/map/data/scans.json, in the SDK's recording format ScanResults), and each
 * scan period the library's ranging notifiers hear the end of a scan cycle for their ranged regions, as the
 * scan job tells them on a device; the scan module then takes the recorded entries in place of the radio's.
 *
 * Use: ScanReplay.play(context, Paths.get("stubs/map/data/scans.json")) once the SDK is initialised.
 */
package stubs.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.fingerprint.BeaconScanSimulator;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ScanReplay extends BeaconScanSimulator {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BeaconManager beaconManager;

    private ScanReplay(Context context, ScanResults recording) {
        snapshots = new ArrayList<>(recording.getSnapshots().values());
        beaconManager = BeaconManager.getInstanceForApplication(context);
    }

    public static ScanReplay play(Context context, Path recording) throws IOException {
        ScanReplay replay = new ScanReplay(context, ScanResults.deserialize(new String(Files.readAllBytes(recording), StandardCharsets.UTF_8)));
        BackspinSdk.getModules().getScanModule().setEntryFaker(replay);
        replay.handler.post(replay::cycle);
        return replay;
    }

    /**
     * Hands out the next recorded snapshot with its entries at their recorded time, the scan time the scan and
     * position modules take from the snapshot (as the SDK's BasePlayerService stamps them).
     */
    @Override
    public void setScanEntries(List<BeaconScanEntry> entries) {
        super.setScanEntries(entries);
        if (currentSnapshot != null)
            for (BeaconScanEntry entry : currentSnapshot.getScanEntries()) entry.setTimestamp((long) currentSnapshot.getTimestamp());
    }

    /**
     * The end of one scan cycle: nothing heard over the air; the scan module takes the next recorded snapshot.
     * The cycles end with the recording, or when a newer replay has taken the scan module's faker.
     */
    private void cycle() {
        for (Region region : new ArrayList<>(beaconManager.getRangedRegions()))
            for (RangeNotifier notifier : new ArrayList<>(beaconManager.getRangingNotifiers()))
                notifier.didRangeBeaconsInRegion(new ArrayList<>(), region);
        if (position < snapshots.size() && BackspinSdk.getModules().getScanModule().getEntryFaker() == this) handler.postDelayed(this::cycle, Math.max(beaconManager.getForegroundScanPeriod(), 100));
    }
}

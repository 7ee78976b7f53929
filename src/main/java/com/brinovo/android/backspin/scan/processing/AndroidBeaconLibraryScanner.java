/*
 * Wraps the Android Beacon Library as a BeaconScanner that turns ranged beacons into
 * BeaconScanEntry lists for one raw listener. setIntervals sets up the shared BeaconManager once:
 * a no-op RSSI filter, a zero distance calculator, a "backspin" parser and scan periods. It then
 * binds this object as consumer and registers it as range notifier. Ranging over a wildcard region
 * begins only when the library calls onBeaconServiceConnect. The synchronized setIntervals and
 * stop share the scanning flag, so setup runs once until a successful stop clears it.
 */
package com.brinovo.android.backspin.scan.processing;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.scan.listener.BeaconScanner;
import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import org.altbeacon.beacon.service.RssiFilter;

/**
 * [BeaconScanner] backed by the Android Beacon Library
 *
 * @property listener that will be called with the received raw scan data
 * @property context of the app
 * @property beaconManager instance to use
 */
public final class AndroidBeaconLibraryScanner implements BeaconScanner, BeaconConsumer, RangeNotifier {

    /**
     * All three identifiers are null, so the region matches every beacon the parsers accept; the
     * same instance is used to start and stop ranging.
     */
    private static final Region REGION = new Region("brinovo", null, null, null);

    /**
     * Only one listener is held; addRawListener replaces any earlier one and results go nowhere
     * while it is null.
     */
    private RawScanUpdateListener listener;
    private BeaconManager beaconManager;
    private Context context;
    /**
     * Set by setIntervals and cleared only when stop completes without a RemoteException.
     */
    private boolean scanning;


    public AndroidBeaconLibraryScanner(@NonNull final Context context) {
        // The application context is stored and used for getApplicationContext, bindService and
        // unbindService.
        this.context = context.getApplicationContext();
    }

    @Override
    public void unbindService(final ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public void onBeaconServiceConnect() {
        // A service connection arriving after stop has cleared the flag starts no ranging.
        if (scanning) {
            try {
                beaconManager.startRangingBeaconsInRegion(REGION);
            } catch (final RemoteException e) {
                Logger.Scan.e("AndroidBeaconLibraryScanner could not be started", e);
            }
        }
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        // Convert beacons to 'BeaconScanEntry' and call the listener
        if (listener != null) {
            // Entries from other parsers are skipped, so the list can be shorter than beacons; an
            // empty list is still delivered.
            final List<BeaconScanEntry> entries = new ArrayList<>(beacons.size());

            for (Beacon beacon : beacons) {
                // Only beacons decoded by the parser named "backspin" in setIntervals carry the
                // uuid, major and minor identifiers read below.
                if ("backspin".equals(beacon.getParserIdentifier())) {
                    entries.add(new BeaconScanEntry(
                            beacon.getManufacturer(),
                            beacon.getBluetoothName(),
                            beacon.getBluetoothAddress(),
                            beacon.getTxPower(),
                            beacon.getRssi(),
                            System.currentTimeMillis(),
                            beacon.getId1().toString(),
                            beacon.getId2().toInt(),
                            beacon.getId3().toInt()
                    ));
                }
            }

            listener.onRawScanUpdate(entries);
        }
    }

    @Override
    public void addRawListener(final RawScanUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setIntervals(final long foreground, final long background) {
        // A repeated call while scanning returns early, so new intervals take effect only after
        // stop.
        if (scanning) {
            return;
        }

        this.scanning = true;
        // Both settings are static library state and apply to every BeaconManager user in the
        // process.
        BeaconManager.setRssiFilterImplClass(NoOpRssiFilter.class);

        // Use a calculator that always returns 0
        Beacon.setDistanceCalculator(new ZeroDistanceCalculator());

        // The layout reads identifier 1 from bytes 4-19, identifier 2 from bytes 20-21, identifier
        // 3 from bytes 22-23 and power from byte 24.
        beaconManager = BeaconManager.getInstanceForApplication(context);

        // Adding custom layout parser
        beaconManager.getBeaconParsers().add(
                new BeaconParser("backspin")
                        .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24")
        );

        beaconManager.setForegroundScanPeriod(foreground);
        beaconManager.setBackgroundScanPeriod(background);

        // Binding leads to onBeaconServiceConnect, which starts the actual ranging once scanning
        // is set.
        beaconManager.bind(this);

        beaconManager.addRangeNotifier(this);
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public boolean bindService(final Intent intent, final ServiceConnection connection, final int mode) {
        return context.bindService(intent, connection, mode);
    }

    @Override
    public synchronized void stop() {
        // If stopping throws, unbind and the resets are skipped, scanning stays true and a later
        // stop tries again.
        if (beaconManager != null && scanning) {
            try {
                beaconManager.removeAllRangeNotifiers();
                beaconManager.stopRangingBeaconsInRegion(REGION);
                beaconManager.unbind(this);
                beaconManager = null;
                scanning = false;
            } catch (final RemoteException e) {
                Logger.Scan.e("AndroidBeaconLibraryScanner could not be stopped", e);
            }
        }
    }

    /**
     * Filter that ignores all measurements
     */
    public static class NoOpRssiFilter implements RssiFilter {

        @Override
        public double calculateRssi() {
            return 0.0;
        }

        /**
         * Measurements are discarded, so the filter keeps no state.
         */
        @Override
        public void addMeasurement(final Integer integer) {

        }

        @Override
        public int getMeasurementCount() {
            return 0;
        }

        @Override
        public boolean noMeasurementsAvailable() {
            return false;
        }
    }

    /**
     * Calculator that always returns 0.0
     */
    public static class ZeroDistanceCalculator implements org.altbeacon.beacon.distance.DistanceCalculator {

        /**
         * Every beacon gets distance 0.0 whatever its RSSI or power; no distance is forwarded in
         * BeaconScanEntry anyway.
         */
        @Override
        public double calculateDistance(final int rssi, final double distance) {
            return 0.0;
        }
    }

}

/*
 * Collects tx-power readings from known iBeacons during a BLE scan. start stores the
 * BeaconScanProcessor and registers a callback whose single and batch results both go to
 * handleScanResult, which parses the scan record, keeps only beacons the processor recognises and
 * appends a timestamped BeaconBatteryScanEntity. reportResults hands a copy of the collected
 * entries to a listener and stops the scan; entries are never cleared, so repeated reports include
 * earlier readings.
 */
package com.brinovo.android.backspin.scan.battery;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.scan.processing.BeaconScanProcessor;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.ArrayList;
import java.util.List;

@RequiresApi
public class BeaconBatteryScanner {

    /**
     * Null when the adapter offers no LE scanner, for example while Bluetooth is off; start and
     * reportResults check for this.
     */
    private BluetoothLeScanner leScanner;
    private BeaconScanProcessor beaconStore;
    /**
     * Placeholder with no overrides until startScan replaces it with the forwarding callback.
     */
    private ScanCallback scanCallback = new ScanCallback() {
    };
    private List<BeaconBatteryScanEntity> scanEntries = new ArrayList<>();

    public BeaconBatteryScanner(final @NonNull BluetoothManager scanner) {
        leScanner = scanner.getAdapter().getBluetoothLeScanner();
    }

    /**
     * Two steps: the processor's filterEntry must accept the uuid/major/minor triple, then the
     * known beacons are searched linearly for one with the same identifier; null if either step
     * fails.
     */
    private Beacon findBeacon(final String uuid, final int major, final int minor) {
        final BeaconScanEntry scanEntry = beaconStore.filterEntry(createScanEntry(uuid, major, minor));
        if (scanEntry != null) {
            final List<Beacon> beacons = beaconStore.getKnownBeacons();
            for (final Beacon b : beacons) {
                if (b.getBeaconIdentifier().equals(scanEntry.getBeaconIdentifier())) {
                    return b;
                }
            }
        }

        return null;
    }

    private void startScan() {
        scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(final List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Each batched result is handled exactly like a single one.
                for (final ScanResult sr : results) {
                    handleScanResult(sr);
                }
            }

            @Override
            public void onScanResult(final int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);
                handleScanResult(result);
            }
        };

        leScanner.startScan(scanCallback);
    }

    private void handleScanResult(final ScanResult result) {
        // A null filterType makes parseAll try every advertising structure; the service data
        // supplies tx power when the payload lacks it.
        final List<IBeaconPacket> packets = IBeaconPacket.parseAll(
                result.getScanRecord().getBytes()
                , result.getScanRecord().getServiceData()
                , null);

        if (!packets.isEmpty()) {
            // Only the first parsed packet is used; any further packets in the same record are
            // ignored.
            final IBeaconPacket packet = packets.get(0);
            final Beacon beacon = findBeacon(packet.getUuidString(), packet.getMajor(), packet.getMinor());
            if (beacon == null) {
                return;
            }

            Logger.Scan.i("BATTERY SCAN: " + result.getDevice().getName() + " " + beacon.getMajor() + ":" + beacon.getMinor() + " -> " + packet.getTxPower());
            // txPower is Integer.MIN_VALUE when neither the payload nor the service data carried
            // it, and such readings are still recorded.
            scanEntries.add(new BeaconBatteryScanEntity(beacon.getUuid(), beacon.getMajor(), beacon.getMinor(), packet.getTxPower(), System.currentTimeMillis()));
        }
    }

    private BeaconScanEntry createScanEntry(final String uuid, final int major, final int minor) {
        return new BeaconScanEntry(0, "", "", 0, 0, 0L, uuid, major, minor);
    }

    public void reportResults(final @NonNull ResultListener listener) {
        // The listener gets a copy, so later scan results do not change the list it holds.
        listener.onResults(new ArrayList<>(scanEntries));
        // Skipped when BLE was unavailable; the collected entries stay in place after stopping.
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
        }
    }

    public void start(BeaconScanProcessor beaconStore) {
        if (leScanner == null) {
            Logger.Scan.e("Could not scan for battery states. BLE not available");
            return;
        }
        this.beaconStore = beaconStore;
        startScan();
    }

    public interface ResultListener {
        void onResults(List<BeaconBatteryScanEntity> result);
    }
}

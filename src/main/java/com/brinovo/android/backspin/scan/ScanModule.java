/*
 * Runs beacon scanning and turns raw scan entries into processed results for subscribers. start
 * checks for Bluetooth LE and fine location permission, registers a callback with the beacon
 * scanner, and builds a fresh scan processor and battery monitor; stopScanning tears these down
 * again. Each raw update passes through processScan, which feeds raw listeners, optionally swaps
 * in an entry faker's snapshot, adds the entries to the processor under a timestamp, then hands
 * processed results to scan listeners. One monitor on this object guards the running flag, both
 * listener lists and the processor.
 */
package com.brinovo.android.backspin.scan;

import android.content.Context;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.config.GlobalConfig;
import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.scan.battery.BeaconBatteryScanManager;
import com.brinovo.android.backspin.scan.helper.ScanHelper;
import com.brinovo.android.backspin.scan.listener.BeaconScanner;
import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;
import com.brinovo.android.backspin.scan.processing.BeaconScanProcessor;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public class ScanModule extends BaseModule {
    private final BeaconScanner beaconScanner;
    private final ScanHelper helper;
    private final List<ScanUpdateListener> scanListeners;
    private final List<RawScanUpdateListener> rawScanListeners;
    private final Context context;
    private final DataConfig dataConfig;
    private final GlobalConfig globalConfig;
    private final Function0<PositioningConfig> positioningConfig;
    /**
     * Created by start and cleared by stopScanning; processScan reads it only while running is
     * true, under the same lock.
     */
    private BeaconScanProcessor scanProcessor;
    private BeaconBatteryScanManager batteryMonitor;
    /**
     * Optional source of substitute entries; when it holds a snapshot, that snapshot's entries and
     * timestamp replace the scanned ones in processScan.
     */
    private ScanEntryFaker entryFaker;
    private boolean running;

    public ScanModule(Context applicationContext, DataConfig dataConfig, GlobalConfig globalConfig, Function0<PositioningConfig> positioningConfig, BeaconScanner beaconScanner) {
        this.context = applicationContext;
        this.dataConfig = dataConfig;
        this.globalConfig = globalConfig;
        this.positioningConfig = positioningConfig;
        this.beaconScanner = beaconScanner;
        this.helper = new ScanHelper(applicationContext);
        this.scanListeners = new ArrayList<>();
        this.rawScanListeners = new ArrayList<>();
        Logger.Scan.i("scan module initialized");
    }

    private final void processScan(final List<BeaconScanEntry> results) {
        synchronized (this) {
            // Updates arriving before start or after stopScanning are dropped here.
            if (running) {
                // Raw listeners see the entries exactly as scanned, before any faker substitution.
                for (RawScanUpdateListener listener : rawScanListeners) {
                    listener.onRawScanUpdate(results);
                }

                final List<BeaconScanEntry> entries = applyEntryFaker(results);
                // a faked snapshot brings its own timestamp
                ScanEntryFaker faker = entryFaker;
                ScanSnapshot snapshot;
                long date;
                // The snapshot is read into a local so the null check and the timestamp read use
                // the same object; without one, the current wall-clock time in milliseconds is
                // used.
                if (faker != null && (snapshot = faker.getSnapshot()) != null) {
                    date = (long) snapshot.getTimestamp();
                } else {
                    date = System.currentTimeMillis();
                }
                scanProcessor.addEntries(date, entries);

                for (ScanUpdateListener listener : scanListeners) {
                    // Each listener receives a list made by toList, taken after the new entries
                    // were added to the processor.
                    listener.onScanUpdate(CollectionsKt.toList(scanProcessor.getResults()));
                }
            }
        }
    }

    // replaces the scanned entries with the faker's current snapshot, if there is one
    private final List<BeaconScanEntry> applyEntryFaker(List<? extends BeaconScanEntry> results) {
        ScanEntryFaker faker = entryFaker;
        if (faker != null) {
            // A faker is given the real entries even when a snapshot then replaces them; with no
            // faker or no snapshot the input is returned unchanged.
            faker.setScanEntries((List) results);
            if (faker.getSnapshot() != null) {
                results = faker.getSnapshot().getScanEntries();
            }
        }
        return (List<BeaconScanEntry>) results;
    }

    public final boolean addListener(ScanUpdateListener listener) {
        synchronized (this) {
            return scanListeners.add(listener);
        }
    }

    public void stop() {
        synchronized (this) {
            // stopScanning runs while this lock is held; the monitor is reentrant, so its own
            // synchronized block does not block.
            if (running) {
                stopScanning();
            }

            scanListeners.clear();
            rawScanListeners.clear();
        }
    }

    public final ScanEntryFaker getEntryFaker() {
        return entryFaker;
    }

    public final boolean hasEntryFaker() {
        return entryFaker != null;
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean removeListener(ScanUpdateListener listener) {
        synchronized (this) {
            return scanListeners.remove(listener);
        }
    }

    public final void setEntryFaker(ScanEntryFaker entryFaker) {
        this.entryFaker = entryFaker;
    }

    public final void start(List<? extends Beacon> knownBeacons, CryptoV2KeyContainer cryptoV2KeyContainer) {
        synchronized (this) {
            if (running) {
                Logger.Notification.w("scan already started");
                return;
            }

            if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                throw new UnsupportedOperationException("requires Bluetooth LE");
            }
            // A result of -1 is PackageManager.PERMISSION_DENIED.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == -1) {
                throw new UnsupportedOperationException("insufficient permissions");
            }

            // The lambda returns Unit.INSTANCE because the adapter wraps a Kotlin Function1, which
            // must return a value.
            RawScanListenerAdapter scanCallback = new RawScanListenerAdapter(list -> {
                processScan((List<BeaconScanEntry>) list);
                return Unit.INSTANCE;
            });
            beaconScanner.addRawListener(scanCallback);
            // The callback is registered before the processor exists, but it cannot act yet:
            // processScan needs this lock, and running is still false.
            scanProcessor = new BeaconScanProcessor(globalConfig, positioningConfig, knownBeacons, cryptoV2KeyContainer);
            // Both intervals come from the positioning config, each value multiplied by 1000; the
            // config supplier is invoked separately for each.
            beaconScanner.setIntervals(positioningConfig.invoke().getBeaconScanDuration().getValue() * 1000, positioningConfig.invoke().getTimeBetweenBeaconScans().getValue() * 1000);
            batteryMonitor = new BeaconBatteryScanManager(context, positioningConfig, dataConfig, scanProcessor);
            batteryMonitor.start();
            running = true;
            Logger.Scan.i("scan module started");
        }
    }

    public final void stopScanning() {
        synchronized (this) {
            if (!running) {
                Logger.Scan.w("scan already stopped");
            } else {

                beaconScanner.addRawListener((RawScanUpdateListener) null);
                BeaconBatteryScanManager monitor = batteryMonitor;
                if (monitor != null) {
                    monitor.stop();
                }
                beaconScanner.stop();

                // Clearing these fields lets the next start build a new processor and monitor;
                // running is cleared last, all under the lock.
                batteryMonitor = null;
                scanProcessor = null;
                running = false;
                Logger.Scan.i("scan module stopped");
            }
        }
    }
}

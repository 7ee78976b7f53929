/*
 * Turns batches of beacon scans into positions and passes them to listeners and analytics. start
 * registers a scan callback, attaches the walking and altitude helpers as configured and pushes a
 * private copy of the positioning config, and stop undoes each of these. Each scan batch runs
 * processScans. It gathers levels, regions, config, motion and altitude into
 * CalculationParameters, taken from the scan faker's snapshot when one is present, and hands them
 * to PositionCalculator. Listener changes, start, stop, dispose and scan processing all lock on
 * the module itself, so a batch never runs in the middle of a start or stop.
 */
package com.brinovo.android.backspin.position;

import kotlin.Unit;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.position.calculation.PositionCalculator;
import com.brinovo.android.backspin.position.calculation.adaptive.AdaptiveConfigAdjuster;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.position.model.PositionZoneFiltering;
import com.brinovo.android.backspin.position.tracking.AltitudeTracker;
import com.brinovo.android.backspin.position.tracking.WalkingObserver;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;
import com.brinovo.android.backspin.sensor.SensorModule;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public class PositionModule extends BaseModule {

    private final ConfigurationManager configurationManager;
    private final ScanModule scanModule;
    private final SensorModule sensorModule;
    private final AnalyticsModule analyticsModule;
    private final Function1<IndoorLocation, IndoorLocation> snapToPathFunction;

    private final PositionCalculator calculator;
    private final WalkingObserver walkingObserver;
    private final AltitudeTracker altitudeTracker;
    private final AdaptiveConfigAdjuster adaptivePositioner;

    /**
     * Guarded by the module's own monitor, because processScans iterates this list while holding
     * that lock.
     */
    private final List<PositionUpdateListener> listeners;

    /**
     * Copy of the top config that start pushes to the manager and stop removes again. It is set
     * and cleared together with started.
     */
    private PositioningConfig positioningConfig;
    private Position lastPosition;
    /**
     * When non-null, it overrides both currentPosition and what processScans publishes, while
     * lastPosition keeps recording calculated results.
     */
    private Position forcedPosition;
    private boolean started;

    /**
     * Empty lists rather than null at construction and after stop. In between, they hold whatever
     * start received.
     */
    private List<? extends Level> levels;
    private List<? extends Region> regions;
    private PositionZoneFiltering zoneFiltering;

    /**
     * Added to the scan module in start and removed in stop. Each batch it receives is handled by
     * processScans under the module lock.
     */
    private final ScanUpdateListener scanListener = new ScanUpdateListener() {
        @Override
        public final void onScanUpdate(List<BeaconScanResult> it) {
            PositionModule positionModule = PositionModule.this;
            positionModule.processScans(it);
        }
    };

    public PositionModule(
            ConfigurationManager configurationManager,
            ScanModule scanModule,
            SensorModule sensorModule,
            AnalyticsModule analyticsModule,
            Function1<? super IndoorLocation, ? extends IndoorLocation> snapToPathFunction
    ) {
        this.configurationManager = configurationManager;
        this.scanModule = scanModule;
        this.sensorModule = sensorModule;
        this.analyticsModule = analyticsModule;
        // An unchecked cast narrows the wildcard function type so it can be stored in a field of
        // fixed type. The calculator receives the original reference.
        this.snapToPathFunction = (Function1<IndoorLocation, IndoorLocation>) snapToPathFunction;
        this.levels = CollectionsKt.emptyList();
        this.regions = CollectionsKt.emptyList();
        // Callback handed to the calculator; resets the altitude sensor's base altitude.
        final class AltitudeReset extends Lambda implements Function0 {
            AltitudeReset() {
                super(0);
            }

            public final void resetAltitude() {
                // Reads the altitudeTracker field when invoked, not when created, because that
                // field is assigned only after the calculator is built. It does nothing while no
                // altitude sensor is attached.
                PositionModule.this.altitudeTracker.suspend();
            }

            @Override
            public Object invoke() {
                resetAltitude();
                return Unit.INSTANCE;
            }
        }
        this.calculator = new PositionCalculator(new AltitudeReset(), snapToPathFunction);
        this.walkingObserver = new WalkingObserver(sensorModule);
        this.altitudeTracker = new AltitudeTracker(sensorModule);
        this.adaptivePositioner = new AdaptiveConfigAdjuster();
        this.listeners = new ArrayList<>();
        Logger.Position.i("position module initialized");
    }
    /**
     * ArrayList accepts duplicates, so a listener added twice receives each update twice. The
     * result is always true.
     */
    public final boolean addListener(PositionUpdateListener listener) {
        boolean add;
        synchronized (this) {
            add = this.listeners.add(listener);
        }
        return add;
    }

    /**
     * stop locks the same monitor again, which Java allows because intrinsic locks are reentrant.
     */
    public void dispose() {
        synchronized (this) {
            if (this.started) {
                stop();
            }
            this.listeners.clear();
        }
    }

    public final Position currentPosition() {
        // Read without the lock. A forced position wins, and the result is null until a position
        // has been calculated or forced.
        Position position = this.forcedPosition;
        return position != null ? position : this.lastPosition;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final boolean removeListener(PositionUpdateListener listener) {
        boolean remove;
        synchronized (this) {
            // Removes only the first matching entry, so a listener added twice stays registered
            // once.
            remove = this.listeners.remove(listener);
        }
        return remove;
    }

    public final void start(List<? extends Level> levels, List<? extends Region> regions, PositionZoneFiltering zoneFiltering) {
        PositioningConfig clone;
        synchronized (this) {
            // A start call while already started is ignored, including the levels, regions and
            // filtering passed to it.
            if (!this.started) {
                this.levels = levels;
                this.regions = regions;
                this.zoneFiltering = zoneFiltering;
                // Each helper is attached only if its flag is on in the top config at start time.
                // stop detaches both regardless.
                if (this.configurationManager.getTopPositioningConfig().getAdaptivePositioningEnabled().getValue()) {
                    this.walkingObserver.attach();
                }
                if (this.configurationManager.getTopPositioningConfig().getScoreBasedLevelDetectionEnabled().getValue()) {
                    this.altitudeTracker.attach();
                }
                // A duplicate of the current top config is pushed and kept, so that stop can
                // remove exactly this instance.
                clone = this.configurationManager.getTopPositioningConfig().duplicate();
                this.configurationManager.pushPositioningConfig(clone);
                this.positioningConfig = clone;
                this.started = true;
                // The scan callback is added last, after the config push and after started is set.
                this.scanModule.addListener(this.scanListener);
                Logger.Position.i("position module started");
            }
        }
    }

    public final void stop() {
        synchronized (this) {
            if (this.started) {
                // The scan callback is removed first so that no further batches are delivered
                // while the rest is torn down.
                this.scanModule.removeListener(this.scanListener);
                this.walkingObserver.detach();
                this.altitudeTracker.detach();
                ConfigurationManager configurationManager = this.configurationManager;
                PositioningConfig positioningConfig = this.positioningConfig;
                // start sets this field in the same locked block that sets started, so it is
                // expected to be present here.
                if (positioningConfig == null) {
                    throw new NullPointerException();
                }
                configurationManager.removePositioningConfig(positioningConfig);
                this.positioningConfig = null;
                this.levels = CollectionsKt.emptyList();
                this.regions = CollectionsKt.emptyList();
                this.zoneFiltering = null;
                this.started = false;
                Logger.Position.i("position module stopped");
            } else {
                Logger.Position.w("position already stopped");
            }
        }
    }

    private final void processScans(List<? extends BeaconScanResult> scans) {
        synchronized (this) {
            // Every batch counts as one step for the walking observer, even when no position
            // results.
            this.walkingObserver.countStep();
            Float altitude = this.altitudeTracker.getAltitude();
            // Formats with two decimals in the default locale, so 12.3456 becomes "12.35" (or
            // "12,35" in locales with a decimal comma). With no attached altitude sensor the
            // argument is null and the text is "null".
            String altitudeText = String.format("%.2f", Arrays.copyOf(new Object[]{altitude != null ? Double.valueOf(altitude.floatValue()) : null}, 1));
            Logger.DebugVisualizer.post("altimeter_altitude_relative", altitudeText);
            // When the scan module has an entry faker, time, motion and altitude come from its
            // snapshot instead of the clock and the sensors.
            CalculationParameters result = this.scanModule.hasEntryFaker() ? buildResultWithFaker(scans) : buildResult(scans);
            // The adaptive adjustment changes the config inside the parameters before the
            // calculation, using this batch's walking state and floor.
            if (result.getConfig().getAdaptivePositioningEnabled().getValue()) {
                this.adaptivePositioner.applyMovement(result.getConfig(), result.isWalking(), result.getFloor());
            }
            Position calculated = this.calculator.calculate(result);
            // A null calculation leaves the last position unchanged rather than clearing it.
            if (calculated != null) {
                this.lastPosition = calculated;
            }
            // A forced position replaces the calculated one for analytics and listeners, while
            // lastPosition still holds the calculated value.
            Position position = this.forcedPosition;
            if (position != null) {
                calculated = position;
            }
            // Nothing is published when there is neither a calculated nor a forced position.
            if (calculated == null) {
                return;
            }
            reportLocation(calculated);
            // Listeners run while the module lock is held. A listener that adds or removes
            // listeners from this callback changes the list during the for-each, which the
            // ArrayList iterator rejects.
            for (PositionUpdateListener listener : this.listeners) {
                listener.onPositionUpdated(calculated);
            }
        }
    }

    private final void reportLocation(Position position) {
        // Queues one analytics event for each published position, including a forced one.
        this.analyticsModule.createEvent("location_updated").setIndoorLocation(position.getIndoorLocation()).enqueue();
    }

    private final CalculationParameters buildResult(List<? extends BeaconScanResult> scans) {
        List<? extends Level> levels = this.levels;
        List<? extends Region> regions = this.regions;
        // Uses the manager's current top config, not the positioningConfig field.
        PositioningConfig topPositioningConfig = this.configurationManager.getTopPositioningConfig();
        long timestamp = System.currentTimeMillis();
        // Passes the forced position when one is set, otherwise the last calculated one.
        Position currentPosition = currentPosition();
        PositionZoneFiltering positionZoneFiltering = this.zoneFiltering;
        boolean isMoving = this.walkingObserver.isMoving();
        int stepCount = this.walkingObserver.getStepCount();
        Float altitude = this.altitudeTracker.getAltitude();
        // The float altitude is widened to Double and stays null when no altitude sensor is
        // attached.
        return new CalculationParameters(levels, regions, topPositioningConfig, timestamp, scans, currentPosition, positionZoneFiltering, isMoving, stepCount, altitude != null ? Double.valueOf(altitude.floatValue()) : null);
    }

    private final CalculationParameters buildResultWithFaker(List<? extends BeaconScanResult> scans) {
        List<? extends Level> levels = this.levels;
        List<? extends Region> regions = this.regions;
        PositioningConfig topPositioningConfig = this.configurationManager.getTopPositioningConfig();
        ScanEntryFaker entryFaker = this.scanModule.getEntryFaker();
        // The timestamp stays 0 when there is no faker or snapshot. A snapshot timestamp is cast
        // to long, which drops any fractional part.
        long timestamp = 0L;
        if (entryFaker != null) {
            ScanSnapshot snapshot = entryFaker.getSnapshot();
            if (snapshot != null) {
                timestamp = (long) snapshot.getTimestamp();
            }
        }
        Position currentPosition = currentPosition();
        PositionZoneFiltering positionZoneFiltering = this.zoneFiltering;
        ScanEntryFaker movingFaker = this.scanModule.getEntryFaker();
        Boolean movingValue = null;
        if (movingFaker != null) {
            ScanSnapshot movingSnapshot = movingFaker.getSnapshot();
            if (movingSnapshot != null) {
                movingValue = movingSnapshot.isMoving();
            }
        }
        // Unlike time and altitude, the moving flag has no fallback, so a missing faker, snapshot
        // or flag throws here.
        if (movingValue == null) {
            throw new NullPointerException();
        }
        boolean moving = movingValue;
        // The step count still comes from the real walking observer, not from the snapshot.
        int stepCount = this.walkingObserver.getStepCount();
        ScanEntryFaker altitudeFaker = this.scanModule.getEntryFaker();
        // The relative altitude may stay null and is passed on to the calculation as it is.
        Double relativeAltitude = null;
        if (altitudeFaker != null) {
            ScanSnapshot altitudeSnapshot = altitudeFaker.getSnapshot();
            if (altitudeSnapshot != null) {
                relativeAltitude = altitudeSnapshot.getRelativeAltitude();
            }
        }
        return new CalculationParameters(levels, regions, topPositioningConfig, timestamp, scans, currentPosition, positionZoneFiltering, moving, stepCount, relativeAltitude);
    }
}

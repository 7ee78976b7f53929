/*
 * Retunes positioning config values from how much the user has recently moved. applyMovement first
 * feeds the walking flag and count into a MovementIndicator, then passes the new indicator to each
 * adjuster in list order. Every adjuster writes one setting of the given config in place and posts
 * the new value to the debug visualizer. Five adjusters map the indicator linearly from their
 * adaptive range onto their adaptive min..max and round the result, while the sixth turns the
 * plain-average flag on or off.
 */
package com.brinovo.android.backspin.position.calculation.adaptive;

import android.view.animation.LinearInterpolator;

import kotlin.Unit;

import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.DoubleUtil;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdaptiveConfigAdjuster {
    /**
     * Rises by the count squared on non-walking updates and falls by the count to the power 2.6 on
     * walking ones.
     */
    private final MovementIndicator movementIndicator;
    /**
     * Android's LinearInterpolator returns its input unchanged, so the mapping from range fraction
     * to value is a straight line.
     */
    private final LinearInterpolator interpolator;
    private final List<Function2<PositioningConfig, Double, Unit>> adjusters;

    /**
     * Maps the indicator onto the publish interval; interpolateFor has already rounded, so the int
     * cast drops no fraction.
     */
    final class PublishIntervalAdjuster extends Lambda implements Function2 {
        PublishIntervalAdjuster() {
            super(2);
        }

        public final void applyToConfig(PositioningConfig positioningConfig, double indicator) {
            Intrinsics.checkNotNullParameter(positioningConfig, "config");
            PositioningConfig.PositionPublishInterval positionPublishInterval = positioningConfig.getPositionPublishInterval();
            positionPublishInterval.setValue((int) AdaptiveConfigAdjuster.interpolateFor(AdaptiveConfigAdjuster.this, indicator, positionPublishInterval.getAdaptiveMin(), positionPublishInterval.getAdaptiveMax(), positionPublishInterval.getAdaptiveRangeStart(), positionPublishInterval.getAdaptiveRangeStop()));
            Logger.DebugVisualizer.post("publish_interval", String.valueOf(positionPublishInterval.getValue()));
        }

        @Override
        public Object invoke(Object config, Object indicator) {
            // Function2 entry point: unboxes the indicator, which applyMovement passes as a
            // Double, and always returns Unit.
            applyToConfig((PositioningConfig) config, ((Number) indicator).doubleValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Same scheme applied to the evolving-average history size that PositionCalculator reads.
     */
    final class PositionHistorySizeAdjuster extends Lambda implements Function2 {
        PositionHistorySizeAdjuster() {
            super(2);
        }

        public final void applyToConfig(PositioningConfig positioningConfig, double indicator) {
            Intrinsics.checkNotNullParameter(positioningConfig, "config");
            PositioningConfig.PositionEvolvingWeightedAverageHistorySize positionEvolvingWeightedAverageHistorySize = positioningConfig.getPositionEvolvingWeightedAverageHistorySize();
            positionEvolvingWeightedAverageHistorySize.setValue((int) AdaptiveConfigAdjuster.interpolateFor(AdaptiveConfigAdjuster.this, indicator, positionEvolvingWeightedAverageHistorySize.getAdaptiveMin(), positionEvolvingWeightedAverageHistorySize.getAdaptiveMax(), positionEvolvingWeightedAverageHistorySize.getAdaptiveRangeStart(), positionEvolvingWeightedAverageHistorySize.getAdaptiveRangeStop()));
            Logger.DebugVisualizer.post("position_history_size", String.valueOf(positionEvolvingWeightedAverageHistorySize.getValue()));
        }

        @Override
        public Object invoke(Object config, Object indicator) {
            applyToConfig((PositioningConfig) config, ((Number) indicator).doubleValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Same scheme applied to the beacon RSSI history size.
     */
    final class RssiHistorySizeAdjuster extends Lambda implements Function2 {
        RssiHistorySizeAdjuster() {
            super(2);
        }

        public final void applyToConfig(PositioningConfig positioningConfig, double indicator) {
            Intrinsics.checkNotNullParameter(positioningConfig, "config");
            PositioningConfig.BeaconRssiHistorySize beaconRssiHistorySize = positioningConfig.getBeaconRssiHistorySize();
            beaconRssiHistorySize.setValue((int) AdaptiveConfigAdjuster.interpolateFor(AdaptiveConfigAdjuster.this, indicator, beaconRssiHistorySize.getAdaptiveMin(), beaconRssiHistorySize.getAdaptiveMax(), beaconRssiHistorySize.getAdaptiveRangeStart(), beaconRssiHistorySize.getAdaptiveRangeStop()));
            Logger.DebugVisualizer.post("rssi_history_size", String.valueOf(beaconRssiHistorySize.getValue()));
        }

        @Override
        public Object invoke(Object config, Object indicator) {
            applyToConfig((PositioningConfig) config, ((Number) indicator).doubleValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Same scheme applied to the beacon timeout.
     */
    final class BeaconTimeoutAdjuster extends Lambda implements Function2 {
        BeaconTimeoutAdjuster() {
            super(2);
        }

        public final void applyToConfig(PositioningConfig positioningConfig, double indicator) {
            Intrinsics.checkNotNullParameter(positioningConfig, "config");
            PositioningConfig.BeaconTimeout beaconTimeout = positioningConfig.getBeaconTimeout();
            beaconTimeout.setValue((int) AdaptiveConfigAdjuster.interpolateFor(AdaptiveConfigAdjuster.this, indicator, beaconTimeout.getAdaptiveMin(), beaconTimeout.getAdaptiveMax(), beaconTimeout.getAdaptiveRangeStart(), beaconTimeout.getAdaptiveRangeStop()));
            Logger.DebugVisualizer.post("beacon_timeout", String.valueOf(beaconTimeout.getValue()));
        }

        @Override
        public Object invoke(Object config, Object indicator) {
            applyToConfig((PositioningConfig) config, ((Number) indicator).doubleValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the others, stores the rounded double without an int cast, so the radius still lands
     * on whole numbers.
     */
    final class SmartRadiusAdjuster extends Lambda implements Function2 {
        SmartRadiusAdjuster() {
            super(2);
        }

        public final void applyToConfig(PositioningConfig positioningConfig, double indicator) {
            Intrinsics.checkNotNullParameter(positioningConfig, "config");
            PositioningConfig.SmartPositionRadius smartPositionRadius = positioningConfig.getSmartPositionRadius();
            smartPositionRadius.setValue(AdaptiveConfigAdjuster.interpolateFor(AdaptiveConfigAdjuster.this, indicator, smartPositionRadius.getAdaptiveMin(), smartPositionRadius.getAdaptiveMax(), smartPositionRadius.getAdaptiveRangeStart(), smartPositionRadius.getAdaptiveRangeStop()));
            Logger.DebugVisualizer.post("smart_radius", String.valueOf(smartPositionRadius.getValue()));
        }

        @Override
        public Object invoke(Object config, Object indicator) {
            applyToConfig((PositioningConfig) config, ((Number) indicator).doubleValue());
            return Unit.INSTANCE;
        }
    }

    public AdaptiveConfigAdjuster() {
        // Exponents 2.0 for increases and 2.6 for decreases, so for counts above 1 walking pulls
        // the indicator down faster than not walking raises it.
        this.movementIndicator = new MovementIndicator(2.0d, 2.6d);
        this.interpolator = new LinearInterpolator();
        // each adjuster maps the movement indicator onto one config value
        this.adjusters = CollectionsKt.listOf(new Function2[]{new PublishIntervalAdjuster(), new PositionHistorySizeAdjuster(), new RssiHistorySizeAdjuster(), new BeaconTimeoutAdjuster(), new SmartRadiusAdjuster(), PlainAverageAdjuster.INSTANCE});
    }

    // Position of value within [rangeStart, rangeStop], clamped to 0..1.
    private final double rangeFraction(double value, double rangeStart, double rangeStop) {
        // Below the range gives 0 and above it gives 1; e.g. value 30 in range 20..60 gives
        // (30-20)/(60-20) = 0.25.
        if (value < rangeStart) {
            return 0.0d;
        }
        return value > rangeStop ? 1.0d : (value - rangeStart) / (rangeStop - rangeStart);
    }

    private final double interpolate(double value, double min, double max, double rangeStart, double rangeStop) {
        // Scales the fraction onto min..max and rounds to the nearest whole number; e.g. fraction
        // 0.25 with min 2 and max 10 gives 2 + 8*0.25 = 4. The fraction passes through a float, so
        // very fine differences are lost.
        return Math.round((max - min) * ((double) this.interpolator.getInterpolation((float) rangeFraction(value, rangeStart, rangeStop))) + min);
    }

    /**
     * Static bridge through which the inner adjuster classes reach the private interpolate of
     * their enclosing instance.
     */
    public static final double interpolateFor(AdaptiveConfigAdjuster adjuster, double value, double min, double max, double rangeStart, double rangeStop) {
        return adjuster.interpolate(value, min, max, rangeStart, rangeStop);
    }

    public final void applyMovement(PositioningConfig positioningConfig, boolean walking, int count) {
        Intrinsics.checkNotNullParameter(positioningConfig, "config");
        Logger.DebugVisualizer.post("walking", String.valueOf(walking));
        // Must come before the loop so that every adjuster in one call sees the same, updated
        // indicator.
        this.movementIndicator.update(walking, count);
        Logger.Position.d("new movement indicator: " + this.movementIndicator.getIndicator());
        Logger.DebugVisualizer.post("movement_indicator", String.valueOf(DoubleUtil.roundDecimals(this.movementIndicator.getIndicator(), 2)));
        // Runs in the order built in the constructor; each adjuster reads and writes only its own
        // setting, so none depends on another's output.
        for (Function2 adjuster : this.adjusters) {
            adjuster.invoke(positioningConfig, Double.valueOf(this.movementIndicator.getIndicator()));
        }
    }
}

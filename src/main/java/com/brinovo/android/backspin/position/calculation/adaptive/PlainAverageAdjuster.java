/*
 * Sixth entry in AdaptiveConfigAdjuster's list: instead of interpolating, it turns plain position
 * averaging on or off from the movement indicator and posts the flag to the debug visualizer. One
 * shared INSTANCE is used.
 */
package com.brinovo.android.backspin.position.calculation.adaptive;

import kotlin.Unit;

import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PlainAverageAdjuster extends Lambda implements Function2 {
    public static final PlainAverageAdjuster INSTANCE = new PlainAverageAdjuster();

    PlainAverageAdjuster() {
        super(2);
    }

    public final void apply(PositioningConfig positioningConfig, double indicator) {
        Intrinsics.checkNotNullParameter(positioningConfig, "config");
        PositioningConfig.PositionPlainAverageEnabled positionPlainAverageEnabled = positioningConfig.getPositionPlainAverageEnabled();
        // The range start acts as a strict threshold: with a start of 100, an indicator of 100
        // disables plain averaging and 100.5 enables it.
        positionPlainAverageEnabled.setValue(indicator > ((double) positionPlainAverageEnabled.getAdaptiveRangeStart()));
        Logger.DebugVisualizer.post("plain_average", String.valueOf(positionPlainAverageEnabled.getValue()));
    }

    @Override
    public Object invoke(Object config, Object indicator) {
        apply((PositioningConfig) config, ((Number) indicator).doubleValue());
        return Unit.INSTANCE;
    }
}

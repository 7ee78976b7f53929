package com.brinovo.android.backspin.position.calculation.adaptive;

import cj.v_2;

import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;

import nj.p_2;

import oj.m_2;
import oj.n_2;

/**
 * Shared single instance. It is the only adjuster that writes a boolean; it does not interpolate a
 * number.
 */
final class PlainAverageAdjuster extends n_2 implements p_2 {
    public static final PlainAverageAdjuster INSTANCE = new PlainAverageAdjuster();

    PlainAverageAdjuster() {
        super(2);
    }

    public final void apply(PositioningConfig positioningConfig, double indicator) {
        m_2.g(positioningConfig, "config");
        PositioningConfig.PositionPlainAverageEnabled positionPlainAverageEnabled = positioningConfig.getPositionPlainAverageEnabled();
        // Plain averaging is enabled only when the indicator is strictly above adaptiveRangeStart.
        // At an equal value, weighted averaging is used.
        positionPlainAverageEnabled.setValue(indicator > ((double) positionPlainAverageEnabled.getAdaptiveRangeStart()));
        Logger.DebugVisualizer.post("plain_average", String.valueOf(positionPlainAverageEnabled.getValue()));
    }

    @Override
    public Object invoke(Object config, Object indicator) {
        apply((PositioningConfig) config, ((Number) indicator).doubleValue());
        return v_2.a;
    }
}

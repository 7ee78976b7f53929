package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;
import java.util.Map;

/**
 * A level score calculator, returning a score per level number.
 */
public interface LevelMetric {
    /**
     * Returns scores by level number. currentLevel may be null, and beaconLevelMapping groups scan
     * results by level.
     */
    Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping);
}

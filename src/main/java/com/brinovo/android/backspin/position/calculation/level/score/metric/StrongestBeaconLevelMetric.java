/*
 * Gives the configured strongest-beacon score to the one level whose first scan result has the
 * highest estimated signal strength above -120.
 */
package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;

// Scores only the level of the strongest beacon
public final class StrongestBeaconLevelMetric implements LevelMetric {
    @Override
    public Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping) {
        Integer level = null;
        double bestSignal = -120.0;
        for (Map.Entry<Integer, ? extends List<? extends BeaconScanResult>> entry : beaconLevelMapping.entrySet()) {
            int signalLevel = entry.getKey();
            List<? extends BeaconScanResult> scanResults = entry.getValue();
            // Only the first result of each list is compared, so each list must be non-empty, and
            // whatever result comes first stands for that level's signal.
            if (bestSignal < scanResults.get(0).getEstimatedRssi()) {
                bestSignal = scanResults.get(0).getEstimatedRssi();
                level = signalLevel;
            }
        }

        // An empty mapping, or one where no first result beats -120, ends in a
        // NullPointerException.
        if (level == null) {
            throw new NullPointerException();
        }
        // The returned singleton map is immutable and holds exactly one entry.
        return Collections.singletonMap(level, parameters.getConfig().getScoreBasedLevelDetectionStrongestBeaconScore().getValue());
    }
}

package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CurrentLevelMetric implements LevelMetric {
    private Long startTime;
    private Integer lastLevel;

    @Override
    public Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping) {
        // Any level change, including to or from null, restarts the timer.
        if (startTime == null || !Objects.equals(currentLevel, lastLevel)) {
            startTime = parameters.getTimestamp();
        }
        Map<Integer, Double> scores = new LinkedHashMap<>();
        lastLevel = currentLevel;
        if (currentLevel != null) {
            long time = parameters.getTimestamp() - startTime;
            // Percent grows by one per tenth of the boot time (integer division), so the score
            // rises from about 0.047 of the configured value to 0.5 at half the boot time and
            // about 0.95 at the full boot time. A boottime below 10 makes the divisor zero.
            long percent = time / ((long) parameters.getConfig().getScoreBasedLevelDetectionCurrentLevelBoottime().getValue() / 10);
            double score = 1 / (1 + Math.exp(3 - 0.6 * percent));
            scores.put(currentLevel, score * parameters.getConfig().getScoreBasedLevelDetectionCurrentLevelScore().getValue());
        }
        return scores;
    }
}

/*
 * Rewards the level that RssiLevelMetric has kept choosing over a recent time window. Each call
 * records that metric's stored best level under the current timestamp and drops entries older than
 * the window. It then sums per-level weights that grow from 1 for the oldest entry to 1.5 across
 * the window. Each level's share of the maximum is mapped through a logistic curve onto the
 * configured score.
 */
package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TenaciousLevelMetric implements LevelMetric {
    private final RssiLevelMetric rssiLevelMetric;
    private final double sampleRate;
    private Map<Long, Integer> levelHistory;

    public TenaciousLevelMetric(RssiLevelMetric rssiLevelMetric, double sampleRate) {
        this.rssiLevelMetric = rssiLevelMetric;
        this.sampleRate = sampleRate;
        levelHistory = new LinkedHashMap<>();
    }

    @Override
    public Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping) {
        // The value recorded is whatever RssiLevelMetric last stored, including its initial value,
        // so it reflects the RssiLevelMetric call made before this one.
        int bestLevel = rssiLevelMetric.getBestLevel();

        long now = parameters.getTimestamp();
        double time = parameters.getConfig().getScoreBasedLevelDetectionTenaciousBoottime().getValue() / sampleRate;
        long oldestTimestamp = now;

        // drops entries older than the boot time and finds the oldest remaining one
        for (long timestamp : new ArrayList<>(levelHistory.keySet())) {
            // The cutoff is 0.99 of the window. oldestTimestamp is found before the new entry is
            // added, so with an empty history it stays at now.
            if (timestamp < now - 0.99 * time) {
                levelHistory.remove(timestamp);
            } else if (timestamp < oldestTimestamp) {
                oldestTimestamp = timestamp;
            }
        }

        levelHistory.put(now, bestLevel);

        Map<Integer, Double> levelScores = new LinkedHashMap<>();
        double maxScore = 0.0;
        double it = 0.0;
        // This is the theoretical maximum, the sum of 1.5^(it / time) over each sample step. It is
        // raised below if a level's total exceeds it.
        while (it <= time) {
            maxScore += Math.pow(1.5, it / time);
            it += 1 / sampleRate;
        }

        for (Map.Entry<Long, Integer> entry : levelHistory.entrySet()) {
            long timestamp = entry.getKey();
            int level = entry.getValue();
            double percent = (timestamp - oldestTimestamp) / time;
            Double levelScore = levelScores.get(level);
            levelScores.put(level, (levelScore != null ? levelScore : 0.0) + Math.pow(1.5, percent));
            maxScore = Math.max(maxScore, levelScores.get(level));
        }

        Map<Integer, Double> scores = new LinkedHashMap<>();
        for (Map.Entry<Integer, Double> entry : levelScores.entrySet()) {
            // Scales each level's share to the range 0 to 15. A level holding the whole maximum
            // gets percent 15 and about 0.998 of the score, and a level holding a third of it gets
            // percent 5 and exactly half.
            double percent = entry.getValue() / maxScore * 15.0;
            double score = 1 / (1 + Math.exp(3 - 0.6 * percent));
            scores.put(entry.getKey(), score * parameters.getConfig().getScoreBasedLevelDetectionTenaciousScore().getValue());
        }

        return scores;
    }
}

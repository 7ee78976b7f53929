/*
 * Scores levels by how close their estimated signal strength comes to the strongest level's. Each
 * call averages up to the first three results per level and keeps only the levels with the most
 * samples. It corrects three-sample means by their variance, scores each level by its squared gap
 * to the best, and blends the result with the previous call's scores. The best level found is
 * stored for getBestLevel, which TenaciousLevelMetric reads.
 */
package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Calculate level scores using the signal strengths of the existing levels
// The further a level's signal is from the strongest, the lower its score
public final class RssiLevelMetric implements LevelMetric {
    /**
     * Returned by getBestLevel until a call picks a level; a call with no usable level leaves it
     * unchanged.
     */
    private int bestLevel = -1333333337;
    private Map<Integer, Double> previousScores = new LinkedHashMap<>();

    @Override
    public Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping) {
        int bestLevel = this.bestLevel;
        Map<Integer, Double> levelMeanRssis = new LinkedHashMap<>();
        Map<Integer, Double> variances = new LinkedHashMap<>();
        Map<Integer, Double> levelMeanRssis2 = new LinkedHashMap<>();
        Map<Integer, Double> levelMeanRssis3 = new LinkedHashMap<>();
        for (Map.Entry<Integer, ? extends List<? extends BeaconScanResult>> entry : beaconLevelMapping.entrySet()) {
            int level = entry.getKey();
            List<? extends BeaconScanResult> scanResults = entry.getValue();
            // Each list must hold at least one result, because get(0) is read for single-result
            // levels; only the first three results count.
            if (scanResults.size() > 2) {
                float sum = 0.0F;
                for (int i = 0; i < 3; i++) {
                    sum += (float) scanResults.get(i).getEstimatedRssi();
                }
                levelMeanRssis3.put(level, sum / 3.0);
            } else if (scanResults.size() > 1) {
                double sum = 0.0;
                for (int i = 0; i < 2; i++) {
                    sum += (double) scanResults.get(i).getEstimatedRssi();
                }
                levelMeanRssis2.put(level, sum / 2.0);
            } else {
                levelMeanRssis.put(level, (double) scanResults.get(0).getEstimatedRssi());
            }
        }
        // only the levels with the most samples are used
        int samplesPerLevel;
        // With level 0 holding three results and level 1 holding one, level 1 gets no fresh score
        // this call.
        if (!levelMeanRssis3.isEmpty()) {
            levelMeanRssis = levelMeanRssis3;
            samplesPerLevel = 3;
        } else if (!levelMeanRssis2.isEmpty()) {
            levelMeanRssis = levelMeanRssis2;
            samplesPerLevel = 2;
        } else {
            samplesPerLevel = 1;
        }
        if (samplesPerLevel == 3) {
            for (Map.Entry<Integer, Double> entry : levelMeanRssis.entrySet()) {
                int level = entry.getKey();
                double meanRssi = entry.getValue();
                double variance = 0.0;
                for (int i = 0; i < samplesPerLevel; i++) {
                    variance += Math.pow(beaconLevelMapping.get(level).get(i).getEstimatedRssi() - meanRssi, 2.0);
                }
                variances.put(level, variance / samplesPerLevel);
            }
            for (Map.Entry<Integer, Double> entry : variances.entrySet()) {
                int level = entry.getKey();
                double variance = entry.getValue();
                // Computes mean²/sqrt(mean²+variance) and negates it. A mean of -60 stays -60 with
                // no variance and becomes about -56.9 with variance 400.
                double bestGuess = Math.sqrt(Math.pow(levelMeanRssis.get(level), 4.0) / (Math.pow(levelMeanRssis.get(level), 2.0) + variance));
                levelMeanRssis.put(level, -bestGuess);
            }
        }

        Map<Integer, Double> oldScores = previousScores;
        previousScores = new LinkedHashMap<>();
        if (!levelMeanRssis.isEmpty()) {
            double bestScore;
            // A lone level is best whatever its value. With several, only values above -120 can
            // win; if none does, bestLevel keeps its earlier value and bestScore stays -120.
            if (levelMeanRssis.size() == 1) {
                bestLevel = levelMeanRssis.keySet().iterator().next();
                bestScore = levelMeanRssis.get(bestLevel);
            } else {
                bestScore = -120.0;
                for (Map.Entry<Integer, Double> entry : levelMeanRssis.entrySet()) {
                    int level = entry.getKey();
                    double rssi = entry.getValue();
                    if (bestScore < rssi) {
                        bestLevel = level;
                        bestScore = rssi;
                    }
                }
            }

            for (Map.Entry<Integer, Double> entry : levelMeanRssis.entrySet()) {
                int level = entry.getKey();
                double rssi = entry.getValue();
                // With a configured score of 100 and a best of -60, a level at -65 gets 75, and
                // one at -71 would get -21, which is clipped to 0.
                double score = parameters.getConfig().getScoreBasedLevelDetectionRssiLevelScore().getValue() - Math.pow(bestScore - rssi, 2.0);
                previousScores.put(level, Math.max(0.0, score)); // normalize to non negative
            }
        }
        // Same decay as in AltimeterLevelMetric but without magnitudes, since scores here are
        // never negative: a level absent now keeps 0.7 of its old score.
        for (Map.Entry<Integer, Double> entry : oldScores.entrySet()) {
            int levelNumber = entry.getKey();
            double oldScore = entry.getValue();
            Double storedScore = previousScores.get(levelNumber);
            double newScore = storedScore != null ? storedScore : 0.0;
            if (newScore < oldScore) {
                previousScores.put(levelNumber, newScore * 0.3 + oldScore * 0.7);
            }
        }

        // Stored only after scoring, so getBestLevel reflects the most recent completed call.
        this.bestLevel = bestLevel;

        return previousScores;
    }

    public int getBestLevel() {
        return bestLevel;
    }
}

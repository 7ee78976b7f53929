/*
 * Turns a relative altitude reading into level scores, trusting it only after a bootup phase in
 * which the readings stay within a safety height. score records samples while in bootup, restarts
 * bootup whenever the reported current level changes, and hands the bootup check to updateBootup.
 * Once stable, it scores the current level highest near zero altitude and scores other levels by
 * how far the altitude has moved toward them. Each result is blended with the previous call's
 * scores by mergeScores, so levelScores carries state between calls.
 */
package com.brinovo.android.backspin.position.calculation.level.score.metric;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AltimeterLevelMetric implements LevelMetric {

    /**
     * Null until the first bootup call after a reset; updateBootup sets it and measures the safety
     * interval from it.
     */
    private Long bootupStartTime;
    private Integer lastLevel;
    private final double timeScale;
    private final double floorHeight;
    private final Function0<Unit> altitudeCallback;
    private AltimeterPhase phase;
    private Map<Integer, Double> levelScores;
    /**
     * Timestamp to altitude samples, filled only during bootup and cleared on a level change.
     */
    private final Map<Long, Double> altitudeHistory;

    public AltimeterLevelMetric(double timeScale, double floorHeight, Function0<Unit> onRelativeAltitudeToGround) {
        this.timeScale = timeScale;
        this.floorHeight = floorHeight;
        altitudeCallback = onRelativeAltitudeToGround;
        phase = AltimeterPhase.bootup;
        levelScores = new LinkedHashMap<>();
        altitudeHistory = new LinkedHashMap<>();
    }

    private void updateBootup(CalculationParameters parameters) {
        // The current sample is already in altitudeHistory here, so the check can pass as early as
        // the next call: samples 0.2 then 0.5 differ by 0.3, which ends bootup with a safety
        // height of 0.5.
        if (bootupStartTime == null) {
            bootupStartTime = parameters.getTimestamp();
            altitudeCallback.invoke();
            Logger.Position.d("START ALTIMETER BOOTUP");
        } else if (parameters.getTimestamp() - bootupStartTime < parameters.getConfig().getScoreBasedLevelDetectionAltimeterSafetyInterval().getValue() / timeScale) {

            // compares every recorded altitude with the first one
            Double previousAltitude = null;
            double greatestAltitudeDifference = 0.0;
            for (Map.Entry<Long, Double> entry : altitudeHistory.entrySet()) {
                double altitude = entry.getValue();
                if (previousAltitude == null) {
                    previousAltitude = altitude;
                } else {
                    greatestAltitudeDifference = Math.max(greatestAltitudeDifference, Math.abs(previousAltitude - altitude));
                }
            }

            if (greatestAltitudeDifference <= parameters.getConfig().getScoreBasedLevelDetectionAltimeterSafetyHeight().getValue()) {
                phase = AltimeterPhase.stable;
                altitudeCallback.invoke();
                Logger.DebugVisualizer.post("altimeter_stable", "true");
                Logger.Position.d("FINISHED ALTIMETER BOOTUP");
            }
        }
    }

    /**
     * A level whose new score is smaller in magnitude than its previous one is pulled back toward
     * it: a previous 10 with nothing scored now gives 7, then 4.9 on the next empty call.
     * Magnitudes are compared because other-level scores can be negative.
     */
    private void mergeScores(Map<Integer, Double> previousScores) {
        for (Map.Entry<Integer, Double> entry : previousScores.entrySet()) {
            int levelNumber = entry.getKey();
            double previousScore = entry.getValue();
            Double storedScore = levelScores.get(levelNumber);
            double newScore = storedScore != null ? storedScore : 0.0;
            if (Math.abs(newScore) < Math.abs(previousScore)) {
                levelScores.put(levelNumber, newScore * 0.3 + previousScore * 0.7);
            }
        }
    }

    /**
     * The altitude sample is read from getPreviousDirection; a null value means no altitude this
     * round and no new scores.
     */
    private boolean hasAltitude(CalculationParameters parameters) {
        return parameters.getPreviousDirection() != null;
    }

    @Override
    public Map<Integer, Double> score(CalculationParameters parameters, Integer currentLevel,
            Map<Integer, ? extends List<? extends BeaconScanResult>> beaconLevelMapping) {
        // The old map is set aside for mergeScores and a fresh one is built, so each call returns
        // a new map.
        Map<Integer, Double> previousLevelScores = levelScores;
        levelScores = new LinkedHashMap<>();

        if (hasAltitude(parameters)) {
            Double relativeAltitude = parameters.getPreviousDirection();
            double altitude = relativeAltitude != null ? relativeAltitude : 0.0;
            if (phase == AltimeterPhase.bootup) {
                altitudeHistory.put(parameters.getTimestamp(), altitude);
            }

            if (currentLevel != null) {
                // -1333333337 stands for "no level seen yet"
                if (!currentLevel.equals(lastLevel != null ? lastLevel : Integer.valueOf(-1333333337))) {
                    // A changed or first-seen level makes earlier samples meaningless, so bootup
                    // restarts at this call's timestamp and discards the sample just recorded.
                    phase = AltimeterPhase.bootup;
                    bootupStartTime = null;
                    altitudeHistory.clear();
                }
                lastLevel = currentLevel;

                if (phase == AltimeterPhase.bootup) {
                    updateBootup(parameters);
                } else {
                    // Gives the full configured score at altitude 0, about 0.37 of it at altitude
                    // ±1 and about 0.018 of it at ±2.
                    levelScores.put(currentLevel, parameters.getConfig().getScoreBasedLevelDetectionAltimeterScoreSame().getValue() / Math.exp(altitude * altitude));

                    // Other levels are scored only once the altitude leaves the safety band;
                    // inside it, only the current level gets a new score before merging.
                    if (Math.abs(altitude) > parameters.getConfig().getScoreBasedLevelDetectionAltimeterSafetyHeight().getValue()) {
                        for (Level level : parameters.getLevels()) {
                            if (level.getLevelNumber() != currentLevel.intValue()) {
                                int levelOffset = level.getLevelNumber() - currentLevel.intValue();
                                // This is the fraction of the way to that level. With floorHeight
                                // 3 and altitude 1.5, the level one above gets 0.5 of the
                                // configured score, the level one below gets -0.5 and the level
                                // two above gets 0.25.
                                double levelArrivalAltitudePercent = altitude / (floorHeight * levelOffset);
                                levelScores.put(level.getLevelNumber(), levelArrivalAltitudePercent * parameters.getConfig().getScoreBasedLevelDetectionAltimeterScoreOther().getValue());
                            }
                        }
                    }
                }
            }
        }
        // Runs on every call, even without altitude or level, so earlier scores decay instead of
        // vanishing.
        mergeScores(previousLevelScores);

        return levelScores;
    }
}

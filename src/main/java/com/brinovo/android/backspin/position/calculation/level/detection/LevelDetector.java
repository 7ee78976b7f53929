/*
 * Estimates the current level from a batch of beacon scans. Scans are grouped per level, strongest
 * first, each of five scorers returns scores per level, and the summed scores pick a candidate.
 * The stable level only moves to a candidate once it has won two calls in a row, while the first
 * scored call adopts its candidate at once. On later calls the stable level is passed back to the
 * scorers as previousLevel, and the top three sums are posted to the debug visualizer.
 */
package com.brinovo.android.backspin.position.calculation.level.detection;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.position.calculation.level.score.metric.AltimeterLevelMetric;
import com.brinovo.android.backspin.position.calculation.level.score.metric.StrongestBeaconLevelMetric;
import com.brinovo.android.backspin.position.calculation.level.score.metric.CurrentLevelMetric;
import com.brinovo.android.backspin.position.calculation.level.score.metric.LevelMetric;
import com.brinovo.android.backspin.position.calculation.level.score.metric.TenaciousLevelMetric;
import com.brinovo.android.backspin.position.calculation.level.score.metric.RssiLevelMetric;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Sums the scores of several scorers per level and only switches the level once the same
 * candidate has won often enough. -1333333337 marks an unknown level.
 */
public final class LevelDetector {
  private final List<LevelMetric> scorers;

  private final StrongestBeaconLevelMetric beaconCountScorer;

  private final RssiLevelMetric rssiTrendScorer;

  private final CurrentLevelMetric floorHistoryScorer;

  private final TenaciousLevelMetric proximityScorer;

  private final AltimeterLevelMetric altitudeScorer;

  private int stableLevel;

  private int lastCandidate;

  private int sameCandidateCount;

  private final int requiredStreak;

  private Map<Integer, Double> levelScores;

  private Integer previousLevel;

  private final Function0<Unit> altitudeCallback;

  public LevelDetector(Function0<Unit> onRelativeAltitudeToGround) {
    this.altitudeCallback = onRelativeAltitudeToGround;
    this.levelScores = new LinkedHashMap<>();
    this.beaconCountScorer = new StrongestBeaconLevelMetric();
    this.rssiTrendScorer = new RssiLevelMetric();
    this.floorHistoryScorer = new CurrentLevelMetric();
    // The proximity scorer is given the same RSSI scorer instance that is also scored directly in
    // the list below.
    this.proximityScorer = new TenaciousLevelMetric(this.rssiTrendScorer, 1.0D);
    this.altitudeScorer = new AltimeterLevelMetric(1.0D, 2.5D, this.altitudeCallback);
    // Scores are summed in this order, which also fixes level insertion order in levelScores and
    // thus tie-breaking in bestLevel.
    this.scorers = CollectionsKt.listOf(new LevelMetric[]{this.beaconCountScorer, this.rssiTrendScorer, this.floorHistoryScorer, this.proximityScorer, this.altitudeScorer});
    // A candidate must win this many consecutive calls before it replaces the stable level.
    this.requiredStreak = 2;
    // Sentinel meaning no level yet; the first scored call replaces it.
    this.stableLevel = -1333333337;
    this.lastCandidate = -1333333337;
  }

  private final void logLevelScores() {
    List<Map.Entry<Integer, Double>> sortedScores = CollectionsKt.sortedWith(this.levelScores.entrySet(), new LevelScoreComparator<Map.Entry<Integer, Double>>());
    String firstVal;
    String secondVal;
    // Missing ranks are posted as empty strings so values from an earlier call are overwritten.
    String thirdVal = "";
    if (sortedScores.size() > 0) {
      String formatted = String.format("%.0f", sortedScores.get(0).getValue());
      firstVal = formatted + " (" + sortedScores.get(0).getKey().intValue() + ")";
    } else {
      firstVal = "";
    }
    Logger.DebugVisualizer.post("first_level_score", firstVal);

    if (sortedScores.size() > 1) {
      String formatted = String.format("%.0f", sortedScores.get(1).getValue());
      secondVal = formatted + " (" + sortedScores.get(1).getKey().intValue() + ")";
    } else {
      secondVal = "";
    }
    Logger.DebugVisualizer.post("second_level_score", secondVal);

    if (sortedScores.size() > 2) {
      String formatted = String.format("%.0f", sortedScores.get(2).getValue());
      thirdVal = formatted + " (" + sortedScores.get(2).getKey().intValue() + ")";
    }
    Logger.DebugVisualizer.post("third_level_score", thirdVal);
  }

  public final int bestLevel() {
    int best = -1333333337;
    // Strict comparison keeps the first level in insertion order on ties; an empty map, or scores
    // all at or below -1000, yields the sentinel.
    double bestScore = -1000.0D;
    for (Map.Entry<Integer, Double> entry : this.levelScores.entrySet()) {
      int level = entry.getKey().intValue();
      double score = entry.getValue().doubleValue();
      if (bestScore < score) {
        best = level;
        bestScore = score;
      }
    }
    return best;
  }

  public int detect(CalculationParameters parameters) {
    // With no scans nothing is scored and no streak state changes; the sentinel is returned.
    return !parameters.getScanResults().isEmpty() ? this.detectFromScans(parameters) : -1333333337;
  }

  public final int detectFromScans(CalculationParameters parameters) {
    this.levelScores.clear();
    // Sorting first leaves each level's list strongest first and orders levels by their strongest
    // scan.
    List<BeaconScanResult> sortedScans = CollectionsKt.sortedWith(parameters.getScanResults(), new RssiDescendingComparator<BeaconScanResult>());
    Map<Integer, List<BeaconScanResult>> scansByLevel = new LinkedHashMap<>();
    for (BeaconScanResult scan : sortedScans) {
      Beacon beacon = scan.getBeacon();
      Integer level = beacon.getLevelNumber();
      List<BeaconScanResult> levelScans = scansByLevel.get(level);
      if (levelScans == null) {
        levelScans = new ArrayList<>();
        scansByLevel.put(level, levelScans);
      }
      levelScans.add(scan);
    }

    for (LevelMetric scorer : this.scorers) {
      Map<?, ?> scores = scorer.score(parameters, this.previousLevel, scansByLevel);
      for (Map.Entry<?, ?> entry : scores.entrySet()) {
        int level = ((Number) entry.getKey()).intValue();
        double score = ((Number) entry.getValue()).doubleValue();
        Double previousScore = this.levelScores.get(level);
        // A level missing from a scorer's map simply gets nothing from it, e.g. scores {1: 3} and
        // {1: 2, 2: 4} sum to 1: 5 and 2: 4.
        this.levelScores.put(level, (previousScore != null ? previousScore.doubleValue() : 0.0D) + score);
      }
      Logger.Position.d(scorer.getClass().getSimpleName() + " has scores " + scores);
    }

    Logger.Position.d("level scores: " + this.levelScores);
    this.logLevelScores();
    int candidate = this.bestLevel();
    // Nothing stable yet: adopt the candidate at once without a streak.
    if (this.stableLevel == -1333333337) {
      this.stableLevel = candidate;
      this.lastCandidate = candidate;
      return candidate;
    }
    // Example with stable level 0: candidates 1, 1 switch to 1 on the second call, while 1, 2, 1
    // never reach a streak of 2 and 0 stays.
    if (this.lastCandidate != candidate) {
      this.sameCandidateCount = 1;
      this.lastCandidate = candidate;
    } else if (++this.sameCandidateCount >= this.requiredStreak) {
      this.stableLevel = candidate;
    }

    this.previousLevel = this.stableLevel;
    return this.stableLevel;
  }
}

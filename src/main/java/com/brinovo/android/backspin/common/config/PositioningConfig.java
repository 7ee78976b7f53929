/*
 * Holds one set of positioning settings as thirty-seven holder objects, one per setting, each
 * built with its defaults when the config is constructed and never swapped out afterwards. A
 * caller reads or changes a setting by taking its holder from the matching getter and calling
 * getValue or setValue on it. Because the getter hands out the live holder, a change made by one
 * caller is seen by every other user of the same config. duplicate() builds a fresh config and
 * copies each holder's state over, which yields an independent set. Values are boolean, int, long
 * or double, depending on the setting.
 */
package com.brinovo.android.backspin.common.config;

/**
 * The settings of the positioning pipeline (scanning, filtering, averaging, level detection).
 * Like GlobalConfig, each setting lives in its own holder with a display name, a short
 * description and a typed value; adaptive settings also carry the bounds AdaptiveConfigAdjuster
 * maps the movement indicator onto (value range adaptiveMin..adaptiveMax for indicators
 * adaptiveRangeStart..adaptiveRangeStop). The presets in ConfigsKt change these defaults.
 */
public final class PositioningConfig {
   /**
    * Every holder field is final and created inline, so any config, including one made by
    * duplicate, always has all thirty-seven holders and none of them is null; only the contents of
    * a holder change, never which holder a field points to.
    */
   private final PositioningConfig.AdaptivePositioningEnabled adaptivePositioningEnabled = new PositioningConfig.AdaptivePositioningEnabled();
   private final PositioningConfig.PositionKalmanFilterEnabled positionKalmanFilterEnabled = new PositioningConfig.PositionKalmanFilterEnabled();
   /**
    * This holder carries an adaptiveRangeStart of 100 but has no setter for it and none of the
    * min, max or stop bounds of the five fully adaptive holders, so its bound stays fixed for the
    * life of every instance.
    */
   private final PositioningConfig.PositionPlainAverageEnabled positionPlainAverageEnabled = new PositioningConfig.PositionPlainAverageEnabled();
   private final PositioningConfig.PositionEvolvingWeightedAverageEnabled positionEvolvingWeightedAverageEnabled = new PositioningConfig.PositionEvolvingWeightedAverageEnabled();
   /**
    * First of the five holders with a full set of adaptive bounds; the others are
    * positionPublishInterval, beaconRssiHistorySize, beaconTimeout and smartPositionRadius. Only
    * these five have bounds copied by duplicate, with four setter calls each on top of value, name
    * and description.
    */
   private final PositioningConfig.PositionEvolvingWeightedAverageHistorySize positionEvolvingWeightedAverageHistorySize = new PositioningConfig.PositionEvolvingWeightedAverageHistorySize();
   private final PositioningConfig.PositionPublishInterval positionPublishInterval = new PositioningConfig.PositionPublishInterval();
   private final PositioningConfig.BeaconRssiHistorySize beaconRssiHistorySize = new PositioningConfig.BeaconRssiHistorySize();
   private final PositioningConfig.BeaconRssiSmoothingEnabled beaconRssiSmoothingEnabled = new PositioningConfig.BeaconRssiSmoothingEnabled();
   private final PositioningConfig.BeaconTimeout beaconTimeout = new PositioningConfig.BeaconTimeout();
   /**
    * The scan timing pair has no adaptive bounds and no enable flag of its own: beaconScanDuration
    * and timeBetweenBeaconScans are plain ints defaulting to 1 and 0, which by their descriptions
    * means one-second scans with no pause between them.
    */
   private final PositioningConfig.BeaconScanDuration beaconScanDuration = new PositioningConfig.BeaconScanDuration();
   private final PositioningConfig.TimeBetweenBeaconScans timeBetweenBeaconScans = new PositioningConfig.TimeBetweenBeaconScans();
   /**
    * The battery scan trio is an on/off flag plus two long timings; the flag defaults to off, and
    * changing it does not touch the duration of 10 or the interval of 3600, which live in separate
    * holders.
    */
   private final PositioningConfig.BeaconBatteryScanEnabled beaconBatteryScanEnabled = new PositioningConfig.BeaconBatteryScanEnabled();
   private final PositioningConfig.BeaconBatteryScanDuration beaconBatteryScanDuration = new PositioningConfig.BeaconBatteryScanDuration();
   private final PositioningConfig.TimeBetweenBeaconBatteryScans timeBetweenBeaconBatteryScans = new PositioningConfig.TimeBetweenBeaconBatteryScans();
   private final PositioningConfig.StrongestBeaconCount strongestBeaconCount = new PositioningConfig.StrongestBeaconCount();
   /**
    * From here on, most filters come as an enable flag followed by its parameter in a separate
    * holder; setting the parameter never turns the flag on, and turning the flag off keeps the
    * parameter's value.
    */
   private final PositioningConfig.PathSnappingEnabled pathSnappingEnabled = new PositioningConfig.PathSnappingEnabled();
   private final PositioningConfig.PathSnappingMaximumDistance pathSnappingMaximumDistance = new PositioningConfig.PathSnappingMaximumDistance();
   private final PositioningConfig.SaneBeaconDistanceFilterEnabled saneBeaconDistanceFilterEnabled = new PositioningConfig.SaneBeaconDistanceFilterEnabled();
   private final PositioningConfig.SaneBeaconDistance saneBeaconDistance = new PositioningConfig.SaneBeaconDistance();
   private final PositioningConfig.SensibleMovementFilterEnabled sensibleMovementFilterEnabled = new PositioningConfig.SensibleMovementFilterEnabled();
   private final PositioningConfig.SensibleMovementFilterDistance sensibleMovementFilterDistance = new PositioningConfig.SensibleMovementFilterDistance();
   private final PositioningConfig.SensibleRssiFilterEnabled sensibleRssiFilterEnabled = new PositioningConfig.SensibleRssiFilterEnabled();
   private final PositioningConfig.SensibleRssiFilterFactor sensibleRssiFilterFactor = new PositioningConfig.SensibleRssiFilterFactor();
   private final PositioningConfig.SmartPositionRadiusFilterEnabled smartPositionRadiusFilterEnabled = new PositioningConfig.SmartPositionRadiusFilterEnabled();
   private final PositioningConfig.SmartPositionRadius smartPositionRadius = new PositioningConfig.SmartPositionRadius();
   private final PositioningConfig.StrengthBasedBarrierPenetrationEnabled strengthBasedBarrierPenetrationEnabled = new PositioningConfig.StrengthBasedBarrierPenetrationEnabled();
   /**
    * The score-based level detection group is one flag, off by default, followed by ten
    * parameters: four scores, two boot times, two altimeter scores and two altimeter safety
    * limits, all set independently of the flag.
    */
   private final PositioningConfig.ScoreBasedLevelDetectionEnabled scoreBasedLevelDetectionEnabled = new PositioningConfig.ScoreBasedLevelDetectionEnabled();
   private final PositioningConfig.ScoreBasedLevelDetectionRssiLevelScore scoreBasedLevelDetectionRssiLevelScore = new PositioningConfig.ScoreBasedLevelDetectionRssiLevelScore();
   private final PositioningConfig.ScoreBasedLevelDetectionStrongestBeaconScore scoreBasedLevelDetectionStrongestBeaconScore = new PositioningConfig.ScoreBasedLevelDetectionStrongestBeaconScore();
   private final PositioningConfig.ScoreBasedLevelDetectionCurrentLevelScore scoreBasedLevelDetectionCurrentLevelScore = new PositioningConfig.ScoreBasedLevelDetectionCurrentLevelScore();
   private final PositioningConfig.ScoreBasedLevelDetectionCurrentLevelBoottime scoreBasedLevelDetectionCurrentLevelBoottime = new PositioningConfig.ScoreBasedLevelDetectionCurrentLevelBoottime();
   private final PositioningConfig.ScoreBasedLevelDetectionTenaciousScore scoreBasedLevelDetectionTenaciousScore = new PositioningConfig.ScoreBasedLevelDetectionTenaciousScore();
   private final PositioningConfig.ScoreBasedLevelDetectionTenaciousBoottime scoreBasedLevelDetectionTenaciousBoottime = new PositioningConfig.ScoreBasedLevelDetectionTenaciousBoottime();
   private final PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreSame scoreBasedLevelDetectionAltimeterScoreSame = new PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreSame();
   private final PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreOther scoreBasedLevelDetectionAltimeterScoreOther = new PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreOther();
   private final PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyHeight scoreBasedLevelDetectionAltimeterSafetyHeight = new PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyHeight();
   private final PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyInterval scoreBasedLevelDetectionAltimeterSafetyInterval = new PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyInterval();

   /**
    * A new config with its own holders holding this config's values, names and bounds.
    */
   public final PositioningConfig duplicate() {
      // Constructing the new config runs every holder's constructor first, so the copy starts from
      // the defaults and each line below overwrites one piece of state. Anything not copied keeps
      // its default rather than this config's value, so a new holder or a new holder field needs
      // its own lines here.
      PositioningConfig config = new PositioningConfig();
      // Each holder gets its value, name and short description copied; Strings are immutable, so
      // both configs can refer to the same name and description objects without a deep copy.
      config.adaptivePositioningEnabled.setValue(this.adaptivePositioningEnabled.getValue());
      config.adaptivePositioningEnabled.setName(this.adaptivePositioningEnabled.getName());
      config.adaptivePositioningEnabled.setShortDescription(this.adaptivePositioningEnabled.getShortDescription());
      config.positionKalmanFilterEnabled.setValue(this.positionKalmanFilterEnabled.getValue());
      config.positionKalmanFilterEnabled.setName(this.positionKalmanFilterEnabled.getName());
      config.positionKalmanFilterEnabled.setShortDescription(this.positionKalmanFilterEnabled.getShortDescription());
      // PositionPlainAverageEnabled's adaptiveRangeStart is not copied because it has no setter;
      // the copy still holds 100, the same as the source, since its constructor is the only code
      // that assigns that field.
      config.positionPlainAverageEnabled.setValue(this.positionPlainAverageEnabled.getValue());
      config.positionPlainAverageEnabled.setName(this.positionPlainAverageEnabled.getName());
      config.positionPlainAverageEnabled.setShortDescription(this.positionPlainAverageEnabled.getShortDescription());
      config.positionEvolvingWeightedAverageEnabled.setValue(this.positionEvolvingWeightedAverageEnabled.getValue());
      config.positionEvolvingWeightedAverageEnabled.setName(this.positionEvolvingWeightedAverageEnabled.getName());
      config.positionEvolvingWeightedAverageEnabled.setShortDescription(this.positionEvolvingWeightedAverageEnabled.getShortDescription());
      // The value is copied before its bounds, but the order has no effect: each setter only
      // assigns its own field, and none reads or checks another.
      config.positionEvolvingWeightedAverageHistorySize.setValue(this.positionEvolvingWeightedAverageHistorySize.getValue());
      config.positionEvolvingWeightedAverageHistorySize.setName(this.positionEvolvingWeightedAverageHistorySize.getName());
      config.positionEvolvingWeightedAverageHistorySize.setShortDescription(this.positionEvolvingWeightedAverageHistorySize.getShortDescription());
      // Adaptive holders also copy all four bounds. If one were left out, the copy would adapt
      // over the default range: a source whose adaptiveMax was raised to 30 would give a copy
      // still capped at the default 18.
      config.positionEvolvingWeightedAverageHistorySize.setAdaptiveMin(this.positionEvolvingWeightedAverageHistorySize.getAdaptiveMin());
      config.positionEvolvingWeightedAverageHistorySize.setAdaptiveMax(this.positionEvolvingWeightedAverageHistorySize.getAdaptiveMax());
      config.positionEvolvingWeightedAverageHistorySize.setAdaptiveRangeStart(this.positionEvolvingWeightedAverageHistorySize.getAdaptiveRangeStart());
      config.positionEvolvingWeightedAverageHistorySize.setAdaptiveRangeStop(this.positionEvolvingWeightedAverageHistorySize.getAdaptiveRangeStop());
      // Publish interval: an int value, 1 by default, with bounds 1 to 8 over indicators 0 to 300,
      // copied in full like the other adaptive holders.
      config.positionPublishInterval.setValue(this.positionPublishInterval.getValue());
      config.positionPublishInterval.setName(this.positionPublishInterval.getName());
      config.positionPublishInterval.setShortDescription(this.positionPublishInterval.getShortDescription());
      config.positionPublishInterval.setAdaptiveMin(this.positionPublishInterval.getAdaptiveMin());
      config.positionPublishInterval.setAdaptiveMax(this.positionPublishInterval.getAdaptiveMax());
      config.positionPublishInterval.setAdaptiveRangeStart(this.positionPublishInterval.getAdaptiveRangeStart());
      config.positionPublishInterval.setAdaptiveRangeStop(this.positionPublishInterval.getAdaptiveRangeStop());
      // RSSI history size, and after the smoothing flag the beacon timeout, carry four bounds each
      // as well.
      config.beaconRssiHistorySize.setValue(this.beaconRssiHistorySize.getValue());
      config.beaconRssiHistorySize.setName(this.beaconRssiHistorySize.getName());
      config.beaconRssiHistorySize.setShortDescription(this.beaconRssiHistorySize.getShortDescription());
      config.beaconRssiHistorySize.setAdaptiveMin(this.beaconRssiHistorySize.getAdaptiveMin());
      config.beaconRssiHistorySize.setAdaptiveMax(this.beaconRssiHistorySize.getAdaptiveMax());
      config.beaconRssiHistorySize.setAdaptiveRangeStart(this.beaconRssiHistorySize.getAdaptiveRangeStart());
      config.beaconRssiHistorySize.setAdaptiveRangeStop(this.beaconRssiHistorySize.getAdaptiveRangeStop());
      config.beaconRssiSmoothingEnabled.setValue(this.beaconRssiSmoothingEnabled.getValue());
      config.beaconRssiSmoothingEnabled.setName(this.beaconRssiSmoothingEnabled.getName());
      config.beaconRssiSmoothingEnabled.setShortDescription(this.beaconRssiSmoothingEnabled.getShortDescription());
      config.beaconTimeout.setValue(this.beaconTimeout.getValue());
      config.beaconTimeout.setName(this.beaconTimeout.getName());
      config.beaconTimeout.setShortDescription(this.beaconTimeout.getShortDescription());
      config.beaconTimeout.setAdaptiveMin(this.beaconTimeout.getAdaptiveMin());
      config.beaconTimeout.setAdaptiveMax(this.beaconTimeout.getAdaptiveMax());
      config.beaconTimeout.setAdaptiveRangeStart(this.beaconTimeout.getAdaptiveRangeStart());
      config.beaconTimeout.setAdaptiveRangeStop(this.beaconTimeout.getAdaptiveRangeStop());
      // Holders without bounds, such as the scan duration and the gap between scans, need only
      // three copied pieces: value, name and short description.
      config.beaconScanDuration.setValue(this.beaconScanDuration.getValue());
      config.beaconScanDuration.setName(this.beaconScanDuration.getName());
      config.beaconScanDuration.setShortDescription(this.beaconScanDuration.getShortDescription());
      config.timeBetweenBeaconScans.setValue(this.timeBetweenBeaconScans.getValue());
      config.timeBetweenBeaconScans.setName(this.timeBetweenBeaconScans.getName());
      config.timeBetweenBeaconScans.setShortDescription(this.timeBetweenBeaconScans.getShortDescription());
      // Battery scan flag, duration and interval; the two timings are longs, so their values go
      // through long getters and setters without narrowing.
      config.beaconBatteryScanEnabled.setValue(this.beaconBatteryScanEnabled.getValue());
      config.beaconBatteryScanEnabled.setName(this.beaconBatteryScanEnabled.getName());
      config.beaconBatteryScanEnabled.setShortDescription(this.beaconBatteryScanEnabled.getShortDescription());
      config.beaconBatteryScanDuration.setValue(this.beaconBatteryScanDuration.getValue());
      config.beaconBatteryScanDuration.setName(this.beaconBatteryScanDuration.getName());
      config.beaconBatteryScanDuration.setShortDescription(this.beaconBatteryScanDuration.getShortDescription());
      config.timeBetweenBeaconBatteryScans.setValue(this.timeBetweenBeaconBatteryScans.getValue());
      config.timeBetweenBeaconBatteryScans.setName(this.timeBetweenBeaconBatteryScans.getName());
      config.timeBetweenBeaconBatteryScans.setShortDescription(this.timeBetweenBeaconBatteryScans.getShortDescription());
      config.strongestBeaconCount.setValue(this.strongestBeaconCount.getValue());
      config.strongestBeaconCount.setName(this.strongestBeaconCount.getName());
      config.strongestBeaconCount.setShortDescription(this.strongestBeaconCount.getShortDescription());
      // Each enable flag is copied apart from its parameter, so a copy keeps the exact on/off
      // pattern of the source and not just its parameter values.
      config.pathSnappingEnabled.setValue(this.pathSnappingEnabled.getValue());
      config.pathSnappingEnabled.setName(this.pathSnappingEnabled.getName());
      config.pathSnappingEnabled.setShortDescription(this.pathSnappingEnabled.getShortDescription());
      config.pathSnappingMaximumDistance.setValue(this.pathSnappingMaximumDistance.getValue());
      config.pathSnappingMaximumDistance.setName(this.pathSnappingMaximumDistance.getName());
      config.pathSnappingMaximumDistance.setShortDescription(this.pathSnappingMaximumDistance.getShortDescription());
      config.saneBeaconDistanceFilterEnabled.setValue(this.saneBeaconDistanceFilterEnabled.getValue());
      config.saneBeaconDistanceFilterEnabled.setName(this.saneBeaconDistanceFilterEnabled.getName());
      config.saneBeaconDistanceFilterEnabled.setShortDescription(this.saneBeaconDistanceFilterEnabled.getShortDescription());
      config.saneBeaconDistance.setValue(this.saneBeaconDistance.getValue());
      config.saneBeaconDistance.setName(this.saneBeaconDistance.getName());
      config.saneBeaconDistance.setShortDescription(this.saneBeaconDistance.getShortDescription());
      config.sensibleMovementFilterEnabled.setValue(this.sensibleMovementFilterEnabled.getValue());
      config.sensibleMovementFilterEnabled.setName(this.sensibleMovementFilterEnabled.getName());
      config.sensibleMovementFilterEnabled.setShortDescription(this.sensibleMovementFilterEnabled.getShortDescription());
      config.sensibleMovementFilterDistance.setValue(this.sensibleMovementFilterDistance.getValue());
      config.sensibleMovementFilterDistance.setName(this.sensibleMovementFilterDistance.getName());
      config.sensibleMovementFilterDistance.setShortDescription(this.sensibleMovementFilterDistance.getShortDescription());
      config.sensibleRssiFilterEnabled.setValue(this.sensibleRssiFilterEnabled.getValue());
      config.sensibleRssiFilterEnabled.setName(this.sensibleRssiFilterEnabled.getName());
      config.sensibleRssiFilterEnabled.setShortDescription(this.sensibleRssiFilterEnabled.getShortDescription());
      config.sensibleRssiFilterFactor.setValue(this.sensibleRssiFilterFactor.getValue());
      config.sensibleRssiFilterFactor.setName(this.sensibleRssiFilterFactor.getName());
      config.sensibleRssiFilterFactor.setShortDescription(this.sensibleRssiFilterFactor.getShortDescription());
      config.smartPositionRadiusFilterEnabled.setValue(this.smartPositionRadiusFilterEnabled.getValue());
      config.smartPositionRadiusFilterEnabled.setName(this.smartPositionRadiusFilterEnabled.getName());
      config.smartPositionRadiusFilterEnabled.setShortDescription(this.smartPositionRadiusFilterEnabled.getShortDescription());
      // smartPositionRadius is the only adaptive holder with a double value; its four bounds are
      // copied the same way as those of the int-valued ones.
      config.smartPositionRadius.setValue(this.smartPositionRadius.getValue());
      config.smartPositionRadius.setName(this.smartPositionRadius.getName());
      config.smartPositionRadius.setShortDescription(this.smartPositionRadius.getShortDescription());
      config.smartPositionRadius.setAdaptiveMin(this.smartPositionRadius.getAdaptiveMin());
      config.smartPositionRadius.setAdaptiveMax(this.smartPositionRadius.getAdaptiveMax());
      config.smartPositionRadius.setAdaptiveRangeStart(this.smartPositionRadius.getAdaptiveRangeStart());
      config.smartPositionRadius.setAdaptiveRangeStop(this.smartPositionRadius.getAdaptiveRangeStop());
      config.strengthBasedBarrierPenetrationEnabled.setValue(this.strengthBasedBarrierPenetrationEnabled.getValue());
      config.strengthBasedBarrierPenetrationEnabled.setName(this.strengthBasedBarrierPenetrationEnabled.getName());
      config.strengthBasedBarrierPenetrationEnabled.setShortDescription(this.strengthBasedBarrierPenetrationEnabled.getShortDescription());
      // The score-based group is copied in field order, one flag and ten parameters, each with
      // value, name and short description only, since none of them has adaptive bounds.
      config.scoreBasedLevelDetectionEnabled.setValue(this.scoreBasedLevelDetectionEnabled.getValue());
      config.scoreBasedLevelDetectionEnabled.setName(this.scoreBasedLevelDetectionEnabled.getName());
      config.scoreBasedLevelDetectionEnabled.setShortDescription(this.scoreBasedLevelDetectionEnabled.getShortDescription());
      config.scoreBasedLevelDetectionRssiLevelScore.setValue(this.scoreBasedLevelDetectionRssiLevelScore.getValue());
      config.scoreBasedLevelDetectionRssiLevelScore.setName(this.scoreBasedLevelDetectionRssiLevelScore.getName());
      config.scoreBasedLevelDetectionRssiLevelScore.setShortDescription(this.scoreBasedLevelDetectionRssiLevelScore.getShortDescription());
      config.scoreBasedLevelDetectionStrongestBeaconScore.setValue(this.scoreBasedLevelDetectionStrongestBeaconScore.getValue());
      config.scoreBasedLevelDetectionStrongestBeaconScore.setName(this.scoreBasedLevelDetectionStrongestBeaconScore.getName());
      config.scoreBasedLevelDetectionStrongestBeaconScore.setShortDescription(this.scoreBasedLevelDetectionStrongestBeaconScore.getShortDescription());
      config.scoreBasedLevelDetectionCurrentLevelScore.setValue(this.scoreBasedLevelDetectionCurrentLevelScore.getValue());
      config.scoreBasedLevelDetectionCurrentLevelScore.setName(this.scoreBasedLevelDetectionCurrentLevelScore.getName());
      config.scoreBasedLevelDetectionCurrentLevelScore.setShortDescription(this.scoreBasedLevelDetectionCurrentLevelScore.getShortDescription());
      // The two boot times differ in type, int for the current level and double for the tenacious
      // one; each copy goes through its own typed getter and setter, so neither is converted.
      config.scoreBasedLevelDetectionCurrentLevelBoottime.setValue(this.scoreBasedLevelDetectionCurrentLevelBoottime.getValue());
      config.scoreBasedLevelDetectionCurrentLevelBoottime.setName(this.scoreBasedLevelDetectionCurrentLevelBoottime.getName());
      config.scoreBasedLevelDetectionCurrentLevelBoottime.setShortDescription(this.scoreBasedLevelDetectionCurrentLevelBoottime.getShortDescription());
      config.scoreBasedLevelDetectionTenaciousScore.setValue(this.scoreBasedLevelDetectionTenaciousScore.getValue());
      config.scoreBasedLevelDetectionTenaciousScore.setName(this.scoreBasedLevelDetectionTenaciousScore.getName());
      config.scoreBasedLevelDetectionTenaciousScore.setShortDescription(this.scoreBasedLevelDetectionTenaciousScore.getShortDescription());
      config.scoreBasedLevelDetectionTenaciousBoottime.setValue(this.scoreBasedLevelDetectionTenaciousBoottime.getValue());
      config.scoreBasedLevelDetectionTenaciousBoottime.setName(this.scoreBasedLevelDetectionTenaciousBoottime.getName());
      config.scoreBasedLevelDetectionTenaciousBoottime.setShortDescription(this.scoreBasedLevelDetectionTenaciousBoottime.getShortDescription());
      config.scoreBasedLevelDetectionAltimeterScoreSame.setValue(this.scoreBasedLevelDetectionAltimeterScoreSame.getValue());
      config.scoreBasedLevelDetectionAltimeterScoreSame.setName(this.scoreBasedLevelDetectionAltimeterScoreSame.getName());
      config.scoreBasedLevelDetectionAltimeterScoreSame.setShortDescription(this.scoreBasedLevelDetectionAltimeterScoreSame.getShortDescription());
      config.scoreBasedLevelDetectionAltimeterScoreOther.setValue(this.scoreBasedLevelDetectionAltimeterScoreOther.getValue());
      config.scoreBasedLevelDetectionAltimeterScoreOther.setName(this.scoreBasedLevelDetectionAltimeterScoreOther.getName());
      config.scoreBasedLevelDetectionAltimeterScoreOther.setShortDescription(this.scoreBasedLevelDetectionAltimeterScoreOther.getShortDescription());
      config.scoreBasedLevelDetectionAltimeterSafetyHeight.setValue(this.scoreBasedLevelDetectionAltimeterSafetyHeight.getValue());
      config.scoreBasedLevelDetectionAltimeterSafetyHeight.setName(this.scoreBasedLevelDetectionAltimeterSafetyHeight.getName());
      config.scoreBasedLevelDetectionAltimeterSafetyHeight.setShortDescription(this.scoreBasedLevelDetectionAltimeterSafetyHeight.getShortDescription());
      // The safety interval is a long and is the last holder copied; after it every holder of the
      // new config matches this one, the plain average's fixed bound included, since both sides
      // hold 100.
      config.scoreBasedLevelDetectionAltimeterSafetyInterval.setValue(this.scoreBasedLevelDetectionAltimeterSafetyInterval.getValue());
      config.scoreBasedLevelDetectionAltimeterSafetyInterval.setName(this.scoreBasedLevelDetectionAltimeterSafetyInterval.getName());
      config.scoreBasedLevelDetectionAltimeterSafetyInterval.setShortDescription(this.scoreBasedLevelDetectionAltimeterSafetyInterval.getShortDescription());
      // The returned config shares no holder object with this one, so a later setValue on either
      // config never shows in the other.
      return config;
   }

   /**
    * Each getter returns the live holder rather than a copy: calling setValue on what it returns
    * changes this config at once for every caller that holds it.
    */
   public final PositioningConfig.AdaptivePositioningEnabled getAdaptivePositioningEnabled() {
      return this.adaptivePositioningEnabled;
   }

   public final PositioningConfig.PositionKalmanFilterEnabled getPositionKalmanFilterEnabled() {
      return this.positionKalmanFilterEnabled;
   }

   public final PositioningConfig.PositionPlainAverageEnabled getPositionPlainAverageEnabled() {
      return this.positionPlainAverageEnabled;
   }

   public final PositioningConfig.PositionEvolvingWeightedAverageEnabled getPositionEvolvingWeightedAverageEnabled() {
      return this.positionEvolvingWeightedAverageEnabled;
   }

   public final PositioningConfig.PositionEvolvingWeightedAverageHistorySize getPositionEvolvingWeightedAverageHistorySize() {
      return this.positionEvolvingWeightedAverageHistorySize;
   }

   public final PositioningConfig.PositionPublishInterval getPositionPublishInterval() {
      return this.positionPublishInterval;
   }

   public final PositioningConfig.BeaconRssiHistorySize getBeaconRssiHistorySize() {
      return this.beaconRssiHistorySize;
   }

   /**
    * The smoothing flag and the RSSI history size are separate holders; a change to one never
    * shows in the other.
    */
   public final PositioningConfig.BeaconRssiSmoothingEnabled getBeaconRssiSmoothingEnabled() {
      return this.beaconRssiSmoothingEnabled;
   }

   public final PositioningConfig.BeaconTimeout getBeaconTimeout() {
      return this.beaconTimeout;
   }

   public final PositioningConfig.BeaconScanDuration getBeaconScanDuration() {
      return this.beaconScanDuration;
   }

   public final PositioningConfig.TimeBetweenBeaconScans getTimeBetweenBeaconScans() {
      return this.timeBetweenBeaconScans;
   }

   public final PositioningConfig.BeaconBatteryScanEnabled getBeaconBatteryScanEnabled() {
      return this.beaconBatteryScanEnabled;
   }

   public final PositioningConfig.BeaconBatteryScanDuration getBeaconBatteryScanDuration() {
      return this.beaconBatteryScanDuration;
   }

   public final PositioningConfig.TimeBetweenBeaconBatteryScans getTimeBetweenBeaconBatteryScans() {
      return this.timeBetweenBeaconBatteryScans;
   }

   /**
    * Returns the holder of an int count, 4 by default; its setValue accepts any int, including
    * zero or a negative number.
    */
   public final PositioningConfig.StrongestBeaconCount getStrongestBeaconCount() {
      return this.strongestBeaconCount;
   }

   public final PositioningConfig.PathSnappingEnabled getPathSnappingEnabled() {
      return this.pathSnappingEnabled;
   }

   public final PositioningConfig.PathSnappingMaximumDistance getPathSnappingMaximumDistance() {
      return this.pathSnappingMaximumDistance;
   }

   public final PositioningConfig.SaneBeaconDistanceFilterEnabled getSaneBeaconDistanceFilterEnabled() {
      return this.saneBeaconDistanceFilterEnabled;
   }

   public final PositioningConfig.SaneBeaconDistance getSaneBeaconDistance() {
      return this.saneBeaconDistance;
   }

   public final PositioningConfig.SensibleMovementFilterEnabled getSensibleMovementFilterEnabled() {
      return this.sensibleMovementFilterEnabled;
   }

   public final PositioningConfig.SensibleMovementFilterDistance getSensibleMovementFilterDistance() {
      return this.sensibleMovementFilterDistance;
   }

   public final PositioningConfig.SensibleRssiFilterEnabled getSensibleRssiFilterEnabled() {
      return this.sensibleRssiFilterEnabled;
   }

   public final PositioningConfig.SensibleRssiFilterFactor getSensibleRssiFilterFactor() {
      return this.sensibleRssiFilterFactor;
   }

   public final PositioningConfig.SmartPositionRadiusFilterEnabled getSmartPositionRadiusFilterEnabled() {
      return this.smartPositionRadiusFilterEnabled;
   }

   public final PositioningConfig.SmartPositionRadius getSmartPositionRadius() {
      return this.smartPositionRadius;
   }

   public final PositioningConfig.StrengthBasedBarrierPenetrationEnabled getStrengthBasedBarrierPenetrationEnabled() {
      return this.strengthBasedBarrierPenetrationEnabled;
   }

   /**
    * This is only the flag of the score-based group; each of its ten parameters has its own getter
    * below.
    */
   public final PositioningConfig.ScoreBasedLevelDetectionEnabled getScoreBasedLevelDetectionEnabled() {
      return this.scoreBasedLevelDetectionEnabled;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionRssiLevelScore getScoreBasedLevelDetectionRssiLevelScore() {
      return this.scoreBasedLevelDetectionRssiLevelScore;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionStrongestBeaconScore getScoreBasedLevelDetectionStrongestBeaconScore() {
      return this.scoreBasedLevelDetectionStrongestBeaconScore;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionCurrentLevelScore getScoreBasedLevelDetectionCurrentLevelScore() {
      return this.scoreBasedLevelDetectionCurrentLevelScore;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionCurrentLevelBoottime getScoreBasedLevelDetectionCurrentLevelBoottime() {
      return this.scoreBasedLevelDetectionCurrentLevelBoottime;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionTenaciousScore getScoreBasedLevelDetectionTenaciousScore() {
      return this.scoreBasedLevelDetectionTenaciousScore;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionTenaciousBoottime getScoreBasedLevelDetectionTenaciousBoottime() {
      return this.scoreBasedLevelDetectionTenaciousBoottime;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreSame getScoreBasedLevelDetectionAltimeterScoreSame() {
      return this.scoreBasedLevelDetectionAltimeterScoreSame;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionAltimeterScoreOther getScoreBasedLevelDetectionAltimeterScoreOther() {
      return this.scoreBasedLevelDetectionAltimeterScoreOther;
   }

   public final PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyHeight getScoreBasedLevelDetectionAltimeterSafetyHeight() {
      return this.scoreBasedLevelDetectionAltimeterSafetyHeight;
   }

   /**
    * Last getter; like the others it exposes the holder itself, so a caller can change the value
    * as well as the displayed name and description.
    */
   public final PositioningConfig.ScoreBasedLevelDetectionAltimeterSafetyInterval getScoreBasedLevelDetectionAltimeterSafetyInterval() {
      return this.scoreBasedLevelDetectionAltimeterSafetyInterval;
   }

   /**
    * Boolean holder, on by default. It is a separate object from the five holders with adaptive
    * bounds, so switching it off leaves their values and bounds exactly as they were.
    */
   public static final class AdaptivePositioningEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      /**
       * Name and short description are display text kept in mutable fields; setName and
       * setShortDescription change them at run time, and duplicate carries the changed text to the
       * copy.
       */
      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      /**
       * The constructor is the only place the defaults live: a new config and every duplicate
       * start from these before anything is copied or changed.
       */
      public AdaptivePositioningEnabled() {
         this.name = "Adaptive Positioning";
         this.shortDescription = "Adapts the positioning settings to the user's movement";
         this.value = true;
      }
   }

   /**
    * Off by default, while the evolving weighted average is on and the plain average is off, so
    * with the defaults exactly one of the three position smoothers, the evolving weighted average,
    * is switched on.
    */
   public static final class PositionKalmanFilterEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public PositionKalmanFilterEnabled() {
         this.name = "Position Kalman Filter";
         this.shortDescription = "Smooths positions with a Kalman filter";
         this.value = false;
      }
   }

   /**
    * Boolean holder, off by default, with one extra int bound besides the usual name, description
    * and value; unlike the five adaptive holders it has no adaptive min, max or stop.
    */
   public static final class PositionPlainAverageEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      // movement indicator above which the plain average is used (the indicator passes 100 only while standing)
      private int adaptiveRangeStart;

      /**
       * Read-only: only the constructor assigns the field, so every instance, including one made
       * by duplicate, returns 100.
       */
      public final int getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      public PositionPlainAverageEnabled() {
         this.name = "Plain Average";
         this.shortDescription = "Averages the strongest beacons without weights";
         this.value = false;
         this.adaptiveRangeStart = 100;
      }
   }

   /**
    * On by default; the number of positions it averages is held in the separate
    * PositionEvolvingWeightedAverageHistorySize holder.
    */
   public static final class PositionEvolvingWeightedAverageEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public PositionEvolvingWeightedAverageEnabled() {
         this.name = "Evolving Weighted Average";
         this.shortDescription = "Averages the position over its history";
         this.value = true;
      }
   }

   /**
    * Int value with double bounds: 6 positions by default, with an adaptive span of 2 to 18 over
    * indicators 0 to 500, the widest indicator span of the five adaptive holders.
    */
   public static final class PositionEvolvingWeightedAverageHistorySize {
      private String name;
      private String shortDescription;
      private int value;
      /**
       * The bounds are doubles while setValue takes an int, so a value derived from them must be
       * converted before it can be stored; a plain Java cast turns 9.7 into 9.
       */
      private double adaptiveMin;
      private double adaptiveMax;
      private double adaptiveRangeStart;
      private double adaptiveRangeStop;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      /**
       * Accepts any int; nothing here checks that the value lies between adaptiveMin and
       * adaptiveMax, or that it is positive.
       */
      public final void setValue(int value) {
         this.value = value;
      }

      public final double getAdaptiveMin() {
         return this.adaptiveMin;
      }

      /**
       * Nothing keeps adaptiveMin below adaptiveMax: a min of 20 with a max of 10 is stored as
       * given.
       */
      public final void setAdaptiveMin(double adaptiveMin) {
         this.adaptiveMin = adaptiveMin;
      }

      public final double getAdaptiveMax() {
         return this.adaptiveMax;
      }

      public final void setAdaptiveMax(double adaptiveMax) {
         this.adaptiveMax = adaptiveMax;
      }

      public final double getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      /**
       * The indicator span is stored unchecked as well, so a start above the stop is kept as
       * given.
       */
      public final void setAdaptiveRangeStart(double adaptiveRangeStart) {
         this.adaptiveRangeStart = adaptiveRangeStart;
      }

      public final double getAdaptiveRangeStop() {
         return this.adaptiveRangeStop;
      }

      public final void setAdaptiveRangeStop(double adaptiveRangeStop) {
         this.adaptiveRangeStop = adaptiveRangeStop;
      }

      /**
       * The default 6 lies inside the 2 to 18 span, one quarter of the way up: (6 - 2) / (18 - 2)
       * = 0.25.
       */
      public PositionEvolvingWeightedAverageHistorySize() {
         this.name = "Position History Size";
         this.shortDescription = "Positions taken into the evolving average";
         this.value = 6;
         this.adaptiveMin = 2.0D;
         this.adaptiveMax = 18.0D;
         this.adaptiveRangeStart = 0.0D;
         this.adaptiveRangeStop = 500.0D;
      }
   }

   /**
    * Int value, 1 by default, with adaptive bounds 1 to 8 over indicators 0 to 300; its
    * description counts calculations between two published positions.
    */
   public static final class PositionPublishInterval {
      private String name;
      private String shortDescription;
      private int value;
      private double adaptiveMin;
      private double adaptiveMax;
      private double adaptiveRangeStart;
      private double adaptiveRangeStop;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public final double getAdaptiveMin() {
         return this.adaptiveMin;
      }

      public final void setAdaptiveMin(double adaptiveMin) {
         this.adaptiveMin = adaptiveMin;
      }

      public final double getAdaptiveMax() {
         return this.adaptiveMax;
      }

      public final void setAdaptiveMax(double adaptiveMax) {
         this.adaptiveMax = adaptiveMax;
      }

      public final double getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      public final void setAdaptiveRangeStart(double adaptiveRangeStart) {
         this.adaptiveRangeStart = adaptiveRangeStart;
      }

      public final double getAdaptiveRangeStop() {
         return this.adaptiveRangeStop;
      }

      public final void setAdaptiveRangeStop(double adaptiveRangeStop) {
         this.adaptiveRangeStop = adaptiveRangeStop;
      }

      /**
       * The default sits at the bottom of its adaptive span, equal to adaptiveMin.
       */
      public PositionPublishInterval() {
         this.name = "Position Publish Interval";
         this.shortDescription = "Calculations between two published positions";
         this.value = 1;
         this.adaptiveMin = 1.0D;
         this.adaptiveMax = 8.0D;
         this.adaptiveRangeStart = 0.0D;
         this.adaptiveRangeStop = 300.0D;
      }
   }

   /**
    * Int value, 10 by default, with bounds 5 to 24 over indicators 0 to 200, the same indicator
    * span that BeaconTimeout uses.
    */
   public static final class BeaconRssiHistorySize {
      private String name;
      private String shortDescription;
      private int value;
      private double adaptiveMin;
      private double adaptiveMax;
      private double adaptiveRangeStart;
      private double adaptiveRangeStop;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      /**
       * Like the other holders, it takes any int with no range check.
       */
      public final void setValue(int value) {
         this.value = value;
      }

      public final double getAdaptiveMin() {
         return this.adaptiveMin;
      }

      public final void setAdaptiveMin(double adaptiveMin) {
         this.adaptiveMin = adaptiveMin;
      }

      public final double getAdaptiveMax() {
         return this.adaptiveMax;
      }

      public final void setAdaptiveMax(double adaptiveMax) {
         this.adaptiveMax = adaptiveMax;
      }

      public final double getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      public final void setAdaptiveRangeStart(double adaptiveRangeStart) {
         this.adaptiveRangeStart = adaptiveRangeStart;
      }

      public final double getAdaptiveRangeStop() {
         return this.adaptiveRangeStop;
      }

      public final void setAdaptiveRangeStop(double adaptiveRangeStop) {
         this.adaptiveRangeStop = adaptiveRangeStop;
      }

      public BeaconRssiHistorySize() {
         this.name = "Beacon RSSI History Size";
         this.shortDescription = "Scans of a beacon kept for its RSSI";
         this.value = 10;
         this.adaptiveMin = 5.0D;
         this.adaptiveMax = 24.0D;
         this.adaptiveRangeStart = 0.0D;
         this.adaptiveRangeStop = 200.0D;
      }
   }

   /**
    * On by default; whether smoothing runs and how many scans are kept are two separate holders.
    */
   public static final class BeaconRssiSmoothingEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public BeaconRssiSmoothingEnabled() {
         this.name = "Beacon RSSI Smoothing";
         this.shortDescription = "Smooths the RSSI of each beacon over its history";
         this.value = true;
      }
   }

   /**
    * Int value, 10 by default and described in seconds, with adaptive bounds 5 to 20 over
    * indicators 0 to 200; the default lies one third of the way up the span, since (10 - 5) / (20
    * - 5) = 1/3.
    */
   public static final class BeaconTimeout {
      private String name;
      private String shortDescription;
      private int value;
      private double adaptiveMin;
      private double adaptiveMax;
      private double adaptiveRangeStart;
      private double adaptiveRangeStop;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      /**
       * Accepts any int, zero included; no minimum timeout is enforced here.
       */
      public final void setValue(int value) {
         this.value = value;
      }

      public final double getAdaptiveMin() {
         return this.adaptiveMin;
      }

      public final void setAdaptiveMin(double adaptiveMin) {
         this.adaptiveMin = adaptiveMin;
      }

      public final double getAdaptiveMax() {
         return this.adaptiveMax;
      }

      public final void setAdaptiveMax(double adaptiveMax) {
         this.adaptiveMax = adaptiveMax;
      }

      public final double getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      public final void setAdaptiveRangeStart(double adaptiveRangeStart) {
         this.adaptiveRangeStart = adaptiveRangeStart;
      }

      public final double getAdaptiveRangeStop() {
         return this.adaptiveRangeStop;
      }

      public final void setAdaptiveRangeStop(double adaptiveRangeStop) {
         this.adaptiveRangeStop = adaptiveRangeStop;
      }

      public BeaconTimeout() {
         this.name = "Beacon Timeout";
         this.shortDescription = "Seconds after which an unseen beacon is dropped";
         this.value = 10;
         this.adaptiveMin = 5.0D;
         this.adaptiveMax = 20.0D;
         this.adaptiveRangeStart = 0.0D;
         this.adaptiveRangeStop = 200.0D;
      }
   }

   /**
    * Int value with no adaptive bounds, so it holds no range for the adjuster to map; 1 by default
    * and described in seconds.
    */
   public static final class BeaconScanDuration {
      private String name;
      private String shortDescription;
      private int value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public BeaconScanDuration() {
         this.name = "Beacon Scan Duration";
         this.shortDescription = "Seconds of one beacon scan";
         this.value = 1;
      }
   }

   /**
    * Int value, 0 by default; together with a scan duration of 1, the defaults describe
    * back-to-back one-second scans.
    */
   public static final class TimeBetweenBeaconScans {
      private String name;
      private String shortDescription;
      private int value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public TimeBetweenBeaconScans() {
         this.name = "Time Between Beacon Scans";
         this.shortDescription = "Seconds between two beacon scans";
         this.value = 0;
      }
   }

   /**
    * Off by default; its duration and interval are separate holders that keep their own values
    * whatever this flag holds.
    */
   public static final class BeaconBatteryScanEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public BeaconBatteryScanEnabled() {
         this.name = "Beacon Battery Scan";
         this.shortDescription = "Scans the battery state of the beacons";
         this.value = false;
      }
   }

   /**
    * Long value, 10 by default and described in seconds; it is typed long, unlike the int
    * BeaconScanDuration.
    */
   public static final class BeaconBatteryScanDuration {
      private String name;
      private String shortDescription;
      private long value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final long getValue() {
         return this.value;
      }

      /**
       * Takes a long, so an int argument widens without a cast, while a double needs an explicit
       * one.
       */
      public final void setValue(long value) {
         this.value = value;
      }

      public BeaconBatteryScanDuration() {
         this.name = "Beacon Battery Scan Duration";
         this.shortDescription = "Seconds of one battery scan";
         this.value = 10L;
      }
   }

   /**
    * Long value, 3600 by default and described in seconds, which is one hour between battery
    * scans.
    */
   public static final class TimeBetweenBeaconBatteryScans {
      private String name;
      private String shortDescription;
      private long value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final long getValue() {
         return this.value;
      }

      public final void setValue(long value) {
         this.value = value;
      }

      public TimeBetweenBeaconBatteryScans() {
         this.name = "Time Between Beacon Battery Scans";
         this.shortDescription = "Seconds between two battery scans";
         this.value = 3600L;
      }
   }

   /**
    * Int value, 4 by default, with no bounds; setValue takes any int, including zero.
    */
   public static final class StrongestBeaconCount {
      private String name;
      private String shortDescription;
      private int value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public StrongestBeaconCount() {
         this.name = "Strongest Beacon Count";
         this.shortDescription = "Strongest beacons the position is calculated from";
         this.value = 4;
      }
   }

   /**
    * On by default; how far it reaches is held in the separate PathSnappingMaximumDistance holder.
    */
   public static final class PathSnappingEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public PathSnappingEnabled() {
         this.name = "Path Snapping";
         this.shortDescription = "Snaps the position to the navigation graph";
         this.value = true;
      }
   }

   /**
    * Double value, 5.0 by default and described in meters, with no adaptive bounds.
    */
   public static final class PathSnappingMaximumDistance {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public PathSnappingMaximumDistance() {
         this.name = "Path Snapping Maximum Distance";
         this.shortDescription = "Meters within which a position is snapped";
         this.value = 5.0D;
      }
   }

   /**
    * On by default; the cut-off distance lives in SaneBeaconDistance.
    */
   public static final class SaneBeaconDistanceFilterEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public SaneBeaconDistanceFilterEnabled() {
         this.name = "Sane Beacon Distance Filter";
         this.shortDescription = "Drops beacons far from the others";
         this.value = true;
      }
   }

   /**
    * Double value, 30.0 by default and described in meters, six times the 5.0 used for path
    * snapping.
    */
   public static final class SaneBeaconDistance {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public SaneBeaconDistance() {
         this.name = "Sane Beacon Distance";
         this.shortDescription = "Meters beyond which a beacon counts as outlier";
         this.value = 30.0D;
      }
   }

   /**
    * On by default; it is paired with SensibleMovementFilterDistance.
    */
   public static final class SensibleMovementFilterEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public SensibleMovementFilterEnabled() {
         this.name = "Sensible Movement Filter";
         this.shortDescription = "Limits the distance between two positions";
         this.value = true;
      }
   }

   /**
    * Double value, 2.0 by default and described as meters per calculation; this is the same
    * default as SmartPositionRadius, but with no adaptive bounds.
    */
   public static final class SensibleMovementFilterDistance {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public SensibleMovementFilterDistance() {
         this.name = "Sensible Movement Filter Distance";
         this.shortDescription = "Meters a position may move per calculation";
         this.value = 2.0D;
      }
   }

   /**
    * Off by default, one of the filters that the defaults leave switched off, while its factor
    * still holds 1.5.
    */
   public static final class SensibleRssiFilterEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public SensibleRssiFilterEnabled() {
         this.name = "Sensible RSSI Filter";
         this.shortDescription = "Drops beacons much weaker than the strongest";
         this.value = false;
      }
   }

   /**
    * Double value, 1.5 by default; its description makes it a factor on RSSI rather than a
    * distance.
    */
   public static final class SensibleRssiFilterFactor {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public SensibleRssiFilterFactor() {
         this.name = "Sensible RSSI Filter Factor";
         this.shortDescription = "RSSI factor beyond which a beacon is dropped";
         this.value = 1.5D;
      }
   }

   /**
    * On by default; the radius it uses is held in the adaptive SmartPositionRadius holder.
    */
   public static final class SmartPositionRadiusFilterEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public SmartPositionRadiusFilterEnabled() {
         this.name = "Smart Position Radius Filter";
         this.shortDescription = "Keeps the position still within a radius";
         this.value = true;
      }
   }

   /**
    * Double value, 2.0 by default, with bounds 1.0 to 4.0 over indicators 0 to 300; it is the only
    * adaptive holder whose value is a double, so its value and bounds share a type.
    */
   public static final class SmartPositionRadius {
      private String name;
      private String shortDescription;
      private double value;
      private double adaptiveMin;
      private double adaptiveMax;
      private double adaptiveRangeStart;
      private double adaptiveRangeStop;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         // Accepts any double, negative values and NaN included; nothing here clamps it to the
         // adaptive bounds.
         this.value = value;
      }

      public final double getAdaptiveMin() {
         return this.adaptiveMin;
      }

      public final void setAdaptiveMin(double adaptiveMin) {
         this.adaptiveMin = adaptiveMin;
      }

      public final double getAdaptiveMax() {
         return this.adaptiveMax;
      }

      public final void setAdaptiveMax(double adaptiveMax) {
         this.adaptiveMax = adaptiveMax;
      }

      public final double getAdaptiveRangeStart() {
         return this.adaptiveRangeStart;
      }

      public final void setAdaptiveRangeStart(double adaptiveRangeStart) {
         this.adaptiveRangeStart = adaptiveRangeStart;
      }

      public final double getAdaptiveRangeStop() {
         return this.adaptiveRangeStop;
      }

      public final void setAdaptiveRangeStop(double adaptiveRangeStop) {
         this.adaptiveRangeStop = adaptiveRangeStop;
      }

      /**
       * The default 2.0 lies one third of the way from 1.0 to 4.0: (2 - 1) / (4 - 1).
       */
      public SmartPositionRadius() {
         this.name = "Smart Position Radius";
         this.shortDescription = "Meters within which the position stays still";
         this.value = 2.0D;
         this.adaptiveMin = 1.0D;
         this.adaptiveMax = 4.0D;
         this.adaptiveRangeStart = 0.0D;
         this.adaptiveRangeStop = 300.0D;
      }
   }

   /**
    * Off by default; it has no parameter holder of its own.
    */
   public static final class StrengthBasedBarrierPenetrationEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public StrengthBasedBarrierPenetrationEnabled() {
         this.name = "Strength Based Barrier Penetration";
         this.shortDescription = "Lets strong barriers hold the position back";
         this.value = false;
      }
   }

   /**
    * Off by default, so with the defaults the ten parameters below hold values while their flag is
    * off.
    */
   public static final class ScoreBasedLevelDetectionEnabled {
      private String name;
      private String shortDescription;
      private boolean value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final boolean getValue() {
         return this.value;
      }

      public final void setValue(boolean value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionEnabled() {
         this.name = "Score Based Level Detection";
         this.shortDescription = "Detects the level from several scores";
         this.value = false;
      }
   }

   /**
    * Double value, 100.0 by default, the largest of the four score defaults (100, 20, 30 and 10).
    */
   public static final class ScoreBasedLevelDetectionRssiLevelScore {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionRssiLevelScore() {
         this.name = "RSSI Level Score";
         this.shortDescription = "Score of the level with the strongest RSSI";
         this.value = 100.0D;
      }
   }

   /**
    * Double value, 20.0 by default, one fifth of the RSSI level score default.
    */
   public static final class ScoreBasedLevelDetectionStrongestBeaconScore {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionStrongestBeaconScore() {
         this.name = "Strongest Beacon Score";
         this.shortDescription = "Score of the level of the strongest beacon";
         this.value = 20.0D;
      }
   }

   /**
    * Double value, 30.0 by default; its boot time is held in
    * ScoreBasedLevelDetectionCurrentLevelBoottime.
    */
   public static final class ScoreBasedLevelDetectionCurrentLevelScore {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionCurrentLevelScore() {
         this.name = "Current Level Score";
         this.shortDescription = "Score of staying on the current level";
         this.value = 30.0D;
      }
   }

   /**
    * Int value, 10000 by default and described in milliseconds, which is 10 seconds; it is typed
    * int, while the tenacious boot time is a double.
    */
   public static final class ScoreBasedLevelDetectionCurrentLevelBoottime {
      private String name;
      private String shortDescription;
      private int value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final int getValue() {
         return this.value;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionCurrentLevelBoottime() {
         this.name = "Current Level Boot Time";
         this.shortDescription = "Milliseconds before the current level scores fully";
         this.value = 10000;
      }
   }

   /**
    * Double value, 10.0 by default, the smallest of the four score defaults.
    */
   public static final class ScoreBasedLevelDetectionTenaciousScore {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionTenaciousScore() {
         this.name = "Tenacious Score";
         this.shortDescription = "Score of levels seen for a long time";
         this.value = 10.0D;
      }
   }

   /**
    * Double value, 10000.0 by default, the same 10 seconds as the current level boot time but
    * stored as a double.
    */
   public static final class ScoreBasedLevelDetectionTenaciousBoottime {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionTenaciousBoottime() {
         this.name = "Tenacious Boot Time";
         this.shortDescription = "Milliseconds before a level counts as tenacious";
         this.value = 10000.0D;
      }
   }

   /**
    * Double value, 50.0 by default, the same default as
    * ScoreBasedLevelDetectionAltimeterScoreOther; the two are separate holders and can be set
    * apart.
    */
   public static final class ScoreBasedLevelDetectionAltimeterScoreSame {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionAltimeterScoreSame() {
         this.name = "Altimeter Score Same";
         this.shortDescription = "Score of the current level while the altitude holds";
         this.value = 50.0D;
      }
   }

   public static final class ScoreBasedLevelDetectionAltimeterScoreOther {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionAltimeterScoreOther() {
         this.name = "Altimeter Score Other";
         this.shortDescription = "Score of the level the altitude change points to";
         this.value = 50.0D;
      }
   }

   /**
    * Double value, 1.0 by default and described in meters of altitude change.
    */
   public static final class ScoreBasedLevelDetectionAltimeterSafetyHeight {
      private String name;
      private String shortDescription;
      private double value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final double getValue() {
         return this.value;
      }

      public final void setValue(double value) {
         this.value = value;
      }

      public ScoreBasedLevelDetectionAltimeterSafetyHeight() {
         this.name = "Altimeter Safety Height";
         this.shortDescription = "Meters of altitude change ignored";
         this.value = 1.0D;
      }
   }

   /**
    * Long value, 5000 by default and described in milliseconds after start, which is 5 seconds,
    * half of the two 10-second boot times.
    */
   public static final class ScoreBasedLevelDetectionAltimeterSafetyInterval {
      private String name;
      private String shortDescription;
      private long value;

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final String getShortDescription() {
         return this.shortDescription;
      }

      public final void setShortDescription(String shortDescription) {
         this.shortDescription = shortDescription;
      }

      public final long getValue() {
         return this.value;
      }

      public final void setValue(long value) {
         // Takes a long, so an int argument such as 5000 widens without a cast.
         this.value = value;
      }

      public ScoreBasedLevelDetectionAltimeterSafetyInterval() {
         this.name = "Altimeter Safety Interval";
         this.shortDescription = "Milliseconds after start in which the altimeter is ignored";
         this.value = 5000L;
      }
   }
}

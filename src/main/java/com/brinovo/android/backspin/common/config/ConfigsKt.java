/*
 * Builds the four positioning presets as fresh PositioningConfig objects. Each factory starts from
 * the class's own defaults and overwrites chosen settings through their value holders. Every call
 * returns a new instance, so a caller can change one result without affecting another. The
 * high-accuracy preset is the untouched default, and best accuracy differs from it only by
 * enabling score-based level detection. Balanced and power saving switch off several filters and
 * smoothing features, and they set identical adaptive bounds for RSSI history, weighted-average
 * history and publish interval.
 */
package com.brinovo.android.backspin.common.config;

public final class ConfigsKt {
  /**
   * Differs from the power-saving preset only in three ways: it turns off path snapping and the
   * sane-beacon-distance filter, keeps the 2 strongest beacons instead of 3, and waits 5 between
   * scans instead of 30.
   */
  public static final PositioningConfig createBalancedConfig() {
    final PositioningConfig config = new PositioningConfig();
    config.getAdaptivePositioningEnabled().setValue(false);
    config.getPositionEvolvingWeightedAverageEnabled().setValue(false);
    config.getPathSnappingEnabled().setValue(false);
    config.getSmartPositionRadiusFilterEnabled().setValue(false);
    config.getStrongestBeaconCount().setValue(2);
    config.getBeaconRssiHistorySize().setAdaptiveRangeStop(200.0D);
    config.getBeaconRssiHistorySize().setValue(3);
    config.getBeaconRssiHistorySize().setAdaptiveMax(24.0D);
    config.getBeaconRssiHistorySize().setAdaptiveRangeStart(0.0D);
    config.getBeaconRssiHistorySize().setAdaptiveMin(5.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveRangeStop(500.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setValue(3);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveMax(18.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveRangeStart(0.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveMin(2.0D);
    config.getSaneBeaconDistanceFilterEnabled().setValue(false);
    config.getSensibleMovementFilterEnabled().setValue(false);
    config.getTimeBetweenBeaconScans().setValue(5);
    config.getBeaconScanDuration().setValue(5);
    config.getPositionPublishInterval().setAdaptiveRangeStop(300.0D);
    config.getPositionPublishInterval().setValue(1);
    config.getPositionPublishInterval().setAdaptiveMax(8.0D);
    config.getPositionPublishInterval().setAdaptiveRangeStart(0.0D);
    config.getPositionPublishInterval().setAdaptiveMin(1.0D);
    config.getBeaconRssiSmoothingEnabled().setValue(false);
    // A movement-filter distance of 0.0 is stored even though that filter is disabled a few lines
    // above.
    config.getSensibleMovementFilterDistance().setValue(Double.valueOf(0.0D));
    return config;
  }

  public static final PositioningConfig createBestAccuracyConfig() {
    final PositioningConfig config = new PositioningConfig();
    // Enabling score-based level detection is the only change from the default instance.
    config.getScoreBasedLevelDetectionEnabled().setValue(true);
    return config;
  }

  public static final PositioningConfig createHighAccuracyConfig() {
    // Returns an unmodified default instance, so this preset is whatever PositioningConfig's
    // constructor sets.
    return new PositioningConfig();
  }

  public static final PositioningConfig createPowerSavingConfig() {
    final PositioningConfig config = new PositioningConfig();
    config.getAdaptivePositioningEnabled().setValue(false);
    config.getPositionEvolvingWeightedAverageEnabled().setValue(false);
    config.getSmartPositionRadiusFilterEnabled().setValue(false);
    config.getStrongestBeaconCount().setValue(3);
    config.getBeaconRssiHistorySize().setAdaptiveRangeStop(200.0D);
    config.getBeaconRssiHistorySize().setValue(3);
    config.getBeaconRssiHistorySize().setAdaptiveMax(24.0D);
    config.getBeaconRssiHistorySize().setAdaptiveRangeStart(0.0D);
    config.getBeaconRssiHistorySize().setAdaptiveMin(5.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveRangeStop(500.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setValue(3);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveMax(18.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveRangeStart(0.0D);
    config.getPositionEvolvingWeightedAverageHistorySize().setAdaptiveMin(2.0D);
    config.getSensibleMovementFilterEnabled().setValue(false);
    // Waits 30 between scans, against 5 in the balanced preset, while the scan duration stays 5 in
    // both.
    config.getTimeBetweenBeaconScans().setValue(30);
    config.getBeaconScanDuration().setValue(5);
    config.getPositionPublishInterval().setAdaptiveRangeStop(300.0D);
    config.getPositionPublishInterval().setValue(1);
    config.getPositionPublishInterval().setAdaptiveMax(8.0D);
    config.getPositionPublishInterval().setAdaptiveRangeStart(0.0D);
    config.getPositionPublishInterval().setAdaptiveMin(1.0D);
    config.getBeaconRssiSmoothingEnabled().setValue(false);
    config.getSensibleMovementFilterDistance().setValue(Double.valueOf(0.0D));
    return config;
  }
}

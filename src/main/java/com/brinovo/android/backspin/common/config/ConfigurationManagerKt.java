/*
 * Creates each positioning preset once, when the class loads, and keeps them in static fields and
 * in a name-keyed map. The getters hand out these shared instances rather than copies, so changing
 * one changes it for every later caller.
 */
package com.brinovo.android.backspin.common.config;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class ConfigurationManagerKt {
  private static final PositioningConfig powerSavingConfig = ConfigsKt.createPowerSavingConfig();

  private static final PositioningConfig balancedConfig = ConfigsKt.createBalancedConfig();

  private static final PositioningConfig highAccuracyConfig = ConfigsKt.createHighAccuracyConfig();

  private static final PositioningConfig bestAccuracyConfig = ConfigsKt.createBestAccuracyConfig();

  /**
   * Keys are the display names of the four presets.
   */
  private static final Map<String, PositioningConfig> configPresets = MapsKt.mapOf(TuplesKt.to("High Accuracy", highAccuracyConfig), TuplesKt.to("Power Saving", powerSavingConfig), TuplesKt.to("Balanced", balancedConfig), TuplesKt.to("Best Accuracy", bestAccuracyConfig));

  public static final PositioningConfig getPowerSavingConfig() {
    return powerSavingConfig;
  }

  public static final PositioningConfig getHighAccuracyConfig() {
    return highAccuracyConfig;
  }
}

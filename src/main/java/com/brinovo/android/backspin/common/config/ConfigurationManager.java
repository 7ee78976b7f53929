/*
 * Holds the data and global configs and tracks positioning configs on a stack whose top is index
 * 0. Construction starts from the shared high-accuracy preset and puts it on the stack. Setting a
 * current config resets the stack to just that config. Push and remove change only the stack, so
 * the current config and the top config can differ.
 */
package com.brinovo.android.backspin.common.config;

import com.brinovo.android.backspin.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationManager {
  private final DataConfig dataConfig;

  private final GlobalConfig globalConfig = new GlobalConfig();

  private PositioningConfig currentPositioningConfig;

  private final List<PositioningConfig> positioningConfigStack;

  public ConfigurationManager(DataConfig dataConfig) {
    this.dataConfig = dataConfig;
    // This is the shared static preset object, so changes made to it are seen by every other
    // holder of that preset.
    this.currentPositioningConfig = ConfigurationManagerKt.getHighAccuracyConfig();
    this.positioningConfigStack = new ArrayList<>();
    this.pushPositioningConfig(this.currentPositioningConfig);
  }

  public final DataConfig getDataConfig() {
    return this.dataConfig;
  }

  public final GlobalConfig getGlobalConfig() {
    return this.globalConfig;
  }

  public final PositioningConfig getCurrentPositioningConfig() {
    return this.currentPositioningConfig;
  }

  public final void setCurrentPositioningConfig(PositioningConfig value) {
    this.positioningConfigStack.clear();
    this.pushPositioningConfig(value);
    this.currentPositioningConfig = value;
  }

  public final void pushPositioningConfig(PositioningConfig positioningConfig) {
    // A duplicate only logs a warning and is still added, so the same config can sit on the stack
    // more than once.
    if (this.positioningConfigStack.contains(positioningConfig)) {
      Logger.w("positioning config is already on stack!");
    }

    this.positioningConfigStack.add(0, positioningConfig);
  }

  /**
   * Throws IndexOutOfBoundsException once every entry has been removed.
   */
  public final PositioningConfig getTopPositioningConfig() {
    return this.positioningConfigStack.get(0);
  }

  public final void removePositioningConfig(PositioningConfig positioningConfig) {
    this.positioningConfigStack.remove(positioningConfig);
  }
}

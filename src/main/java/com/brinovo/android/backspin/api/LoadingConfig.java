/*
 * Wraps a freshly created internal loading configuration, reachable by package code through the
 * field.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.config.LoadingConfigInternal;

public class LoadingConfig {

  LoadingConfigInternal internalConfig;

  public LoadingConfig() {
    internalConfig = new LoadingConfigInternal();
  }

}

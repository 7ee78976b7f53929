/*
 * Mutable connection settings: server URL, credentials, language, timeouts and a nested loading
 * config. The constructor fills the language from the default Locale and sets the three timeouts.
 * The timeout and language setters return this, so calls can be chained. The loading flags are not
 * stored here; each loading getter and setter reads or writes a flag on the LoadingConfigInternal
 * created in the constructor.
 */
package com.brinovo.android.backspin.common.config;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.brinovo.android.backspin.api.user.UserImpl;

import java.util.Locale;

public class ConnectionConfigInternal {
  private String serverUrl;
  private String language;
  private String userToken;
  private String authKey;
  private String countryCode;
  @Deprecated
  private long inactivityTimeoutMillis;
  @Deprecated
  private long sessionTimeoutMillis;
  private LoadingConfigInternal loadingConfig;
  private UserImpl user;
  private int connectionTimeout;

  public ConnectionConfigInternal(@NonNull String serverUrl, @NonNull String authKey, @NonNull String userToken) {
    this.loadingConfig = new LoadingConfigInternal();
    this.userToken = userToken;
    this.authKey = authKey;
    this.serverUrl = serverUrl;
    this.setLanguage(Locale.getDefault().getLanguage());
    // Defaults: 1800000 ms is 30 minutes of inactivity, 3600000 ms is 60 minutes per session, and
    // the connection timeout is 5000.
    this.setInactivityTimeout(1800000L);
    this.setConnectionTimeout(5000);
    this.setSessionTimeout(3600000L);
  }

  public String getServerUrl() {
    return this.serverUrl;
  }

  public String getCountryCode() {
    return this.countryCode;
  }

  public String getUserToken() {
    return this.userToken;
  }

  public int getConnectionTimeout() {
    return this.connectionTimeout;
  }

  public String getLanguage() {
    return this.language;
  }

  public LoadingConfigInternal getLoadingConfig() {
    return this.loadingConfig;
  }

  public UserImpl getUser() {
    return this.user;
  }

  /**
   * Preload maps to the loading config's strict-loading flag and retry maps to its lenient-parsing
   * flag; the setters below use the same pairing.
   */
  public boolean isLoadingPreloadEnabled() {
    return this.loadingConfig.getStrictLoading();
  }

  public boolean isLoadingRetryEnabled() {
    return this.loadingConfig.getLenientParsing();
  }

  public boolean isLoadingCacheEnabled() {
    return this.loadingConfig.getCacheEnabled();
  }

  public ConnectionConfigInternal setConnectionTimeout(int connectionTimeout) {
    this.connectionTimeout = connectionTimeout;
    return this;
  }

  public ConnectionConfigInternal setLanguage(@NonNull String language) {
    this.language = language;
    return this;
  }

  @Deprecated
  public ConnectionConfigInternal setSessionTimeout(@IntRange long sessionTimeoutMillis) {
    this.sessionTimeoutMillis = sessionTimeoutMillis;
    return this;
  }

  @Deprecated
  public ConnectionConfigInternal setInactivityTimeout(@IntRange long inactivityTimeoutMillis) {
    this.inactivityTimeoutMillis = inactivityTimeoutMillis;
    return this;
  }

  /**
   * Returns void, unlike the timeout and language setters, so it cannot be chained.
   */
  public void setLoadingPreloadEnabled(boolean enabled) {
    this.loadingConfig.setStrictLoading(enabled);
  }

  public void setLoadingRetryEnabled(boolean enabled) {
    this.loadingConfig.setLenientParsing(enabled);
  }

  public void setLoadingCacheEnabled(boolean enabled) {
    this.loadingConfig.setCacheEnabled(enabled);
  }
}

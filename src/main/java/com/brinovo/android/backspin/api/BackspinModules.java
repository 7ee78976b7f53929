/*
 * Builds the SDK's modules once, in dependency order, from one DataConfig, and hands out the
 * shared instances through getters. The constructor wires scanning and sensors into positioning,
 * positioning into zones, and proximity, zones and positioning into notifications, so later
 * modules receive already-built earlier ones. The configuration manager is the common source of
 * settings for most modules. stop() tears the running modules down in a fixed sequence, while
 * subscriptions can be swapped out after construction.
 */
package com.brinovo.android.backspin.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.assets.AssetsModule;
import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.config.DataConfig;
import com.brinovo.android.backspin.common.config.GlobalConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.data.DataModule;
import com.brinovo.android.backspin.data.Injection;
import com.brinovo.android.backspin.data.source.local.BckspnDatabase;
import com.brinovo.android.backspin.navigation.GraphManager;
import com.brinovo.android.backspin.notification.NotificationModule;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.BeaconScanner;
import com.brinovo.android.backspin.scan.processing.AndroidBeaconLibraryScanner;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.subscriptions.GsonParser;
import com.brinovo.android.backspin.subscriptions.Stomp;
import com.brinovo.android.backspin.subscriptions.Subscriptions;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackspinModules {

  /**
   * Holds the application context, not the caller's context, so a short-lived Activity is not kept
   * alive by the modules.
   */
  private Context context;

  /**
   * Apart from subscriptions, none of these fields is reassigned after the constructor, so each
   * getter returns the instance built there.
   */
  private ConfigurationManager configurationManager;
  private DataModule dataModule;
  private AssetsModule assetsModule;
  private NotificationModule notificationModule;
  private PositionModule positionModule;
  private SensorModule sensorModule;
  private ZoneModule zoneModule;
  private ProximityModule proximityModule;
  private ScanModule scanModule;
  private AnalyticsModule analytics;
  private GraphManager navigation;
  private Subscriptions subscriptions;

  /**
   * The order of statements matters: each module receives instances built above it, and reordering
   * would pass null into a constructor.
   */
  public BackspinModules(Context context, DataConfig dataConfig) {
    Context applicationContext = context.getApplicationContext();
    this.context = applicationContext;

    this.configurationManager = new ConfigurationManager(dataConfig);
    Gson gson = GsonUtil.INSTANCE.getGson();
    String connectionIdentifier = dataConfig.getConnectionIdentifier();
    BckspnDatabase database =
        BckspnDatabase.Companion.getInstance(context, connectionIdentifier);

    // The preferences file name is derived from the connection identifier, so each connection gets
    // its own preferences file.
    String sharedPrefName =
        dataConfig.getConnectionIdentifier() + "1009";
    SharedPreferences sharedPreferences =
        context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

    // This builder carries the data config's connection settings into the HTTP client used by the
    // data module.
    OkHttpClient.Builder okHttpClientBuilder =
        Injection.INSTANCE.provideOkHttpClientBuilder(dataConfig);
    dataModule = new DataModule.Builder(context, dataConfig, okHttpClientBuilder, gson,
        database, sharedPreferences)
        .build();

    this.analytics = new AnalyticsModule(this.context, configurationManager);

    GlobalConfig configuration = configurationManager.getGlobalConfig();
    // The lambda reads the configuration manager on each call rather than capturing one value, so
    // the scan module sees positioning config loaded later.
    Function0 positioningSupplier =
        () -> configurationManager.getTopPositioningConfig();
    BeaconScanner beaconScanner =
        new AndroidBeaconLibraryScanner(this.context);
    this.scanModule = new ScanModule(this.context, dataConfig, configuration, positioningSupplier,
        beaconScanner);

    GlobalConfig sensorConfig = configurationManager.getGlobalConfig();
    this.sensorModule = new SensorModule(this.context, sensorConfig);

    // The navigation module is looked up on each call, as it is created after the position module
    Function1 mapper = (it) -> navigation.snapLocation((IndoorLocation) it);
    // The mapper dereferences the navigation field when invoked; invoking it before navigation is
    // assigned below would throw a NullPointerException.
    this.positionModule = new PositionModule(configurationManager, scanModule, sensorModule,
        analytics, mapper);

    this.proximityModule = new ProximityModule(scanModule);
    this.zoneModule = new ZoneModule(positionModule);
    this.navigation = new GraphManager(configurationManager);
    this.notificationModule = new NotificationModule(this.context, configurationManager,
        proximityModule, zoneModule, positionModule, analytics);
    this.assetsModule = new AssetsModule(this.context, dataModule);

    // Subscriptions get their own HTTP client, built from a fresh builder over the same data
    // config, independent of the data module's client.
    this.subscriptions = new Subscriptions(new GsonParser(),
        new Stomp(
            dataConfig.getWebSocketUrl(),
            Injection.INSTANCE
                .provideOkHttpClientBuilder(dataConfig)
                .build(),
            dataConfig.getUserToken()
        ), 2000L);

    // Setup logging
    Logger.init();
    Logger.i("backspin-sdk initialized");
  }

  /**
   * Shuts the running modules down, starting with sensors and scanning and then disposing
   * positioning before resetting notifications, clearing asset data and stopping proximity and
   * zones.
   */
  public final void stop() {
    sensorModule.clearSensors();
    scanModule.stop();
    positionModule.dispose();
    notificationModule.reset();
    assetsModule.clearAllData();
    proximityModule.stop();
    zoneModule.stop();
  }

  public final AnalyticsModule getAnalytics() {
    return analytics;
  }

  public final Context getContext() {
    return context;
  }

  public final AssetsModule getAssetsModule() {
    return assetsModule;
  }

  public final ConfigurationManager getConfigurationManager() {
    return configurationManager;
  }

  public final DataModule getDataModule() {
    return dataModule;
  }

  public final GraphManager getNavigation() {
    return navigation;
  }

  public final NotificationModule getNotificationModule() {
    return notificationModule;
  }

  public final PositionModule getPositionModule() {
    return positionModule;
  }

  public final ScanModule getScanModule() {
    return scanModule;
  }

  public final SensorModule getSensorModule() {
    return sensorModule;
  }

  public final Subscriptions getSubscriptions() {
    return subscriptions;
  }

  /**
   * Replaces the instance built in the constructor; getSubscriptions returns the replacement from
   * then on.
   */
  public final void setSubscriptions(Subscriptions subscriptions) {
    this.subscriptions = subscriptions;
  }
}

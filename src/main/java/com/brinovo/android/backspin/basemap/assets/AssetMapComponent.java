/*
 * Shows assets loaded from the server as markers with level indicators on the map fragment and
 * keeps them current from a live watcher. A full load clears the items map and rebuilds it.
 * Watcher position updates then move, add or drop single entries, and zone alerts go to registered
 * listeners; if no items map exists yet, either event starts a load instead. Loading begins in
 * onStart or attachCameraListener once canStartLoading allows it, and detachCameraListener stops
 * the watcher. Watcher callbacks are moved onto the UI thread before they touch the map or the
 * info view.
 */
package com.brinovo.android.backspin.basemap.assets;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.DataLoadedResultListener;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.model.ZoneAlert;
import com.brinovo.android.backspin.assets.watcher.AssetAlertListener;
import com.brinovo.android.backspin.assets.watcher.AssetPositionUpdateListener;
import com.brinovo.android.backspin.assets.watcher.AssetWatcher;
import com.brinovo.android.backspin.assets.watcher.ConnectionListener;
import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.MapComponent;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.network.NetworkHelpersKt;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The asset map component adds assets to the map and keeps them updated.
 */
public class AssetMapComponent extends MapComponent {
    /**
     * Text view inflated in onViewCreated and null before then; the show and hide info callbacks
     * use it, so they need onViewCreated to have run.
     */
    public TextView infoView;
    /**
     * Lets only one asset request run at a time. Both a successful load and an error clear it.
     */
    private boolean assetsLoading;
    /**
     * Set to true by startLoading and not cleared in this class; once true, canStartLoading stops
     * requiring the cache option.
     */
    private boolean startRequested;
    /**
     * SDK watcher wired in the constructor with position, alert and connection listeners;
     * startLoading starts it and detachCameraListener stops it.
     */
    private AssetWatcher watcher;
    /**
     * Shown assets mapped to their marker and indicator. It is null until the first successful
     * load, which hasItems uses as the "loaded" test. Lookups rely on Asset's equals and hashCode.
     */
    public Map<Asset, AssetItems> items;
    /**
     * Receivers of zone alerts, called in list order by dispatchZoneAlert.
     */
    private final List<Function1<ZoneAlert, Unit>> zoneAlertListeners;
    /**
     * Set in the constructor to show the given text in the info view and make it visible.
     */
    private Function1<? super String, Unit> infoTextCallback;
    /**
     * Set in the constructor to hide the info view with GONE.
     */
    private Function0<Unit> hideInfoCallback;

    /**
     * True when at least 2000 ms have passed since createdAt. For example, items created 1500 ms
     * ago are not refreshed, while items created 2500 ms ago are. updateAssetPosition uses this to
     * limit how often a marker moves.
     */
    public boolean isRefreshDue(long createdAt) {
        return System.currentTimeMillis() - createdAt >= 2000;
    }

    /**
     * Turns the position timestamp of the marker's asset into epoch milliseconds. A null timestamp
     * falls back to NetworkHelpersKt.getEpochDate(). Throws if the asset has no position.
     */
    private final long getPositionTimeMillis(AssetMarker marker) {
        Asset asset = marker.getAsset();
        AssetPosition position = asset.getPosition();
        Intrinsics.checkNotNullExpressionValue(position, "this.asset.position");
        String timestamp = position.getTimestamp();
        if (timestamp == null) {
            timestamp = NetworkHelpersKt.getEpochDate();
        }

        Date date = DateUtil.parseDate(timestamp, true);
        Intrinsics.checkNotNullExpressionValue(date, "DateUtil.getDate(this.as\u2026 defaultModifiedAt, true)");
        return date.getTime();
    }

    /**
     * Builds the marker and level indicator for the asset and stamps them with the current time,
     * which later decides when a refresh is due.
     */
    public AssetItems createAssetItems(Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        AssetMarker assetMarker = this.createAssetMarker(asset);
        LevelIndicator indicator = this.createLevelIndicatorBuilder(asset).build();
        Intrinsics.checkNotNullExpressionValue(indicator, "createLevelIndicator(asset).add()");
        long currentTimeMillis = System.currentTimeMillis();
        return new AssetItems(assetMarker, indicator, currentTimeMillis);
    }

  /**
   * Overridable factory that returns a circle marker built with white and the theme color of the
   * current context.
   */
  public AssetMarker createAssetMarker(Asset asset) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    return new AssetCircleMarker(asset, Color.WHITE, ThemeColorUtil.getThemeColor(getContext()));
  }

  /**
   * Inflating with a non-null root attaches the layout to the fragment's top container and returns
   * that container, so findViewById searches the container for the text child.
   */
  public TextView createInfoView() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.asset_info_view, getFragment().getTopContainer())
        .findViewById(R.id.text);
    Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater\n         \u2026 .findViewById(R.id.text)");
    return (TextView) view;
  }

  /**
   * Returns a left-aligned builder with the asset icon at the asset's level number; callers call
   * build themselves. Throws if the asset has no position.
   */
  public LevelIndicator.Builder createLevelIndicatorBuilder(Asset asset) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    LevelIndicator.Builder builder = new LevelIndicator.Builder(getFragment()).setAlignment(IndicatorAlignment.LEFT)
        .setIconRes(R.drawable.asset_level_indicator);
    AssetPosition position = asset.getPosition();
    Intrinsics.checkNotNullExpressionValue(position, "asset.position");
    LevelIndicator.Builder levelBuilder = builder.setLevelNumber(position.getLevelNumber());
    Intrinsics.checkNotNullExpressionValue(levelBuilder, "LevelIndicator.Builder(m\u2026set.position.levelNumber)");
    return levelBuilder;
  }

  public final TextView getInfoView() {
    return this.infoView;
  }

  public final Map<Asset, AssetItems> getItems() {
    return this.items;
  }

  public final Function1<String, Unit> getInfoTextCallback() {
    return (Function1<String, Unit>) this.infoTextCallback;
  }

  /**
   * Does nothing when expiration handling is NONE. Otherwise it flags each marker as highlighted
   * when the time since its position timestamp exceeds the cache duration, and acts only on
   * markers whose flag changed. GRAY_OUT redraws such a marker and HIDE removes its asset. For
   * example, with a cache duration of 60000 and a position 90000 old, a marker that was not
   * flagged becomes flagged and is then handled.
   */
  public void removeExpiredMarkers() {
    if (this.getFragment().getMapConfig().getMarkerExpiration() != AssetMarkerExpirationHandling.NONE) {
      // The markers are copied out of the map first because HIDE calls removeAsset, which removes
      // entries from items during the loop.
      Iterable<Map.Entry<Asset, AssetItems>> itemEntries = (Iterable) CollectionsKt.toList(this.items.entrySet());
      List<AssetMarker> markers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemEntries, 10));
      for (Map.Entry<Asset, AssetItems> item : itemEntries) {
        markers.add(item.getValue().getMarker());
      }
      for (AssetMarker marker : markers) {
        boolean expiredBefore = marker.isHighlighted();
        long timeSinceLastUpdate = DateUtil.millisSinceNow(getPositionTimeMillis(marker));
        marker.setHighlighted(timeSinceLastUpdate > getFragment().getMapConfig().getCacheDuration());
        if (expiredBefore != marker.isHighlighted()) {
          if (this.getFragment().getMapConfig().getMarkerExpiration() == AssetMarkerExpirationHandling.GRAY_OUT) {
            this.getFragment().refreshMarkers(marker);
          } else if (this.getFragment().getMapConfig().getMarkerExpiration() == AssetMarkerExpirationHandling.HIDE) {
            this.removeAsset(marker.getAsset());
          }
        }
      }
    }
  }

  /**
   * True once a load has installed the items map, even if that map is empty.
   */
  public final boolean hasItems() {
    return this.items != null;
  }

  /**
   * Returns at once while a request is running. On success, and only if the SDK is initialized and
   * the fragment is attached, it removes every current asset, installs a fresh empty map and syncs
   * the result into it. On error it shows the formatted message in the info view.
   */
  public void loadAssets() {
    if (this.assetsLoading) {
      return;
    }
    this.assetsLoading = true;
    Logger.Map.d("start loading assets from server");
    BackspinSdk.Assets.loadAssets(new DataLoadedResultListener<List<Asset>>() {
      @Override
      public void onSuccess(List<Asset> result) {
        Logger.Map.d("loaded " + (result != null ? result.size() : 0) + " assets from server");
        if (BackspinSdk.isInitialized() && AssetMapComponent.this.getFragment().isAdded()) {
          if (AssetMapComponent.this.items != null) {
            // Iterates over a copy of the keys because removeAsset removes entries from items.
            for (Asset asset : new ArrayList<>(AssetMapComponent.this.items.keySet())) {
              AssetMapComponent.this.removeAsset(asset);
            }
          }
          // Because the new map is empty, syncing treats every loaded asset as new and passes it
          // to addAssetToMap. A null result leaves the map empty, and hasItems still turns true.
          AssetMapComponent.this.setItems(new LinkedHashMap<>());
          if (result != null) {
            AssetMapComponent.syncAssets(AssetMapComponent.this, CollectionsKt.toSet((Iterable) result));
          }
        }

        // Cleared on every success path, even when the fragment is gone, so a later load can run.
        AssetMapComponent.this.setAssetsLoading(false);
      }

      @Override
      public void onError(DataError error) {
        // A null error shows no message but still clears the loading flag.
        if (error != null) {
          Function1<String, Unit> callback = AssetMapComponent.this.getInfoTextCallback();
          String message = error.formatMessage(AssetMapComponent.this.getContext());
          Intrinsics.checkNotNullExpressionValue(message, "error.getMessage(context)");
          callback.invoke(message);
        }

        AssetMapComponent.this.setAssetsLoading(false);
      }
    });
  }

  /**
   * Calls each listener only when items exist and the alert names an asset. Otherwise the alert is
   * dropped and a full load is started.
   */
  public final void dispatchZoneAlert(ZoneAlert alert) {
    Intrinsics.checkNotNullParameter(alert, "alert");
    if (this.hasItems() && alert.getAsset() != null) {
      for (Function1<ZoneAlert, Unit> listener : this.zoneAlertListeners) {
        listener.invoke(alert);
      }
    } else {
      this.loadAssets();
    }
  }

  public final void hideInfoView() {
    this.hideInfoCallback.invoke();
  }

  /**
   * Shows the no-connection string through the info text callback, which makes the info view
   * visible.
   */
  public final void showNoConnection() {
    Function1<? super String, Unit> callback = this.infoTextCallback;
    String text = this.getFragment().getString(R.string.assets_no_connection);
    Intrinsics.checkNotNullExpressionValue(text, "mapFragment.getString(R.\u2026ing.assets_no_connection)");
    callback.invoke(text);
  }

  /**
   * With no items map, or no asset or asset position in the update, it loads all assets instead. A
   * known asset is refreshed only when its items are at least 2000 ms old. An unknown asset goes
   * to addAssetToMap, which may still skip it. Either way, expiry is then checked again for all
   * markers.
   */
  public final void updateAssetPosition(AssetPosition position) {
    Intrinsics.checkNotNullParameter(position, "position");
    if (this.hasItems()) {
      Asset asset = position.getAsset();
      if ((asset != null ? asset.getPosition() : null) != null) {
        AssetItems itemsToUpdate = this.items.get(position.getAsset());
        if (itemsToUpdate != null) {
          if (this.isRefreshDue(itemsToUpdate.getAddedAt())) {
            this.refreshAssetItems(position, itemsToUpdate);
          }
        } else {
          Asset newAsset = position.getAsset();
          Intrinsics.checkNotNullExpressionValue(newAsset, "position.asset");
          this.addAssetToMap(newAsset);
        }

        this.removeExpiredMarkers();
        return;
      }
    }
    this.loadAssets();
  }

  /**
   * Moves the marker to the new indoor location and swaps in the new asset. It replaces the level
   * indicator with one built for the new level and updates the marker detail. If navigation is
   * running to this marker and distanceTo between the new and old positions is more than 5.0,
   * navigation to the marker is started again.
   */
  public void refreshAssetItems(AssetPosition newPosition, AssetItems itemsToRefresh) {
    Intrinsics.checkNotNullParameter(newPosition, "newPosition");
    Intrinsics.checkNotNullParameter(itemsToRefresh, "itemsToRefresh");
    // Read before setAsset and moveMarker so the distance check below compares against the
    // location from before this update.
    IndoorLocation oldPosition = itemsToRefresh.getMarker().getLocation();
    AssetMarker marker = itemsToRefresh.getMarker();
    Asset asset = newPosition.getAsset();
    Intrinsics.checkNotNullExpressionValue(asset, "newPosition.asset");
    marker.setAsset(asset);
    this.getFragment().moveMarker(itemsToRefresh.getMarker(), newPosition.getIndoorLocation(), 1800);
    this.getFragment().getLevelSwitcher().removeIndicator(itemsToRefresh.getIndicator());
    Asset newAsset = newPosition.getAsset();
    Intrinsics.checkNotNullExpressionValue(newAsset, "newPosition.asset");
    LevelIndicator indicator = this.createLevelIndicatorBuilder(newAsset).build();
    Intrinsics.checkNotNullExpressionValue(indicator, "createLevelIndicator(newPosition.asset).add()");
    itemsToRefresh.setIndicator(indicator);
    this.getFragment().updateMarkerDetail();
    if (this.getFragment().isNavigating()
        && Intrinsics.areEqual(this.getFragment().getDestinationMarker(), itemsToRefresh.getMarker())) {
      LatLng latLng = newPosition.getLatLng();
      Intrinsics.checkNotNullExpressionValue(oldPosition, "oldPosition");
      if (latLng.distanceTo(oldPosition.getLatLng()) > 5.0) {
        this.getFragment().onNavigateClick(itemsToRefresh.getMarker());
      }
    }
  }

  /**
   * Adds the asset only when it has a position whose level number matches one of the fragment's
   * levels. Anything else is logged as ignored and left off the map. Requires items to be
   * non-null.
   */
  public void addAssetToMap(Asset asset) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    if (asset.getPosition() != null) {
      List<Level> levels = this.getFragment().getLevels();
      Intrinsics.checkNotNullExpressionValue(levels, "mapFragment.levels");
      boolean onKnownLevel = false;
      for (Level level : levels) {
        Intrinsics.checkNotNullExpressionValue(level, "it");
        int levelNumber = level.getLevelNumber();
        AssetPosition position = asset.getPosition();
        Intrinsics.checkNotNullExpressionValue(position, "asset.position");
        if (levelNumber == position.getLevelNumber()) {
          onKnownLevel = true;
          break;
        }
      }

      if (onKnownLevel) {
        AssetItems assetItems = this.createAssetItems(asset);
        this.items.put(asset, assetItems);
        this.getFragment().addMarkers(assetItems.getMarker());
        Logger.Map.d("added asset " + asset.getName() + " on map");
        return;
      }
    }

    Logger.Map.d("ignore asset " + asset.getName() + " because it has no valid position");
  }

  /**
   * Removes the entry from items, then takes its marker off the map and its indicator off the
   * level switcher. An asset that is not in items is only logged as a warning.
   */
  public void removeAsset(Asset asset) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    AssetItems items = this.items.remove(asset);
    if (items != null) {
      this.getFragment().removeMarkers(items.getMarker());
      this.getFragment().getLevelSwitcher().removeIndicator(items.getIndicator());
      Logger.Map.d("removed asset " + asset.getName() + " from map");
    } else {
      Logger.Map.w("asset " + asset.getName() + " could not be removed because it is not present");
    }

  }

  public final void setItems(Map<Asset, AssetItems> items) {
    Intrinsics.checkNotNullParameter(items, "<set-?>");
    this.items = items;
  }

  public final void setAssetsLoading(boolean assetsLoading) {
    this.assetsLoading = assetsLoading;
  }

  /**
   * Requires the map to be ready and no load to be running. Until startRequested is set, it also
   * requires the cache option to be on. In every allowed case, the asset URL must be non-empty.
   */
  public boolean canStartLoading() {
    boolean mapReady = this.getFragment().isMapReady();
    boolean canStart = false;
    if (mapReady && !this.assetsLoading) {
      if (!this.startRequested) {
        MapConfig config = this.getFragment().getMapConfig();
        Intrinsics.checkNotNullExpressionValue(config, "mapFragment.mapConfig");
        if (!config.isUseCache()) {
          return canStart;
        }
      }

      CharSequence token = BackspinSdk.Assets.getAssetUrl();
      Intrinsics.checkNotNullExpressionValue(token, "BackspinSdk.Assets.getUserToken()");
      if (token.length() > 0) {
        canStart = true;
      }
    }

    return canStart;
  }

  /**
   * Loads assets only if none have been loaded yet, and starts the watcher on every call.
   */
  public void startLoading() {
    this.startRequested = true;
    if (this.items == null) {
      this.loadAssets();
    }

    this.watcher.start();
  }

  /**
   * The info view is created after the parent's setup and before any info callback can use it.
   */
  @Override
  public void onViewCreated(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view);
    this.infoView = this.createInfoView();
  }

  /**
   * Tries to start loading when the component starts.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (this.canStartLoading()) {
      this.startLoading();
    }

  }

  /**
   * Tries again when the camera listener attaches, so loading can begin if the conditions were not
   * met in onStart.
   */
  @Override
  public void attachCameraListener() {
    super.attachCameraListener();
    if (this.canStartLoading()) {
      this.startLoading();
    }

  }

  /**
   * Stops position, alert and connection callbacks while the camera listener is detached.
   */
  @Override
  public void detachCameraListener() {
    super.detachCameraListener();
    this.watcher.stop();
  }

  /**
   * Wires the SDK asset watcher. Position updates and zone alerts are dropped unless the map is
   * ready, and connection changes are always handled. Every callback runs on the UI thread, and
   * only while the fragment has an activity. Connecting hides the info view and disconnecting
   * shows the no-connection text.
   */
  public AssetMapComponent(final BaseMapFragment mapFragment) {
    super(mapFragment);
    Intrinsics.checkNotNullParameter(mapFragment, "mapFragment");
    AssetWatcher assetWatcher = BackspinSdk.Assets.getAssetWatcher().setPositionUpdateListener(new AssetPositionUpdateListener() {
      @Override
      public void onPositionUpdate(final AssetPosition position) {
        Intrinsics.checkNotNullParameter(position, "it");
        if (mapFragment.isMapReady()) {
          Activity activity = mapFragment.getActivity();
          if (activity != null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                Intrinsics.checkNotNullExpressionValue(position, "it");
                AssetMapComponent.this.updateAssetPosition(position);
              }
            });
          }
        }
      }
    }).setAlertListener(new AssetAlertListener() {
      @Override
      public void onZoneAlert(final ZoneAlert alert) {
        if (mapFragment.isMapReady()) {
          Activity activity = mapFragment.getActivity();
          if (activity != null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                Intrinsics.checkNotNullExpressionValue(alert, "it");
                AssetMapComponent.this.dispatchZoneAlert(alert);
              }
            });
          }
        }
      }
    }).setConnectionListener(new ConnectionListener() {
      @Override
      public void onConnected() {
        Activity activity = mapFragment.getActivity();
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              AssetMapComponent.this.hideInfoView();
            }
          });
        }

      }

      @Override
      public void onDisconnected() {
        Activity activity = mapFragment.getActivity();
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              AssetMapComponent.this.showNoConnection();
            }
          });
        }

      }
    });
    Intrinsics.checkNotNullExpressionValue(assetWatcher, "BackspinSdk.Assets\n     \u2026         }\n            })");
    this.watcher = assetWatcher;
    this.zoneAlertListeners = new ArrayList<>();

    // One-argument function that casts its argument to String, sets it as the info text and makes
    // the view visible.
    class ShowInfoCallback extends Lambda implements Function1 {
      ShowInfoCallback() {
        super(1);
      }

      public final void showText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        AssetMapComponent.this.getInfoView().setText(text);
        AssetMapComponent.this.getInfoView().setVisibility(View.VISIBLE);
      }

      @Override
      public Object invoke(Object text) {
        this.showText((String) text);
        return Unit.INSTANCE;
      }
    }

    this.infoTextCallback = new ShowInfoCallback();
    // No-argument function that hides the info view with GONE.
    class HideInfoCallback extends Lambda implements Function0 {
      HideInfoCallback() {
        super(0);
      }

      @Override
      public Object invoke() {
        this.hideInfo();
        return Unit.INSTANCE;
      }

      public final void hideInfo() {
        AssetMapComponent.this.getInfoView().setVisibility(View.GONE);
      }
    }
    this.hideInfoCallback = new HideInfoCallback();
  }

  /**
   * Static entry point that the load callback uses to reach the private syncAssetItems.
   */
  public static final void syncAssets(AssetMapComponent assetMapComponent, Set set) {
    assetMapComponent.syncAssetItems(set);
  }

  /**
   * Splits the assets into those only in existingItems, those only in assets and those in both,
   * compared by id, in this order.
   */
  private final List<Set<Asset>> partitionAssets(Set<? extends Asset> existingItems, Set<? extends Asset> assets) {
    // Each id check scans the other set, so the cost grows with the product of both sizes. For
    // example, existing ids {1, 2} and incoming ids {2, 3} give removed {1}, new {3} and updated
    // {2}.
    List<Set<Asset>> diff = new ArrayList<>();
    Set<Asset> removedAssets = new LinkedHashSet<>();
    Set<Asset> newAssets = new LinkedHashSet<>();
    Set<Asset> updatedAssets = new LinkedHashSet<>();

    for (Asset asset : existingItems) {
      boolean stillPresent = false;
      for (Asset other : assets) {
        if (Intrinsics.areEqual(other.getId(), asset.getId())) {
          stillPresent = true;
          break;
        }
      }

      if (!stillPresent) {
        removedAssets.add(asset);
      }
    }

    // Incoming assets with no matching id in existingItems are new; those with a match go into the
    // updated set as the incoming objects.
    for (Asset asset : assets) {
      boolean isNew = true;
      for (Asset existing : existingItems) {
        if (Intrinsics.areEqual(existing.getId(), asset.getId())) {
          isNew = false;
          break;
        }
      }

      if (isNew) {
        newAssets.add(asset);
      } else {
        boolean isUpdated = false;
        for (Asset existing : existingItems) {
          if (Intrinsics.areEqual(existing.getId(), asset.getId())) {
            isUpdated = true;
            break;
          }
        }

        if (isUpdated) {
          updatedAssets.add(asset);
        }
      }
    }

    // The order removed, new, updated matters because syncAssetItems reads the list by index 0, 1
    // and 2.
    diff.addAll((Collection) CollectionsKt.listOf(new Set[]{removedAssets, newAssets, updatedAssets}));
    return diff;
  }

  /**
   * Removes assets the server no longer lists, adds new ones through addAssetToMap, and refreshes
   * the rest with their incoming positions. Every updated asset must be found as a key in items; a
   * miss throws NullPointerException. Throws if an updated asset has no position.
   */
  private final void syncAssetItems(Set<Asset> assets) {
    List<Set<Asset>> partitionedAssets = this.partitionAssets(this.items.keySet(), assets);

    for (Asset asset : partitionedAssets.get(0)) {
      this.removeAsset(asset);
    }

    for (Asset asset : partitionedAssets.get(1)) {
      this.addAssetToMap(asset);
    }

    for (Asset asset : partitionedAssets.get(2)) {
      AssetPosition newPosition = asset.getPosition();
      Intrinsics.checkNotNullExpressionValue(newPosition, "it.position");
      AssetItems assetItems = this.items.get(asset);
      if (assetItems == null) {
        Intrinsics.throwNpe();
      }

      this.refreshAssetItems(newPosition, assetItems);
    }

  }

}

/*
 * Mutable settings holder for the base map, with one protected field per option, a public setter,
 * and a getter for most options. The constructor gives every field a default through its setter,
 * including the deprecated ones, and creates fresh lists for tags and hidden venue types. Callers
 * change values on the instance before handing it on. Nothing here validates ranges or ties fields
 * together, so a minZoom above maxZoom or a negative duration is accepted as given.
 */
package com.brinovo.android.backspin.basemap;

import androidx.annotation.FloatRange;

import com.brinovo.android.backspin.basemap.assets.AssetMarkerExpirationHandling;
import com.brinovo.android.backspin.common.model.position.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains everything related to basemap behaviour.
 */
@SuppressWarnings("FieldCanBeLocal")
public class MapConfig {

  /**
   * Marker annotation with no members and source retention, so it is dropped at compile time and
   * has no effect at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FollowModeOnNavigationStartDefinition {

  }

  protected boolean useCache;
  protected boolean enableRotation;
  protected boolean enableCamera;
  protected boolean autoFollow;
  protected boolean showUserLocation;
  /**
   * Defaults to DEFAULT_MARKER_EXPIRATION, which is NONE.
   */
  protected AssetMarkerExpirationHandling markerExpiration;
  protected boolean showAssets;
  /**
   * Default 72000000L; this class has no getter for it, so it is read through the protected field.
   */
  protected long assetTimeout;
  /**
   * Deprecated, but the constructor still assigns it false and isLegacyMode still exposes it.
   */
  @Deprecated
  protected boolean legacyMode;
  protected List<String> tags;
  protected boolean showPath;
  protected boolean showAssetAlerts;
  protected boolean enableMarkers;
  /**
   * Still set and read only through deprecated accessors.
   */
  protected long cacheDuration;
  protected int followMode;
  protected boolean autoRotate;
  protected boolean showLabels;
  /**
   * The zoom defaults are minZoom -1, defaultZoom 15, indoorZoom 18, maxZoom 20 and maxZoomLimit
   * 21; no code here keeps them in that order.
   */
  protected float defaultZoom;
  protected float maxZoom;
  protected float minZoom;
  protected int maxMarkers;
  protected boolean followLocation;
  protected int markerSize;
  /**
   * Default 18, set through a deprecated setter; this class has no getter for it.
   */
  protected float indoorZoom;
  protected float minScale;
  /**
   * Starts as DEFAULT_CENTER, which is null.
   */
  protected LatLng center;
  /**
   * A null constant; passing it to setCenter in the constructor makes the null default explicit.
   */
  public static final LatLng DEFAULT_CENTER = null;
  /**
   * Default false, set through a deprecated setter, with no getter in this class.
   */
  protected boolean showFloorSelector;
  protected float tiltLimit;
  protected float maxZoomLimit;
  protected boolean trackUser;
  protected int mapType;
  /**
   * Default 0.05f, stored without any range check.
   */
  protected float smoothing;
  protected float followZoom;
  protected float followZoomTolerance;
  protected float followTilt;
  protected boolean followTiltEnabled;
  protected int animationDuration;
  protected int positionDirectionSource;
  protected boolean clusteringEnabled;
  protected float initialZoom;
  protected LatLng initialCenter;
  protected int initialLevel;
  protected List<String> hiddenVenueTypes;
  protected boolean navigationButtonEnabled;
  protected boolean routeRotationEnabled;
  protected boolean sensorTiltEnabled;
  protected boolean snapToGraphEnabled;
  protected boolean gesturesEnabled;
  protected boolean moveEnabled;
  protected boolean scaleEnabled;
  protected boolean shoveEnabled;

  /**
   * Public, mutable and shared by every instance: entries added here before a MapConfig is built
   * are copied into that config's tags, but later changes are not.
   */
  public static final List<String> DEFAULT_TAGS = new ArrayList<String>();

  public static final AssetMarkerExpirationHandling DEFAULT_MARKER_EXPIRATION = AssetMarkerExpirationHandling.NONE;

  /**
   * Every default goes through a public setter, so a subclass that overrides a setter has its
   * override run during this constructor, before the subclass's own field initializers.
   */
  public MapConfig() {
    setAutoRotate(false);
    setMapType(0);
    setMinZoom(-1);
    setCenter(DEFAULT_CENTER);
    setMaxZoom(20);
    setMinScale(2);
    setDefaultZoom(15);
    setMaxZoomLimit(21);
    setIndoorZoom(18);
    setAutoFollow(true);
    setAssetTimeout(72000000L);
    setLegacyMode(false);
    setShowLabels(true);
    setMarkerSize(650);
    setShowFloorSelector(false);
    setMaxMarkers(2);
    setShowPath(false);
    setShowAssets(true);
    setShowUserLocation(true);
    setTiltLimit(50);
    setFollowLocation(true);
    setShowAssetAlerts(true);
    setEnableRotation(true);
    setEnableCamera(true);
    setEnableMarkers(true);
    setFollowMode(2);
    setTrackUser(false);
    setSmoothing(0.05f);
    setUseCache(true);
    // 120 * 1000 is evaluated as the int 120000 and widened to long for the setter.
    setCacheDuration(120 * 1000);
    setMarkerExpiration(DEFAULT_MARKER_EXPIRATION);
    // Follow camera: zoom 19 (between indoorZoom 18 and maxZoom 20), re-zoomed once it drifts more
    // than 1 below; no tilt unless enabled.
    setFollowZoom(19);
    setFollowZoomTolerance(1);
    setFollowTilt(0);
    setFollowTiltEnabled(false);
    // Milliseconds.
    setAnimationDuration(1000);
    // 0 = no direction shown, 1 = device orientation sensor, 2 = direction of the position.
    setPositionDirectionSource(0);
    setClusteringEnabled(true);
    // A negative initial zoom means: fit the initial level plan.
    setInitialZoom(-1);
    setInitialCenter(null);
    setInitialLevel(0);
    setNavigationButtonEnabled(true);
    setRouteRotationEnabled(false);
    setSensorTiltEnabled(false);
    setSnapToGraphEnabled(false);
    setGesturesEnabled(true);
    setMoveEnabled(true);
    setScaleEnabled(true);
    setShoveEnabled(true);
    // A new empty list for each instance, so adding hidden types to one config leaves the others
    // untouched.
    hiddenVenueTypes = new ArrayList<>();

    // Copied rather than shared, so tags added to this config do not reach DEFAULT_TAGS.
    tags = new ArrayList<>();
    tags.addAll(DEFAULT_TAGS);
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isEnableCamera() {
    return enableCamera;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setFollowLocation(boolean followLocation) {
    this.followLocation = followLocation;
  }

  /**
   * Deprecated, yet the constructor still calls it to set the NONE default.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  @Deprecated
  public void setMarkerExpiration(AssetMarkerExpirationHandling markerExpiration) {
    this.markerExpiration = markerExpiration;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  @Deprecated
  public void setCacheDuration(long cacheDuration) {
    this.cacheDuration = cacheDuration;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  @Deprecated
  public void setUseCache(boolean useCache) {
    this.useCache = useCache;
  }

  public void setFollowMode(int followMode) {
    this.followMode = followMode;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMinScale(float minScale) {
    this.minScale = minScale;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setCenter(LatLng center) {
    this.center = center;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMapType(int mapType) {
    this.mapType = mapType;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setShowUserLocation(boolean showUserLocation) {
    this.showUserLocation = showUserLocation;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setTiltLimit(float tiltLimit) {
    this.tiltLimit = tiltLimit;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMinZoom(@FloatRange float minZoom) {
    this.minZoom = minZoom;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMaxZoom(@FloatRange float maxZoom) {
    this.maxZoom = maxZoom;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setTrackUser(boolean trackUser) {
    this.trackUser = trackUser;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setSmoothing(@FloatRange float smoothing) {
    this.smoothing = smoothing;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMaxZoomLimit(@FloatRange float maxZoomLimit) {
    this.maxZoomLimit = maxZoomLimit;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setDefaultZoom(@FloatRange float defaultZoom) {
    this.defaultZoom = defaultZoom;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setShowPath(boolean showPath) {
    this.showPath = showPath;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setShowLabels(boolean showLabels) {
    this.showLabels = showLabels;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMaxMarkers(int maxMarkers) {
    this.maxMarkers = maxMarkers;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setMarkerSize(int markerSize) {
    this.markerSize = markerSize;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  @Deprecated
  public void setShowFloorSelector(boolean showFloorSelector) {
    this.showFloorSelector = showFloorSelector;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  @Deprecated
  public void setLegacyMode(boolean legacyMode) {
    this.legacyMode = legacyMode;
  }

  /**
   * This class has no getter for autoRotate; subclasses read the protected field.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  public void setAutoRotate(boolean autoRotate) {
    this.autoRotate = autoRotate;
  }

  /**
   * This class has no getter for autoFollow; the value is reachable only through the protected
   * field.
   */
  @Deprecated
  public void setAutoFollow(boolean autoFollow) {
    this.autoFollow = autoFollow;
  }

  @Deprecated
  public void setAssetTimeout(long assetTimeout) {
    this.assetTimeout = assetTimeout;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setShowAssets(boolean showAssets) {
    this.showAssets = showAssets;
  }

  @Deprecated
  public AssetMarkerExpirationHandling getMarkerExpiration() {
    return markerExpiration;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setEnableRotation(boolean enableRotation) {
    this.enableRotation = enableRotation;
  }

  /**
   * Returns 120000 unless changed, from the constructor default.
   */
  @Deprecated
  public long getCacheDuration() {
    return cacheDuration;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setShowAssetAlerts(boolean showAssetAlerts) {
    this.showAssetAlerts = showAssetAlerts;
  }


  public int getFollowMode() {
    int mode;
    mode = followMode;
    return mode;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setEnableMarkers(boolean enableMarkers) {
    this.enableMarkers = enableMarkers;
  }

  /**
   * Returns minScale as stored; the constructor default is 2.
   */
  public float getMinScale() {
    float scale;
    scale = minScale;
    return scale;
  }

  /**
   * Returns the live list, not a copy, so adding or removing tags through it changes this config
   * directly.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  public List<String> getTags() {
    return tags;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void setEnableCamera(boolean enableCamera) {
    this.enableCamera = enableCamera;
  }

  @Deprecated
  public void setIndoorZoom(float indoorZoom) {
    this.indoorZoom = indoorZoom;
  }

  /**
   * Returns null unless setCenter was given a value, because the default comes from
   * DEFAULT_CENTER.
   */
  public LatLng getCenter() {
    return center;
  }

  public int getMapType() {
    return mapType;
  }
  /**
   * Returns the stored limit, 50 by default; followTilt is a separate value and is not checked
   * against it.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  public float getTiltLimit() {
    return tiltLimit;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public float getMinZoom() {
    return minZoom;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public float getMaxZoom() {
    return maxZoom;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public float getSmoothing() {
    return smoothing;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public float getMaxZoomLimit() {
    return maxZoomLimit;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public float getDefaultZoom() {
    return defaultZoom;
  }

  /**
   * Returns 2 unless changed.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  public int getMaxMarkers() {
    return maxMarkers;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public int getMarkerSize() {
    return markerSize;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isFollowLocation() {
    return followLocation;
  }

  /**
   * A deprecated getter kept beside its deprecated setter; the constructor default is true.
   */
  @Deprecated
  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isUseCache() {
    return useCache;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isShowUserLocation() {
    return showUserLocation;
  }

  /**
   * False by default, unlike followLocation, which defaults to true.
   */
  public boolean isTrackUser() {
    boolean value;
    value = trackUser;
    return value;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isShowLabels() {
    return showLabels;
  }

  @Deprecated
  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isLegacyMode() {
    return legacyMode;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isShowAssets() {
    return showAssets;
  }

  /**
   * Reads enableRotation, which setEnableRotation writes; the getter's name differs from the field
   * and the setter.
   */
  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isRotateEnabled() {
    return enableRotation;
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public boolean isShowAssetAlerts() {
    return showAssetAlerts;
  }

  public boolean isEnableMarkers() {
    boolean value;
    value = enableMarkers;
    return value;
  }

  public boolean isShowPath() {
    boolean value;
    value = showPath;
    return value;
  }

  /**
   * Stored without checking it against minZoom or maxZoom, so a follow zoom above the default
   * maxZoom of 20 is kept as set.
   */
  public void setFollowZoom(float followZoom) {
    this.followZoom = followZoom;
  }

  public float getFollowZoom() {
    return followZoom;
  }

  /**
   * With the defaults, followZoom 19 minus tolerance 1 gives 18 as the lowest zoom before the
   * camera re-zooms.
   */
  public void setFollowZoomTolerance(float followZoomTolerance) {
    this.followZoomTolerance = followZoomTolerance;
  }

  public float getFollowZoomTolerance() {
    return followZoomTolerance;
  }

  public void setFollowTilt(float followTilt) {
    this.followTilt = followTilt;
  }

  public float getFollowTilt() {
    return followTilt;
  }

  public void setFollowTiltEnabled(boolean followTiltEnabled) {
    this.followTiltEnabled = followTiltEnabled;
  }

  public boolean isFollowTiltEnabled() {
    return followTiltEnabled;
  }

  /**
   * A plain int with no bounds check; zero or negative durations are stored as given.
   */
  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;
  }

  public int getAnimationDuration() {
    return animationDuration;
  }

  /**
   * Accepts any int, though only 0, 1 and 2 have meanings listed at the constructor default.
   */
  public void setPositionDirectionSource(int positionDirectionSource) {
    this.positionDirectionSource = positionDirectionSource;
  }

  public int getPositionDirectionSource() {
    return positionDirectionSource;
  }

  public void setClusteringEnabled(boolean clusteringEnabled) {
    this.clusteringEnabled = clusteringEnabled;
  }

  /**
   * True by default.
   */
  public boolean isClusteringEnabled() {
    return clusteringEnabled;
  }

  /**
   * Negative values are kept as the fit-to-plan signal described at the constructor, and are not
   * clamped to minZoom.
   */
  public void setInitialZoom(float initialZoom) {
    this.initialZoom = initialZoom;
  }

  public float getInitialZoom() {
    return initialZoom;
  }

  /**
   * Null by default; a null center is stored as given.
   */
  public void setInitialCenter(LatLng initialCenter) {
    this.initialCenter = initialCenter;
  }

  public LatLng getInitialCenter() {
    return initialCenter;
  }

  /**
   * Default 0; no check against the venue's levels happens here.
   */
  public void setInitialLevel(int initialLevel) {
    this.initialLevel = initialLevel;
  }

  public int getInitialLevel() {
    return initialLevel;
  }

  /**
   * The list itself is handed out: venue types added to it are hidden during navigation.
   */
  public List<String> getHiddenVenueTypes() {
    return hiddenVenueTypes;
  }

  public void setNavigationButtonEnabled(boolean navigationButtonEnabled) {
    this.navigationButtonEnabled = navigationButtonEnabled;
  }

  public boolean isNavigationButtonEnabled() {
    return navigationButtonEnabled;
  }

  /**
   * Default false, and separate from enableRotation and autoRotate.
   */
  public void setRouteRotationEnabled(boolean routeRotationEnabled) {
    this.routeRotationEnabled = routeRotationEnabled;
  }

  public boolean isRouteRotationEnabled() {
    return routeRotationEnabled;
  }

  /**
   * Default false, and separate from followTiltEnabled.
   */
  public void setSensorTiltEnabled(boolean sensorTiltEnabled) {
    this.sensorTiltEnabled = sensorTiltEnabled;
  }

  public boolean isSensorTiltEnabled() {
    return sensorTiltEnabled;
  }

  public void setSnapToGraphEnabled(boolean snapToGraphEnabled) {
    this.snapToGraphEnabled = snapToGraphEnabled;
  }

  public boolean isSnapToGraphEnabled() {
    return snapToGraphEnabled;
  }

  /**
   * gesturesEnabled and the move, scale and shove flags are separate fields, so setting this one
   * changes none of the others.
   */
  public void setGesturesEnabled(boolean gesturesEnabled) {
    this.gesturesEnabled = gesturesEnabled;
  }

  public boolean isGesturesEnabled() {
    return gesturesEnabled;
  }

  public void setMoveEnabled(boolean moveEnabled) {
    this.moveEnabled = moveEnabled;
  }

  public boolean isMoveEnabled() {
    return moveEnabled;
  }

  public void setScaleEnabled(boolean scaleEnabled) {
    this.scaleEnabled = scaleEnabled;
  }

  public boolean isScaleEnabled() {
    return scaleEnabled;
  }

  /**
   * Default true; like every setter here, it only stores the value and notifies nothing.
   */
  public void setShoveEnabled(boolean shoveEnabled) {
    this.shoveEnabled = shoveEnabled;
  }

  public boolean isShoveEnabled() {
    return shoveEnabled;
  }

}

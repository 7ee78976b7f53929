/*
 * Abstract adapter between a BaseMapFragment and a concrete map engine. Subclasses receive the
 * fragment, its MapConfig and the container view. They then implement the lifecycle hooks, camera
 * queries and moves, marker, path and area drawing, and conversion between LatLng and screen
 * points. Apart from getFragment, only onLowMemory has a body, and that body is empty.
 */
package com.brinovo.android.backspin.basemap;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;

public abstract class BaseMapWrapper {

  protected final BaseMapFragment fragment;
  protected final MapConfig config;
  protected final ViewGroup container;

  public BaseMapWrapper(BaseMapFragment fragment, MapConfig config, ViewGroup container, Bundle savedInstance) {
    this.fragment = fragment;
    this.config = config;
    this.container = container;
  }

  public BaseMapFragment getFragment() {
    return fragment;
  }

  /**
   * Lifecycle hooks that mirror the fragment callbacks of the same names.
   */
  protected abstract void onCreate();

  protected abstract void onStart();

  protected abstract void onResume();

  protected abstract void onPause();

  protected abstract void onStop();

  protected abstract void onDestroy();

  /**
   * Called when the system runs low on memory; a map that caches tiles or bitmaps frees them here.
   */
  protected void onLowMemory() {
  }

  protected abstract void onSaveInstanceState(Bundle savedInstanceState);

  /**
   * Camera state queries report the current camera position as an IndoorLocation, plus zoom, tilt
   * and bearing values.
   */
  public abstract IndoorLocation getCameraLocation();

  public abstract float getMaxZoom();

  public abstract float getTilt();

  public abstract float getZoom();

  public abstract float getBearing();

  /**
   * Marker operations are protected, so they are for the package and subclasses, while adding and
   * removing paths is public.
   */
  protected abstract void addMarker(IndoorMarker marker);

  protected abstract void removeMarker(IndoorMarker marker);

  protected abstract void animateMarkerPosition(IndoorMarker marker, long duration);

  protected abstract boolean containsMarker(IndoorMarker marker);

  protected abstract void rotateMarker(IndoorMarker marker, float bearing);

  protected abstract void setMarkerVisible(IndoorMarker marker, boolean value);

  public abstract void addPath(IndoorPath path);

  protected abstract void addArea(AreaPolygon area);

  protected abstract void removeArea(AreaPolygon area);

  protected abstract void animatePath(IndoorPath path, int duration);

  public abstract void removePath(IndoorPath path);

  protected abstract void moveCamera(int padding, CameraPosition location);

  /**
   * listener may be null when the caller needs no completion callback.
   */
  protected abstract void animateCamera(int padding, CameraPosition location, int duration, @Nullable CameraAnimationListener listener);

  /**
   * toScreenPoint and fromScreenPoint convert in opposite directions between geographic and screen
   * coordinates.
   */
  public abstract Point toScreenPoint(LatLng latLng);

  public abstract LatLng fromScreenPoint(Point point);

  /**
   * The corners are given northeast first, then southwest.
   */
  protected abstract void setBounds(LatLng northeast, LatLng southwest);
}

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

/**
 * Bridge between BaseMapFragment and a concrete map. Subclasses supply lifecycle, camera, markers,
 * paths, areas and coordinate conversion.
 */
public abstract class BaseMapWrapper {

  protected final BaseMapFragment fragment;
  protected final MapConfig config;
  protected final ViewGroup container;

  /**
   * savedInstance is not kept here. A subclass that restores state must read it in its own
   * constructor.
   */
  public BaseMapWrapper(BaseMapFragment fragment, MapConfig config, ViewGroup container, Bundle savedInstance) {
    this.fragment = fragment;
    this.config = config;
    this.container = container;
  }

  public BaseMapFragment getFragment() {
    return fragment;
  }

  protected abstract void onCreate();

  protected abstract void onStart();

  protected abstract void onResume();

  protected abstract void onPause();

  protected abstract void onStop();

  protected abstract void onDestroy();

  protected abstract void onSaveInstanceState(Bundle savedInstanceState);

  public abstract IndoorLocation getIndoorLocation();

  public abstract float getScale();

  public abstract float getBearing();

  public abstract float getPitch();

  public abstract float getZoom();

  protected abstract void updateMarker(IndoorMarker marker);

  protected abstract void removeMarker(IndoorMarker marker);

  protected abstract void animateMarker(IndoorMarker marker, long duration);

  protected abstract boolean isMarkerSelected(IndoorMarker marker);

  protected abstract void setMarkerBearing(IndoorMarker marker, float bearing);

  protected abstract void setMarkerHighlighted(IndoorMarker marker, boolean value);

  public abstract void drawPath(IndoorPath path);

  protected abstract void showArea(AreaPolygon area);

  protected abstract void hideArea(AreaPolygon area);

  protected abstract void setPathWidth(IndoorPath path, int value);

  public abstract void removePath(IndoorPath path);

  protected abstract void moveCamera(int padding, CameraPosition location);

  /**
   * listener may be null when no completion callback is wanted.
   */
  protected abstract void animateCamera(int padding, CameraPosition location, int duration, @Nullable CameraAnimationListener listener);

  public abstract Point toPoint(LatLng latLng);

  public abstract LatLng toLatLng(Point point);

  /**
   * Order matters: northeast comes first, then southwest.
   */
  protected abstract void setVisibleBounds(LatLng northeast, LatLng southwest);
}

/*
 * Abstract base for map markers. It holds the location, the display settings the map reads, an
 * optional cached bitmap and optional bottom-sheet info. Subclasses change the protected defaults
 * in their constructors and implement render. Render builds or reuses a bitmap and delivers it
 * through the listener, possibly synchronously.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Base class for all kind of markers.
 * Concrete representations are defined in the individual subclasses.
 */
public abstract class IndoorMarker {

  protected Bitmap bitmap;

  protected IndoorLocation location;

  protected boolean visible;

  protected float anchorX;
  protected float anchorY;

  protected float scale;

  protected float rotation;

  protected int zIndex;

  protected int zoomFactor;

  protected boolean flat;

  protected boolean sizeFixed;

  protected double distance;

  protected MarkerBottomSheetInfo bottomSheetInfo;

  public IndoorMarker(IndoorLocation indoorLocation) {

    this.location = indoorLocation;

    // The 0.5 anchors centre the bitmap on the location. Scale starts at 0.5 and sizeFixed at
    // true, and several subclasses override both in their constructors.
    anchorX = 0.5f;
    anchorY = 0.5f;

    scale = 0.5f;

    zIndex = 0;
    visible = true;

    rotation = 0;

    flat = false;

    sizeFixed = true;

    zoomFactor = 1;
  }

  /**
   * Creates the marker bitmap and passes it to the listener.
   *
   * @param rendererListener callback, when the bitmap is ready.
   */
  public abstract void render(BaseMapFragment baseMapFragment, BitmapLoadedListener rendererListener);

  public Bitmap getBitmap() {

    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {

    this.bitmap = bitmap;
  }

  @Nullable
  public MarkerBottomSheetInfo getBottomSheetInfo() {

    return bottomSheetInfo;
  }

  public void setBottomSheetInfo(@Nullable MarkerBottomSheetInfo bottomSheetInfo) {

    this.bottomSheetInfo = bottomSheetInfo;
  }

  public IndoorLocation getLocation() {

    return location;
  }

  public void setLocation(IndoorLocation location) {

    this.location = location;
  }

  public boolean isVisible() {

    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public int getZIndex() {

    return zIndex;
  }

  public void setZIndex(int zIndex) {
    this.zIndex = zIndex;
  }

  public float getScale() {

    return scale;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public float getAnchorX() {

    return anchorX;
  }

  public void setAnchorX(float anchorX) {
    this.anchorX = anchorX;
  }

  public float getAnchorY() {

    return anchorY;
  }

  public void setAnchorY(float anchorY) {
    this.anchorY = anchorY;
  }

  public float getRotation() {

    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public boolean isFlat() {

    return flat;
  }

  public int getZoomFactor() {

    return zoomFactor;
  }

  public void setZoomFactor(int zoomFactor) {

    this.zoomFactor = zoomFactor;
  }

  /**
   * Priority is the distance field, which this class never assigns, so it is 0.0 unless a subclass
   * sets it.
   */
  public double getPriority() {

    return distance;
  }

  public boolean isSizeFixed() {

    return sizeFixed;
  }

  /**
   * @param sizeFixed True, to not change the rendering size if zoom is changed.
   *                  False, if the bitmap should grow/shrink if zoom is changed.
   */
  public void setSizeFixed(boolean sizeFixed) {

    this.sizeFixed = sizeFixed;

    // Switching to zoom-dependent sizing resets zoomFactor to 1; switching back to fixed size
    // leaves zoomFactor unchanged.
    if (!sizeFixed) {
      zoomFactor = 1;
    }
  }

}

/*
 * Immutable camera snapshot of zoom, bearing, tilt and a required target, compared by value;
 * ClusterManager keeps one to tell whether a new camera differs from the last clustered one.
 */
package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.common.model.position.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class CameraState {
  private final float zoom;
  private final float bearing;
  private final float tilt;
  private final LatLng target;

  public final LatLng getTarget() {
    return this.target;
  }

  public CameraState(float zoom, float bearing, float tilt, LatLng target) {
    // A null target is rejected with an exception before any field is set.
    Intrinsics.checkNotNullParameter(target, "target");
    this.zoom = zoom;
    this.bearing = bearing;
    this.tilt = tilt;
    this.target = target;
  }

  public final float getBearing() {
    return this.bearing;
  }

  public final float getTilt() {
    return this.tilt;
  }

  public final float getZoom() {
    return this.zoom;
  }

  @Override
  public boolean equals(Object o) {
      if (this != o) {
          if (o instanceof CameraState) {
              CameraState state = (CameraState)o;
              // Float.compare treats NaN as equal to itself and -0.0f as smaller than 0.0f, unlike
              // ==, and the target is compared with its equals.
              if (Float.compare(this.zoom, state.zoom) == 0 && Float.compare(this.bearing, state.bearing) == 0 && Float.compare(this.tilt, state.tilt) == 0 && Intrinsics.areEqual(this.target, state.target)) {
                  return true;
              }
          }

          return false;
      } else {
          return true;
      }
  }

  @Override
  public int hashCode() {
      // floatToIntBits follows the same rules as Float.compare, so states that are equal here also
      // produce the same hash.
      int result = Float.floatToIntBits(this.zoom);
      result = result * 31 + Float.floatToIntBits(this.bearing);
      result = result * 31 + Float.floatToIntBits(this.tilt);
      LatLng target = this.target;
      result = result * 31 + (target != null ? target.hashCode() : 0);
      return result;
  }

  @Override
  public String toString() {
      return "CameraState(zoom=" + this.zoom + ", bearing=" + this.bearing + ", tilt=" + this.tilt + ", target=" + this.target + ")";
  }
}

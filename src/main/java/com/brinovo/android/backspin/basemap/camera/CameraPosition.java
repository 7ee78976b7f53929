/*
 * Immutable camera position whose target, zoom, tilt and bearing may each be null. Value equality
 * compares field by field, a null field matching only null, and hashCode combines the same fields
 * so equal positions hash alike. Builder collects values through chained setters, and build()
 * hands them to the constructor, leaving any field never set as null.
 */
package com.brinovo.android.backspin.basemap.camera;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

/**
 * Represents an immutable indoor camera position.
 * */
public class CameraPosition {
  /**
   * indoor location of the camera which is looking at
   */
  @Nullable
  public final IndoorLocation target;

  /**
   * current zoom level of the map
   */
  @Nullable
  public final Float zoom;

  /**
   * tilt of the camera view in isometric rendering
   */
  @Nullable
  public final Float tilt;

  /**
   * rotation angle of the camera around the z-axis
   */
  @Nullable
  public final Float bearing;

  public CameraPosition(@Nullable IndoorLocation target, @Nullable Float zoom, @Nullable Float tilt,
                        @Nullable Float bearing) {
    this.target = target;
    this.zoom = zoom;
    this.tilt = tilt;
    this.bearing = bearing;
  }

  /**
   * Returns a fresh Builder on each call, so separate callers never share pending values.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CameraPosition position = (CameraPosition) o;

    // A null field on one side counts as equal only when the other side is also null.
    if (target != null ? !target.equals(position.target) : position.target != null) {
      return false;
    }

    // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f count as
    // different, which matches Float.hashCode below.
    if (zoom != null ? !zoom.equals(position.zoom) : position.zoom != null) {
      return false;
    }

    if (tilt != null ? !tilt.equals(position.tilt) : position.tilt != null) {
      return false;
    }

    return bearing != null ? bearing.equals(position.bearing) : position.bearing == null;

  }

  @Override
  public int hashCode() {
    // Starts from the target hash (0 when null) and folds in each later field as 31 * result +
    // fieldHash, in the same field order that equals checks.
    int result = target != null ? target.hashCode() : 0;
    result = 31 * result + (zoom != null ? zoom.hashCode() : 0);
    result = 31 * result + (tilt != null ? tilt.hashCode() : 0);
    result = 31 * result + (bearing != null ? bearing.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CameraPosition{" +
        "target=" + target +
        ", zoom=" + zoom +
        ", tilt=" + tilt +
        ", bearing=" + bearing +
        '}';
  }

  /**
   * Mutable and reusable: each build() copies the current values into a new CameraPosition, and
   * later setter calls do not affect positions already built.
   */
  public static final class Builder {
    private IndoorLocation target;
    private Float zoom;
    private Float tilt;
    private Float bearing;

    public CameraPosition.Builder setTarget(@Nullable IndoorLocation target) {
      this.target = target;
      return this;
    }

    public CameraPosition.Builder setZoom(@Nullable Float zoom) {
      this.zoom = zoom;
      return this;
    }

    public CameraPosition.Builder setTilt(@Nullable Float tilt) {
      this.tilt = tilt;
      return this;
    }

    public CameraPosition.Builder setBearing(@Nullable Float bearing) {
      this.bearing = bearing;
      return this;
    }

    public CameraPosition build() {
      return new CameraPosition(target, zoom, tilt, bearing);
    }
  }
}

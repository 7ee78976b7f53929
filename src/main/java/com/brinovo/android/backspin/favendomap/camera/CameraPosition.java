package com.brinovo.android.backspin.favendomap.camera;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.WorldMapPoint;

/**
 * CameraPosition is an immutable data object that contains the camera's target, zoom, tilt and rotation.
 */
public class CameraPosition {
    public final WorldMapPoint target;
    public final Float zoom;
    public final Float tilt;
    public final Float rotation;

    /**
     * Any field may be null, and values are stored as given. MapCamera clamps zoom and tilt and
     * normalizes rotation only when it applies a position.
     */
    public CameraPosition(@Nullable WorldMapPoint target, @Nullable Float zoom, @Nullable Float tilt, @Nullable Float rotation) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.rotation = rotation;

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Compares each field in a null-safe way. Float.equals compares bit patterns, so 0.0f and
     * -0.0f differ while two NaN values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraPosition that = (CameraPosition) o;

        if (target != null ? !target.equals(that.target) : that.target != null) return false;
        if (zoom != null ? !zoom.equals(that.zoom) : that.zoom != null) return false;
        if (tilt != null ? !tilt.equals(that.tilt) : that.tilt != null) return false;
        return rotation != null ? rotation.equals(that.rotation) : that.rotation == null;

    }

    @Override
    public int hashCode() {
        int result = target != null ? target.hashCode() : 0;
        result = 31 * result + (zoom != null ? zoom.hashCode() : 0);
        result = 31 * result + (tilt != null ? tilt.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CameraPosition{" +
                "target=" + target +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", rotation=" + rotation +
                '}';
    }

    /**
     * Fields left unset stay null in the built position. MapCamera.applyPosition and animateTo
     * need zoom, tilt and rotation all set.
     */
    public static final class Builder {
        private WorldMapPoint target;
        private Float zoom;
        private Float tilt;
        private Float rotation;

        public Builder() {
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, rotation);
        }

        /**
         * Sets the rotation of the camera in radians.
         * When animating to a new Position, the shortest path is chosen when changing the rotation.
         *
         * @param rotation Bearing angle.
         * @return This builder object.
         */
        public Builder setRotation(@Nullable Float rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * The target of the camera.
         * @param target center of the map in world map coordinates.
         * @return This builder object.
         */
        public Builder setTarget(@Nullable WorldMapPoint target) {
            this.target = target;
            return this;
        }

        /**
         * Sets the tilt of the map.
         * @param tilt tilt angle in radians
         * @return This builder object.
         */
        public Builder setTilt(@Nullable Float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Sets the zoom level of the current viewport.
         * @param zoom zoom level of the camera.
         * @return This builder object.
         */
        public Builder setZoom(@Nullable Float zoom) {
            this.zoom = zoom;
            return this;
        }
    }
}

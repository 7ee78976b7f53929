package com.brinovo.android.backspin.favendomap.camera;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.common.model.position.BoundingBox;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.Ray;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.favendomap.helper.RajawaliUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.rajawali3d.cameras.Camera;

/**
 * <h2>Map Camera</h2>
 * <p>A camera that is positioned from world map coordinates
 * {@link com.brinovo.android.backspin.common.model.position.WorldMapPoint via WorldMapPoint},
 * zoom, tilt and bearing. This class requires a screen size.</p>
 */
public class MapCamera extends Camera {

    /**
     * Null until setScreenSize. screenToWorldMap, getRay, latLngToScreen and getCornerPoint need
     * it set first.
     */
    private ScreenPoint screenSize;

    public static final int TOP_LEFT = 0;
    public static final int BOTTOM_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_RIGHT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenCorner {
    }

    private CameraAnimation cameraAnimation;
    private BoundingBox bounds;
    private CameraMoveListener moveListener;

    /**
     * unitsPerPixel stays 0 until setScreenSize. moveBy multiplies by it, so drags have no effect
     * before then.
     */
    private double groundResolution = 0, unitsPerPixel = 0;
    private double minZoom;
    private double maxZoom;
    private double maxTilt;

    private WorldMapPoint center; // The location in the center of the screen
    private WorldMapPoint initialCenter; // The center of the loaded map
    private LatLng centerLatLng; // The LatLng of the center
    private double zoom;
    private double bearing; // Rotation in radians
    private double tilt; // Tilt in radians

    /**
     * groundResolution and initialCenter are derived once at zoom 21 from the given point. Zoom
     * starts at 17 within 14 to 21, and tilt is capped at π/3 (60°).
     */
    public MapCamera(LatLng mapInitializationCenter) {
        super();

        // Only these values should be fixed during runtime!
        groundResolution = MapPointUtil.pixelsPerMeter(mapInitializationCenter.getLatitude(),
                21.0);
        initialCenter = new WorldMapPoint(
                MapPointUtil.mercatorX(mapInitializationCenter.getLongitude(),
                        21.0),
                MapPointUtil.mercatorY(mapInitializationCenter.getLatitude(),
                        21.0));

        center = initialCenter;
        centerLatLng = mapInitializationCenter;
        // Position
        zoom = 17.0;
        minZoom = 14.0;
        maxZoom = 21.0;
        bearing = 0;
        tilt = 0;

        maxTilt = Math.PI / 3;
        cameraAnimation = new CameraAnimation();

        // center, zoom, tilt and bearing already equal what reset passes here, so its updateCamera
        // reports no change. Only N, O and M take effect, so orientation and position are set here.
        reset();
        setCameraOrientation(RajawaliUtil.eulerToQuaternion(0, -this.tilt, -this.bearing));
        setPosition(calculatePosition());
    }

    /**
     * Clamp new camera coordinates to the bounding box
     *
     * @param camera camera position
     * @return camera pos within bounding box
     */
    private WorldMapPoint clampToBounds(WorldMapPoint camera) {
        if (bounds != null && !bounds.isInBounds(camera)) {

            Point ne = bounds.getNorthEastWorldMapPoint();
            Point sw = bounds.getSouthWestWorldMapPoint();

            // Each axis is clamped separately: x runs from sw to ne, and y runs from ne to sw.
            double clampedX = Math.max(sw.getX(), Math.min(ne.getX(), camera.getX()));
            double clampedY = Math.max(ne.getY(), Math.min(sw.getY(), camera.getY()));

            camera = new WorldMapPoint(clampedX, clampedY);
        }
        return camera;
    }

    /**
     * Restrict tilt of camera between 0 and the maximum tilt
     *
     * @param tiltAlpha new tilt in radians
     * @return actual tilt that was allowed
     */
    private double clampTilt(double tiltAlpha) {
        // For example, 1.2 becomes about 1.047, and a negative tilt becomes 0.
        return Math.max(0, Math.min(tiltAlpha, maxTilt));
    }

    /**
     * Limit zoom to minimum and maximum allowed values
     *
     * @param preZoom new zoom value
     * @return adjusted zoom value that was allowed
     */
    private double clampZoom(double preZoom) {
        // The minimum is applied last, so it wins if minZoom exceeds maxZoom. With the defaults,
        // 22 becomes 21 and 10 becomes 14.
        return Math.max(Math.min(preZoom, maxZoom), minZoom);
    }

    /**
     * Calculate the distance used for the far plane.
     *
     * @return the far plane distance
     */
    private double calculateFarPlane() {
        // Uses the center latitude at call time. Only reset calls this, so the far plane does not
        // follow later moves.
        double earthBulge = MapPointUtil.circumferenceAtLatitude(centerLatLng.getLatitude(), 1.0);
        return earthBulge * MapPointUtil.metersPerPixel(centerLatLng.getLatitude(), 21.0) * 2.0;
    }

    /**
     * Calculates the ratio between world map units and screen pixels across the screen width.
     */
    private void calculateUnitsPerPixel() {
        Point screenA = MapPointUtil.screenToWorld(groundResolution, new
                ScreenPoint(0, 0), initialCenter, center, centerLatLng.getLatitude(), screenSize,
                21.0, 0, 0);
        Point screenB = MapPointUtil.screenToWorld(groundResolution, new
                ScreenPoint(screenSize.getX(), 0), initialCenter, center,
                centerLatLng.getLatitude(), screenSize, 21.0, 0, 0);
        // Measured at zoom 21 with no tilt or bearing, so the current zoom does not affect it, and
        // only setScreenSize recomputes it. A screen width of 0 gives a non-finite value.
        unitsPerPixel = (screenB.getX() - screenA.getX()) / screenSize.getX();
    }

    /**
     * Return the camera position relative to the map's initial center.
     *
     * @return the camera position vector
     */
    private org.rajawali3d.math.vector.Vector3 calculatePosition() {
        // The result is made relative to initialCenter, which acts as the scene origin.
        Vector3D cameraPosition = MapPointUtil.groundOffsetPoint3D(groundResolution, center,
                centerLatLng.getLatitude(), zoom, bearing, tilt);

        // The movement of the camera compared to the map's initial center point
        Point centerAdaption = MapPointUtil.vectorBetween(initialCenter,
                new WorldMapPoint(cameraPosition.getX(), cameraPosition.getY()));

        // The y-value is negated
        return new org.rajawali3d.math.vector.Vector3(centerAdaption.getX(), -centerAdaption.getY(), cameraPosition.getZ());
    }

    /**
     * Update the internal values of the camera.
     *
     * @param position center position in world map coordinates
     * @param bearing radians
     * @param tilt    radians
     * @param zoom    zoom value
     * @return whether any value changed
     */
    private boolean updateState(WorldMapPoint position, double bearing, double tilt, double zoom) {
        // This compares the raw arguments with the stored, already clamped values. Out-of-range
        // input never matches: zoom 25 against a stored 21, or bearing 2π + 0.1 against a stored
        // 0.1. Such input reports a change even though the result is the same.
        if (this.center.equals(position) &&
                this.bearing == bearing &&
                this.tilt == tilt &&
                this.zoom == zoom) {
            return false;
        }

        this.center = clampToBounds(position);
        // Derived from the clamped center, so it must come after the clamp.
        this.centerLatLng = MapPointUtil.worldToLatLng(center, 21.0);

        this.tilt = clampTilt(tilt);
        this.zoom = clampZoom(zoom);
        this.bearing = normalizeBearing(bearing);
        return true;
    }

    private double normalizeBearing(double rotation) {
        // The remainder keeps the sign: 7.0 becomes about 0.717 and -0.5 stays -0.5, so bearings
        // lie in (-2π, 2π).
        return rotation % (Math.PI * 2);
    }

    /**
     * @param screenPoint coordinates of a screen pixel
     * @return LatLng
     */
    public LatLng screenToLatLng(ScreenPoint screenPoint) {
        WorldMapPoint worldMapPoint = screenToWorldMap(screenPoint);
        return MapPointUtil.worldToLatLng(worldMapPoint, 21.0);
    }

    /**
     * @param pointF coordinates of a screen pixel
     * @return coordinates of the given pixel in map coordinates
     */
    public OpenGlPoint screenToOpenGl(ScreenPoint pointF) {
        return MapPointUtil.vectorBetween(this.initialCenter, screenToWorldMap(pointF));
    }

    public WorldMapPoint screenToWorldMap(ScreenPoint pointF) {
        return MapPointUtil.screenToWorld(groundResolution, pointF, initialCenter, center,
                centerLatLng.getLatitude(), screenSize, zoom, tilt, bearing);
    }

    /**
     * moves the camera through the central point according to a relative screen position
     *
     * @param reason CameraMoveReason for this move operation
     * @param dx     x in pixels by which the camera should be moved
     * @param dy     y in pixels by which the camera should be moved
     */
    public void moveBy(int reason, double dx, double dy) {
        // Returning here keeps a zero drag from firing a move event.
        if (dx == 0 && dy == 0) {
            return;
        }
        // Move along positive x axis
        double tempDX = (Math.cos(bearing) * dx);
        // move along positive y axis
        double tempDY = (Math.sin(bearing) * dx);

        // Amend along the x axis
        tempDX -= (Math.sin(bearing) * -dy);
        // and also along the positive y axis
        tempDY += (Math.cos(bearing) * -dy);

        // Together these scale by the ratio of the fixed zoom-21 groundResolution to the value at
        // the current zoom and latitude.
        double pixelsPerMeter = MapPointUtil.pixelsPerMeter(centerLatLng.getLatitude(), zoom);
        double metersPerPixel = groundResolution / pixelsPerMeter;
        tempDX *= metersPerPixel;
        tempDY *= metersPerPixel;

        // Rectify the pixel-meter calculation with actual pixels we draw
        tempDX *= unitsPerPixel;
        tempDY *= unitsPerPixel;

        // Compensate the tilt
        tempDX /= Math.cos(tilt);
        // Tilt is at most π/3, so cos(tilt) is at least 0.5 and this step at most doubles the
        // move.
        tempDY /= Math.cos(tilt);

        // With bearing 0, the center shifts by -dx in x and -dy in y, times the scale factors.
        updateCamera(reason, new WorldMapPoint(center.getX() - tempDX, center.getY() + tempDY),
                zoom, tilt, bearing);
    }

    public void setBounds(BoundingBox boundingBox) {
        bounds = boundingBox;
    }

    public void setMoveListener(CameraMoveListener listener) {
        moveListener = listener;
    }

    /**
     * The min and max setters apply from the next update on; the current zoom is not clamped
     * again.
     */
    public void setMaxZoom(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(double minZoom) {
        this.minZoom = minZoom;
    }

    /**
     * Setting the size recomputes unitsPerPixel, which moveBy depends on.
     */
    public void setScreenSize(ScreenPoint screenSize) {
        this.screenSize = screenSize;
        calculateUnitsPerPixel();
    }

    public void animateTo(int reason, CameraPosition cameraPosition, int durationMs, @Nullable CameraAnimationListener cameraAnimationListener) {
        // Zoom, tilt and rotation are unboxed here, so a null one throws NullPointerException. A
        // null target fails on the first frame.
        cameraAnimation.animate(this, reason, center, cameraPosition.target, cameraPosition.tilt, cameraPosition.zoom, cameraPosition.rotation, new AccelerateDecelerateInterpolator(), durationMs, cameraAnimationListener);
    }

    public void reset() {
        // Reset the projection settings and the camera position
        setFieldOfView(45.0);
        setNearPlane(10.0);
        setFarPlane(calculateFarPlane());

        // Tilt and bearing go to 0 while center and zoom stay. The move listener receives 1 as the
        // reason.
        updateCamera(1, center, zoom, 0, 0);
    }

    /**
     * Moves the camera to the given zoom
     */
    public void zoomTo(int reason, double newZoom) {
        updateCamera(reason, center, newZoom, tilt, bearing);
    }

    public Ray getRay(ScreenPoint screenPosition) {
        // This is the center-center
        org.rajawali3d.math.vector.Vector3 position = calculatePosition();
        Vector3D cameraPosition = new Vector3D(position.x, position.y, position.z);

        return MapPointUtil.screenPointRay(screenSize, this.initialCenter,
                screenPosition, cameraPosition,
                center, centerLatLng.getLatitude(), (float) zoom,
                bearing, tilt);
    }

    public void cancelAnimation() {
        cameraAnimation.cancel();
    }


    /**
     * @param screenCorner index of the corner, 0 to 3
     * @return LatLng coordinates of the corner
     */
    public LatLng getCornerLatLng(@ScreenCorner int screenCorner) {
        ScreenPoint screenPointFOfCorner = getCornerPoint(screenCorner);
        return screenToLatLng(screenPointFOfCorner);
    }

    /**
     * @return Ratio between screen pixels and world pixels
     */
    public double getUnitsPerPixel() {
        return this.unitsPerPixel;
    }

    /**
     * @return Zoom dependent variable needed in many calculations
     */
    public double getGroundResolution() {
        return groundResolution;
    }

    /**
     * @return Map center coordinates in world pixels
     */
    public WorldMapPoint getInitialCenter() {
        return initialCenter;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * @param screenCorner index of the corner, 0 to 3
     * @return corner pixels as screen coordinates, or null for any other index
     */
    public ScreenPoint getCornerPoint(@ScreenCorner int screenCorner) {
        // 0 is (0,0), 1 is (0,height), 2 is (width,0) and 3 is (width,height). Any other index
        // returns null, and getCornerLatLng passes that on.
        switch (screenCorner) {
            case 0:
                return new ScreenPoint(0, 0);
            case 1:
                return new ScreenPoint(0, getScreenSize().getY());
            case 2:
                return new ScreenPoint(getScreenSize().getX(), 0);
            case 3:
                return new ScreenPoint(getScreenSize().getX(), getScreenSize().getY());
            default:
                return null;
        }
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public WorldMapPoint getCenter() {
        return center;
    }

    public double getTilt() {
        return tilt;
    }

    public ScreenPoint getScreenSize() {
        return screenSize;
    }

    public double getZoom() {
        return zoom;
    }

    public boolean isAnimating() {
        return cameraAnimation.isRunning();
    }

    public ScreenPoint latLngToScreen(LatLng latLng) {
        return MapPointUtil.worldToScreen(screenSize, groundResolution,
                initialCenter, latLng, center, centerLatLng.getLatitude(),
                21.0, zoom, bearing, tilt);
    }

    /**
     * Updates the camera
     *
     * @param reason   CameraMoveReason for this move operation
     * @param position center position in world map coordinates
     * @param zoom     zoom value
     * @param tilt     radians
     * @param bearing  radians
     */
    public void updateCamera(int reason, WorldMapPoint position, double zoom, double tilt, double bearing) {
        // Updates the states also used by the map to define what to render
        if (updateState(position, bearing, tilt, zoom)) {
            // Orientation
            setCameraOrientation(RajawaliUtil.eulerToQuaternion(0, -this.tilt, -this.bearing));
            // The position is set on the center of the camera
            setPosition(calculatePosition());
            // Runs only when updateState reports a change. It comes after the orientation and
            // position are applied from the clamped stored values, not the raw arguments.
            if (moveListener != null) {
                moveListener.onCameraMove(reason);
            }
        }
    }

    public void applyPosition(int reason, CameraPosition cameraPosition) {
        // Zoom, tilt and rotation are unboxed, so each must be non-null.
        updateCamera(reason, cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.rotation);
    }
}

/*
 * Adapts the shared map wrapper API to the OpenGL MapView. It inflates the view, forwards clicks,
 * long presses, marker taps and camera moves to the fragment, and mirrors indoor markers, paths
 * and areas into native map objects. Three maps tie each indoor object to its native counterpart,
 * so later rotate, show, move and remove calls can find it. Camera values are translated between
 * units: degrees to radians for bearing and tilt, and zoom shifted by a fixed 1.61803 in both
 * directions. pendingCamera holds the target of the running animation, so partial requests fill
 * missing fields from where the camera is heading rather than where it is.
 */
package com.brinovo.android.backspin.favendomap;

import com.msccruises.mscforme.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.BoundingBox;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.favendomap.camera.CameraMoveListener;
import com.brinovo.android.backspin.favendomap.camera.CameraPosition;
import com.brinovo.android.backspin.favendomap.geometry.polygon.Polygon;
import com.brinovo.android.backspin.favendomap.geometry.polyline.Polyline;
import com.brinovo.android.backspin.favendomap.gestures.listeners.MapClickListener;
import com.brinovo.android.backspin.favendomap.gestures.listeners.MapLongPressListener;
import com.brinovo.android.backspin.favendomap.marker.Marker;
import com.brinovo.android.backspin.favendomap.marker.MarkerClickedListener;

import java.util.HashMap;
import java.util.Map;

public class BrinovoMapWrapper extends BaseMapWrapper implements MapView.MapReadyListener {

    protected MapView mapView;
    /**
     * Keyed by the indoor object, so lookups rely on its equals and hashCode. Adding the same key
     * again replaces the stored native marker, and the earlier one stays on the map.
     */
    protected Map<IndoorMarker, Marker> markers = new HashMap<>();
    protected Map<IndoorPath, Polyline> polylines = new HashMap<>();
    protected Map<AreaPolygon, Polygon> polygons = new HashMap<>();
    /**
     * Target of the latest animateCamera call. It is cleared when that animation finishes or is
     * cancelled, and by moveCamera.
     */
    private CameraPosition pendingCamera;

    public BrinovoMapWrapper(final BaseMapFragment fragment, MapConfig mapConfig, ViewGroup container,
                             Bundle savedInstanceState, LatLng origin) {
        super(fragment, mapConfig, container, savedInstanceState);
        // The layout is attached to the container, so the map view is then looked up through the
        // container.
        LayoutInflater.from(fragment.getContext()).inflate(R.layout.map_view, container, true);
        this.mapView = container.findViewById(R.id.map_view);
        this.mapView.setMapReadyListener(this);
        // setOrigin builds the renderer and controllers, so it must run before getCamera and
        // applyConfig below; both reach the camera through the renderer.
        this.mapView.setOrigin(origin);
        this.mapView.setMarkerClickedListener(new MarkerClickedListener() {
            @Override
            public boolean onMarkerClicked(Marker marker) {
                // Reverse lookup by a linear scan: the first indoor marker whose native marker
                // equals the tapped one is reported. Taps on unknown markers are still consumed by
                // returning true.
                for (Map.Entry<IndoorMarker, Marker> entry : markers.entrySet()) {
                    if (entry.getValue().equals(marker)) {
                        onMarkerClick(entry.getKey());
                        break;
                    }
                }
                return true;
            }
        });
        this.mapView.setMapClickListener(new MapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                BrinovoMapWrapper.this.onMapClick(latLng);
            }
        });
        this.mapView.setMapLongPressListener(new MapLongPressListener() {
            @Override
            public void onMapLongPress(LatLng latLng) {
                BrinovoMapWrapper.this.onMapLongPress(latLng);
            }
        });
        this.mapView.getCamera().setMoveListener(new CameraMoveListener() {
            @Override
            public void onCameraMove(int reason) {
                // camera moves with reason 0 or 1 end following
                if ((reason == 0
                     || reason == 1)) {
                    // Follow mode is switched off only if one of the two follow variants is
                    // active. Every move, whatever its reason, is still passed to onCameraUpdate.
                    if (BrinovoMapWrapper.this.fragment.isFollowMode() || BrinovoMapWrapper.this.fragment.isFollowRotateMode()) {
                        BrinovoMapWrapper.this.fragment.disableFollowMode();
                    }
                }
                BrinovoMapWrapper.this.fragment.onCameraUpdate(reason);
            }
        });
        applyConfig(mapConfig);
    }

    @Override
    protected void removeArea(AreaPolygon areaPolygon) {
        // Areas that were never added are ignored.
        if (polygons.containsKey(areaPolygon)) {
            mapView.getGeometryController().removeGeometry(polygons.get(areaPolygon));
            polygons.remove(areaPolygon);
        }
    }

    @Override
    protected boolean containsMarker(IndoorMarker marker) {
        return markers.containsKey(marker);
    }

    @Override
    protected void rotateMarker(IndoorMarker marker, float bearing) {
        // The indoor marker keeps the bearing as given, while the native marker gets its negation
        // (bearing 30 becomes -30) and is refreshed against the current camera.
        marker.setRotation(bearing);
        if (containsMarker(marker)) {
            Marker brinovoMarker = markers.get(marker);
            brinovoMarker.setRotation(-bearing);
            brinovoMarker.updateForCamera(mapView.getCamera());
        }
    }

    @Override
    protected void setBounds(LatLng northEast, LatLng southWest) {
        // The same 21.0 value is passed when camera targets are converted in toCenter.
        mapView.getCamera().setBounds(new BoundingBox(northEast, southWest, 21.0));
    }

    @Override
    protected void setMarkerVisible(IndoorMarker indoorMarker, boolean highlighted) {
        if (containsMarker(indoorMarker)) {
            Marker marker = markers.get(indoorMarker);
            marker.setVisible2(highlighted);
        }
    }

    /**
     * Each field comes from the request when it is set, otherwise from pendingCamera, otherwise
     * from the live camera. A zoom-only request therefore keeps the target, tilt and rotation of
     * an animation that is still running.
     */
    protected CameraPosition toBrinovoCamera(com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        return CameraPosition.builder()
                             .setTarget(toCenter(cameraPosition))
                             .setZoom(toZoom(cameraPosition))
                             .setTilt(toTilt(cameraPosition))
                             .setRotation(toRotation(cameraPosition))
                             .build();
    }

    public float getMinZoom() {
        return 1.0f;
    }

    protected float toRotation(com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        if (cameraPosition.bearing != null) {
            // Requests use degrees and the native camera uses radians: a bearing of 90 becomes
            // about 1.5708.
            return (float) Math.toRadians(cameraPosition.bearing);
        }
        if (pendingCamera != null) {
            return pendingCamera.rotation;
        }
        // The live bearing is already in radians, which is why getBearing converts it back to
        // degrees.
        return (float) mapView.getCamera().getBearing();
    }

    protected float toTilt(com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        if (cameraPosition.tilt != null) {
            return (float) Math.toRadians(cameraPosition.tilt);
        }
        if (pendingCamera != null) {
            return pendingCamera.tilt;
        }
        return (float) mapView.getCamera().getTilt();
    }

    protected WorldMapPoint toCenter(com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        if (cameraPosition.target != null) {
            // Targets are converted to world map points with the same 21.0 value that setBounds
            // uses.
            return MapPointUtil.toWorldMapPoint(cameraPosition.target.getLatLng(), 21.0);
        }
        if (pendingCamera != null) {
            return pendingCamera.target;
        }
        return mapView.getCamera().getCenter();
    }

    protected float toZoom(com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        if (cameraPosition.zoom != null) {
            // Zoom is shifted down by 1.61803 on the way in and back up in getZoom, e.g. requested
            // zoom 18 becomes native 16.38197.
            return cameraPosition.zoom - 1.61803f;
        } else if (pendingCamera != null) {
            return pendingCamera.zoom;
        }
        return (float) mapView.getCamera().getZoom();
    }

    protected void applyConfig(MapConfig config) {
        // minZoom is clamped into the range getMinZoom to getMaxZoom, while maxZoom is only capped
        // at getMaxZoom. A config of 0 to 25 becomes 1 to 22.61803, and the warning below is
        // logged.
        float minZoom = Math.max(Math.min(config.getMinZoom(), getMaxZoom()), getMinZoom());
        float maxZoom = Math.min(config.getMaxZoom(), getMaxZoom());
        if (minZoom != config.getMinZoom() || maxZoom != config.getMaxZoom()) {
            Logger.Map.w("Wayfinder only supports zoom levels from " + getMinZoom() + " to " + getMaxZoom());
        }
        // The limits get the same offset as toZoom, so the range 1 to 22.61803 becomes native
        // -0.61803 to 21.0.
        mapView.getCamera().setMinZoom(minZoom - 1.61803f);
        mapView.getCamera().setMaxZoom(maxZoom - 1.61803f);
        mapView.getGestureController().setEnabled(config.isGesturesEnabled());
        mapView.getGestureController().setMoveEnabled(config.isMoveEnabled());
        mapView.getGestureController().setScaleEnabled(config.isScaleEnabled());
        mapView.getGestureController().setRotateEnabled(config.isRotateEnabled());
        mapView.getGestureController().setShoveEnabled(config.isShoveEnabled());
    }

    protected void onMapClick(LatLng latLng) {
        fragment.onMapClick(latLng);
    }

    protected void onMapLongPress(LatLng latLng) {
        fragment.onMapLongClick(latLng);
    }

    protected void onMarkerClick(IndoorMarker indoorMarker) {
        fragment.onMarkerClick(indoorMarker);
    }

    /**
     * The ready notification is reposted to the UI thread before it reaches the fragment. The cast
     * requires the view's context to be an Activity.
     */
    @Override
    public void onMapReady() {
        ((Activity) mapView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.onMapReady();
            }
        });
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onPause() {

    }

    @Override
    protected void onResume() {
        // Any camera animation still running when the wrapper resumes is stopped.
        if (mapView.getCamera().isAnimating()) {
            mapView.getCamera().cancelAnimation();
        }
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void addMarker(IndoorMarker indoorMarker) {
        Marker marker = mapView.getMarkerController()
                               .createMarker()
                               .setPosition(indoorMarker.getLocation().getLatLng())
                               .setIcon(indoorMarker.getBitmap())
                               .setRotationFixed(indoorMarker.isFlat())
                               .setAnchorX(indoorMarker.getAnchorX())
                               .setAnchorY(indoorMarker.getAnchorY())
                               .setScale(indoorMarker.getScale())
                               .setVisible2(indoorMarker.isVisible())
                               .addTo(mapView);
        markers.put(indoorMarker, marker);
    }

    @Override
    protected void removeMarker(IndoorMarker indoorMarker) {
        // remove returns null for an unknown marker, so removing it twice does nothing.
        Marker marker = markers.remove(indoorMarker);
        if (marker != null) {
            mapView.getMarkerController().removeMarker(marker);
        }
    }

    @Override
    public void addPath(IndoorPath indoorPath) {
        // Paths with zero or one location are never built or stored, so a later removePath finds
        // nothing for them.
        if (indoorPath.getLocations().size() <= 1) return;
        Polyline polyline = mapView.getGeometryController().createPolyline()
                                   .setWidth(indoorPath.getWidth())
                                   .setColor(indoorPath.getLevel())
                                   .setVisible2(indoorPath.isVisible())
                                   .setAltitude2(indoorPath.getAlpha());
        for (IndoorLocation indoorLocation : indoorPath.getLocations()) {
            polyline.addPoint(indoorLocation.getLatLng());
        }
        polylines.put(indoorPath, polyline);
        polyline.addToMap(mapView);
    }

    @Override
    public void removePath(IndoorPath indoorPath) {
        Polyline polyline = polylines.remove(indoorPath);
        if (polyline != null) {
            mapView.getGeometryController().removeGeometry(polyline);
        }
    }

    @Override
    protected void animatePath(IndoorPath indoorPath, int width) {
    }

    @Override
    protected void addArea(AreaPolygon areaPolygon) {
        Polygon polygon = mapView.getGeometryController().createPolygon(areaPolygon.getPoints())
                                 .setFillColor(areaPolygon.getLevel());
        polygons.put(areaPolygon, polygon);
        polygon.addToMap(mapView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void animateCamera(int reason, com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition, int duration,
                                 @Nullable final CameraAnimationListener cameraAnimationListener) {
        final CameraPosition camera = toBrinovoCamera(cameraPosition);
        // Set before the animation starts, so conversions made while it runs fill their missing
        // fields from this target.
        pendingCamera = camera;
        mapView.getCamera().animateTo(reason, camera, duration, new CameraAnimationListener() {
            @Override
            public void onFinish() {
                // Clears pendingCamera only if no newer animateCamera call has replaced it. When
                // an older animation ends, a newer target therefore stays pending.
                if (pendingCamera != null && pendingCamera.equals(camera)) {
                    pendingCamera = null;
                }
                if (cameraAnimationListener != null) {
                    cameraAnimationListener.onFinish();
                }
            }

            @Override
            public void onCancel() {
                if (pendingCamera != null && pendingCamera.equals(camera)) {
                    pendingCamera = null;
                }
                if (cameraAnimationListener != null) {
                    cameraAnimationListener.onCancel();
                }
            }
        });
    }

    @Override
    protected void moveCamera(int reason, com.brinovo.android.backspin.basemap.camera.CameraPosition cameraPosition) {
        // A direct move stops any animation and drops pendingCamera first, so the conversion below
        // fills missing fields from the live camera.
        if (mapView.getCamera().isAnimating()) {
            mapView.getCamera().cancelAnimation();
        }
        pendingCamera = null;
        mapView.getCamera().applyPosition(reason, toBrinovoCamera(cameraPosition));
    }

    @Override
    protected void animateMarkerPosition(IndoorMarker indoorMarker, long duration) {
        if (containsMarker(indoorMarker)) {
            Marker marker = markers.get(indoorMarker);
            LatLng pos = indoorMarker.getLocation().getLatLng();
            // A zero or negative duration sets the position directly instead of animating.
            if (duration <= 0) {
                marker.setPosition(pos);
            } else {
                marker.animateTo(pos, duration);
            }
            marker.updateForCamera(mapView.getCamera());
        }
    }

    @Override
    public Point toScreenPoint(LatLng latLng) {
        return mapView.getCamera().latLngToScreen(latLng);
    }

    @Override
    public LatLng fromScreenPoint(Point point) {
        return mapView.getCamera().screenToLatLng(new ScreenPoint(point.getX(), point.getY()));
    }

    @Override
    public float getBearing() {
        return (float) Math.toDegrees(mapView.getCamera().getBearing());
    }

    @Override
    public IndoorLocation getCameraLocation() {
        // The level number comes from the fragment, not from the camera.
        return new IndoorLocation(mapView.getCamera().getCenterLatLng(), fragment.getCurrentLevelNumber());
    }

    @Override
    public float getTilt() {
        return (float) Math.toDegrees(mapView.getCamera().getTilt());
    }

    @Override
    public float getZoom() {
        // Inverse of toZoom: native 16.38197 reads back as 18.
        return (float) mapView.getCamera().getZoom() + 1.61803f;
    }

    @Override
    public float getMaxZoom() {
        // Upper bound that applyConfig uses to clamp the configured zoom range.
        return 22.61803f;
    }

}

/*
 * Builds, adds and removes geometry for one MapView, working through the view's renderer. New
 * polygons and polylines are anchored at the camera's initial center, so their vertices are laid
 * out relative to that point. As a renderer callback, it rescales the width of every polyline on
 * each time update so that their on-screen width follows the camera.
 */
package com.brinovo.android.backspin.favendomap.geometry;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.BaseController;
import com.brinovo.android.backspin.favendomap.geometry.polygon.Polygon;
import com.brinovo.android.backspin.favendomap.geometry.polyline.Polyline;
import com.brinovo.android.backspin.favendomap.render.RendererCallbacks;

import java.util.List;

public class GeometryController extends BaseController implements RendererCallbacks {

    public GeometryController(MapView mapView) {
        super(mapView);
    }

    @Override
    public void onTimeUpdated(long time, double deltaTime) {
        for (Polyline polyline : getMapView().getObjects(Polyline.class)) {
            polyline.updateWidthForCamera(getCamera());
        }
    }

    @Override
    public void onFrameDrawn() {
    }

    public Polygon createPolygon(List<LatLng> points) {
        return new Polygon(getCamera().getInitialCenter(), points);
    }

    public Polyline createPolyline() {
        return new Polyline(getCamera().getInitialCenter());
    }

    public void addGeometry(Geometry geometry) {
        getMapView().getRenderer().addObject(geometry);
        // A polyline that was just added gets a camera-matched width at once instead of waiting
        // for the next time update.
        if (geometry instanceof Polyline) {
            ((Polyline) geometry).updateWidthForCamera(getCamera());
        }
    }

    public void removeGeometry(Geometry geometry ){
        getMapView().getRenderer().removeObject(geometry);
    }
}

/*
 * Adds and removes markers through the map renderer. On each renderer time update it refreshes
 * every Marker's scale and orientation for the current camera; frame-drawn events are ignored.
 */
package com.brinovo.android.backspin.favendomap.marker;

import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.BaseController;
import com.brinovo.android.backspin.favendomap.render.RendererCallbacks;

public class MarkerController extends BaseController implements RendererCallbacks {

    public MarkerController(MapView mapView) {
        super(mapView);
    }

    @Override
    public void onFrameDrawn() {

    }

    @Override
    public void onTimeUpdated(long sinceStartMS, double deltaSeconds) {
        for (Marker marker : this.getMapView().getObjects(Marker.class)) {
            marker.updateForCamera(getCamera());
        }
    }

    public void addMarker(Marker marker){
        getMapView().getRenderer().addObject(marker);
        // Applied at once so a new marker need not wait for the next time update.
        marker.updateForCamera(getCamera());
    }

    public Marker createMarker(){
        // New markers use the camera's initial centre as their OpenGL origin.
        return new Marker(getCamera().getInitialCenter());
    }

    public void removeMarker(Marker marker) {
        getMapView().getRenderer().removeObject(marker);
    }
}

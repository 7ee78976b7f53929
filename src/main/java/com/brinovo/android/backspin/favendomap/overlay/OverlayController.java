package com.brinovo.android.backspin.favendomap.overlay;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.BaseController;
import com.brinovo.android.backspin.favendomap.render.RendererCallbacks;

public class OverlayController extends BaseController implements RendererCallbacks {
    public OverlayController(MapView mapView) {
        super(mapView);
    }

    /**
     * This Method sends the given Overlay to the map renderer
     *
     * @param overlay An Overlay Object to send to the map
     */
    public void addOverlay(Overlay overlay) {
        // The renderer calls update() first if the overlay has no 3D object yet.
        getMapView().getRenderer().addObject(overlay);
    }

    /**
     * This Method creates an Overlay Object and returns it to the Client
     *
     * @param northWest The North West corner of the Overlay
     * @param southEast The South East corner of the Overlay
     *
     * @return Overlay Object with the given borders.
     */
    public Overlay createOverlay(LatLng northWest, LatLng southEast) {
        // The camera's initial center is the reference point, so the overlay's OpenGL center is
        // relative to it.
        return new Overlay(getCamera().getInitialCenter(), northWest, southEast);
    }

    /**
     * This Method removes the given Overlay from the Map
     *
     * @param overlay Overlay Object to remove from the Map
     */
    public void removeOverlay(Overlay overlay) {
        // After dropping the overlay from the render list, this also calls the overlay's own
        // removeObject.
        getMapView().getRenderer().removeObject(overlay);
    }

    @Override
    public void onTimeUpdated(long time, double deltaTime) {

    }

    @Override
    public void onFrameDrawn() {

    }
}

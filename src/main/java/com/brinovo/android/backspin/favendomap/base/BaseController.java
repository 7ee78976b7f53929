/*
 * Gives subclasses access to a MapView and to that view's camera and renderer. Each getter reads
 * from the view on every call, so it returns whatever the view holds at that moment.
 */
package com.brinovo.android.backspin.favendomap.base;

import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.brinovo.android.backspin.favendomap.render.MapRenderer;

import kotlin.jvm.internal.Intrinsics;

public class BaseController {

    private MapView mapView;

    public BaseController(MapView mapView) {
        // Kotlin's null checks fail at once if the view is null, or later if the view returns no
        // camera or renderer.
        Intrinsics.checkNotNullParameter(mapView, "mapView");

        this.mapView = mapView;
    }

    public final MapCamera getCamera() {
        MapCamera camera = mapView.getCamera();
        Intrinsics.checkNotNullExpressionValue(camera, "mapView.camera()");
        return camera;
    }

    public final MapView getMapView() {
        return mapView;
    }

    public final MapRenderer getRenderer() {
        MapRenderer mapRenderer = mapView.getRenderer();
        Intrinsics.checkNotNullExpressionValue(mapRenderer, "mapView.renderer");
        return mapRenderer;
    }
}

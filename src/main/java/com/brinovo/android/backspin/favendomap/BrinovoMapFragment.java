/*
 * Map fragment that plugs the Brinovo map wrapper and level plan provider into the shared base
 * fragment, turns clustering off, and exposes the underlying MapView for alpha and background
 * color. The map's origin is the center of the first level's plan. On the first level load, and in
 * initMap, the camera is sent just below the configured minimum zoom.
 */
package com.brinovo.android.backspin.favendomap;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.common.model.navigation.Level;

public abstract class BrinovoMapFragment extends BaseMapFragment {

    @Override
    protected final BaseMapWrapper createMapWrapper(ViewGroup container, MapConfig mapConfig,
                                                    Bundle savedInstanceState) {
        // Requires levels to be non-empty with a plan on the first level, since that plan's center
        // becomes the map origin.
        return new BrinovoMapWrapper(this, mapConfig, container, savedInstanceState,
                                     this.levels.get(0).getLevelPlan().getCenterLatLng());
    }

    @Override
    protected void onConfigure(MapConfig mapConfig) {
        mapConfig.setClusteringEnabled(false);
    }

    @Override
    protected void applyLevel(Level level) {
        if (initialLoad) {
            final CameraPosition position = CameraPosition.builder().setZoom(config.getMinZoom() - 0.001f).build();
            animateCameraTo(position, 20);
        }
        super.applyLevel(level);
    }

    public MapView getMapView() {
        return ((BrinovoMapWrapper) mapWrapper).mapView;
    }

    public void setMapAlpha(int mapAlpha) {
        // Converts a 0 to 255 alpha into the view's 0.0 to 1.0 range, e.g. 128 gives about 0.502.
        getMapView().setAlpha(mapAlpha / 255f);
    }

    public void setMapBackgroundColor(int color) {
        getMapView().getRenderer().getCurrentScene().setBackgroundColor(color);
    }

    public void initMap() {
        // Same camera request as the first level load in applyLevel.
        final CameraPosition position = CameraPosition.builder().setZoom(config.getMinZoom() - 0.001f).build();
        animateCameraTo(position, 20);
    }

    @Override
    protected LevelPlanProvider<BrinovoMapWrapper> createLevelPlanProvider() {
        return new BrinovoLevelPlanProvider(getContext());
    }

}

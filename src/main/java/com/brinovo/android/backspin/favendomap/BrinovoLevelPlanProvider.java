/*
 * Loads a level's plan bitmap and shows it as a map overlay stretched between the plan's
 * north-east and south-west corners, replacing any earlier overlay. loadLevelPlan records the
 * wrapper and starts the base class's bitmap load, whose callback passes the bitmap to
 * showLevelPlan. cancel removes the overlay and clears the wrapper, so a bitmap that arrives
 * afterwards is dropped. The listener hears about the level on success, on load failure and when
 * the level has no plan, but not for a bitmap dropped after cancel.
 */
package com.brinovo.android.backspin.favendomap;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.level.BitmapLevelPlanProvider;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.favendomap.overlay.Overlay;

public class BrinovoLevelPlanProvider extends BitmapLevelPlanProvider<BrinovoMapWrapper> {

    protected BrinovoMapWrapper mapWrapper;
    protected Overlay overlay;

    public BrinovoLevelPlanProvider() {
    }

    public BrinovoLevelPlanProvider(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        if (mapWrapper != null && overlay != null) {
            mapWrapper.mapView.getOverlayController().removeOverlay(overlay);
        }
        overlay = null;
        mapWrapper = null;
    }

    protected void showLevelPlan(BrinovoMapWrapper mapWrapper, Level level, LevelPlanProvider.LevelPlanLoadedListener listener, Bitmap bitmap) {
        // Only one overlay is kept, so the previous one is removed before the new one is created.
        if (overlay != null) {
            mapWrapper.mapView.getOverlayController().removeOverlay(overlay);
        }
        overlay = mapWrapper.mapView.getOverlayController()
                                    .createOverlay(level.getLevelPlan().getNorthEastLatLng(), level.getLevelPlan().getSouthWestLatLng())
                                    .setBitmap(bitmap)
                                    .addToMap(this.mapWrapper.mapView);
        listener.onLevelPlanLoaded(level);
    }

    @Override
    public void loadLevelPlan(Context context, BrinovoMapWrapper mapWrapper,
                              final Level level, final LevelPlanProvider.LevelPlanLoadedListener listener) {
        this.mapWrapper = mapWrapper;
        // A level without a plan still completes the callback, so the caller is not left waiting
        // for a load that never starts.
        if (level.getLevelPlan() == null) {
            Logger.Map.e("level " + level.getLevelName() + " has no level plan!");
            listener.onLevelPlanLoaded(level);
            return;
        }
        loadLevelPlanBitmap(mapWrapper, level.getLevelPlan(), new BitmapLoadedListener() {

            @Override
            public void onLoadFailed() {
                Logger.Map.e("failed to load level plan for level " + level.getLevelName());
                listener.onLevelPlanLoaded(level);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Reads the field, not the argument captured at call time: after cancel it is null
                // and the bitmap is dropped, and after a newer loadLevelPlan call the bitmap is
                // shown on the newer wrapper.
                BrinovoMapWrapper currentWrapper = BrinovoLevelPlanProvider.this.mapWrapper;
                if (currentWrapper != null) {
                    showLevelPlan(currentWrapper, level, listener, bitmap);
                }
            }
        });
    }
}

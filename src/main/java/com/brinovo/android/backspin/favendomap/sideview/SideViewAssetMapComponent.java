/*
 * Mirrors the base asset map component's assets on the ship side view while the side view map
 * component has a projection, and otherwise behaves like the base component. Each created asset
 * gets a circle-outline marker at its projected indoor location; it is added to the ShipView's
 * custom markers, moved when the asset's position is refreshed and removed with the asset. A
 * marker tap clears the ShipView's selected marker and deselects every asset side marker. It then
 * selects the side marker of the tapped asset, or renders a non-asset marker asynchronously and
 * toggles a copy of it as the ShipView's selected marker. Every overridden method also calls the
 * superclass, so the map itself is still handled there.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.basemap.assets.AssetItems;
import com.brinovo.android.backspin.basemap.assets.AssetMapComponent;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.msccruises.mscforme.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class represents an AssetMapComponent optimized for the side view.
 */
public final class SideViewAssetMapComponent extends AssetMapComponent {

    private final SideViewBrinovoMapFragment mapFragment;
    /**
     * Supplies the projection from map locations to side view points and the ShipView that draws
     * the markers.
     */
    private final SideViewMapComponent sideViewMapComponent;


    /**
     * Creates a new side view asset map component.
     * @param whitelabelMapFragment the map fragment.
     * @param sideViewMapComponent the side map component.
     */
    public SideViewAssetMapComponent(final SideViewBrinovoMapFragment whitelabelMapFragment,
                                     final SideViewMapComponent sideViewMapComponent) {
        super(whitelabelMapFragment);

        mapFragment = whitelabelMapFragment;
        this.sideViewMapComponent = sideViewMapComponent;
    }

    /**
     * Places the circle-outline bitmap at the projected point, narrowed to float.
     */
    private SelectableSideViewMarker createSelectableMarker(final Point point) {
        return new SelectableSideViewMarker(getContext(),
                (float)point.getX(), (float)point.getY(),
                BitmapUtil.getBitmapFromDrawableRes(getContext(), R.drawable.ic_circle_outline)
        );
    }

    @Override
    public boolean onMarkerTap(final IndoorMarker marker) {
        // Without a projection there are no side view markers to update, so only the base handling
        // runs.
        if (sideViewMapComponent.getProjection() == null) {
            return super.onMarkerTap(marker);
        }

        sideViewMapComponent.getShipView().clearSelectedMarker();

        // Collects the side markers of all MapAssetItems and deselects them, so that at most the
        // tapped asset's marker is selected afterwards.
        if (hasItems()) {
            final Collection<AssetItems> items = getItems().values();
            final List<MapAssetItems> mapItems = new ArrayList<>();
            for (final AssetItems assetItems : items) {
                final MapAssetItems mapAssetItems = (assetItems instanceof MapAssetItems) ? (MapAssetItems)assetItems : null;
                if (mapAssetItems != null) {
                    mapItems.add(mapAssetItems);
                }
            }

            final List<SelectableSideViewMarker> markers = new ArrayList<>();
            for (final MapAssetItems mapAssetItem : mapItems) {
                markers.add(mapAssetItem.getSideViewMarker());
            }

            for (final SelectableSideViewMarker selectableSideViewMarker : markers) {
                selectableSideViewMarker.setSelected(false);
            }
        }

        if (marker != null) {
            if (marker instanceof AssetMarker) {
                // Scans for the first items whose map marker equals the tapped one; the loop stops
                // there even when those items are not MapAssetItems.
                for (final AssetItems assetItem : getItems().values()) {
                    if (Intrinsics.areEqual(assetItem.getMarker(), marker)) {
                        final MapAssetItems mapAssetItems = (assetItem instanceof MapAssetItems) ? (MapAssetItems)assetItem : null;
                        if (mapAssetItems != null) {
                            mapAssetItems.getSideViewMarker().setSelected(true);
                        }
                        break;
                    }
                }
            } else {
                // Rendering is asynchronous, so the selected marker is set in the callback after
                // this method has returned; toggleSelectedMarker redraws the ShipView itself.
                marker.render(getFragment(), new BitmapLoadedListener() {

                    @Override
                    public void onLoadFailed() {
                        Logger.Map.w("could not add side view marker, because original marker bitmap loading failed");
                    }

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        final SideViewProjection projection = getSideViewMapComponent().getProjection();
                        // The projection is read again at load time and may have become null since
                        // the tap, in which case Intrinsics.throwNpe throws.
                        if (projection == null) {
                            Intrinsics.throwNpe();
                        }

                        final Point point = projection.toPoint(marker.getLocation());
                        final SideViewMarker sideViewMarker = new SideViewMarker((float) point.getX(), (float) point.getY(), bitmap);
                        // A new marker is built on each load, so whether a second tap on the same
                        // marker deselects it depends on SideViewMarker.equals.
                        getSideViewMapComponent().getShipView().toggleSelectedMarker(sideViewMarker);
                    }

                });
            }
        }

        // Redraws for the selection changes made synchronously above.
        sideViewMapComponent.getSideView().getShipView().invalidate();

        return super.onMarkerTap(marker);
    }

    @Override
    public AssetItems createAssetItems(final Asset asset) {
        // Without a projection the asset gets the base items and no side marker.
        if (sideViewMapComponent.getProjection() == null) {
            return super.createAssetItems(asset);
        }

        final SideViewProjection projection = sideViewMapComponent.getProjection();
        if (projection == null) {
            Intrinsics.throwNpe();
        }

        final Point point = projection.toPoint(asset.getPosition().getIndoorLocation());
        final AssetMarker indoorMarker = createAssetMarker(asset);
        final LevelIndicator levelIndicator = createLevelIndicatorBuilder(asset).build();
        final SelectableSideViewMarker marker = createSelectableMarker(point);
        final long lastUpdate = System.currentTimeMillis();

        final MapAssetItems assetItems = new MapAssetItems(indoorMarker, levelIndicator, marker, lastUpdate);

        // Registering the marker here makes it drawn from creation on; removeAsset takes it out
        // again.
        sideViewMapComponent.getSideView().getShipView().addCustomMarker(assetItems.getSideViewMarker());

        return assetItems;
    }

    /**
     * Overrides the base method by changing the default icon resource id to
     * <b>R.drawable.ic_circle_outline</b>.
     * @param asset the asset to use in order to create the builder.
     * @return a level indicator builder.
     */
    @Override
    public LevelIndicator.Builder createLevelIndicatorBuilder(final Asset asset) {
        final LevelIndicator.Builder builder = super.createLevelIndicatorBuilder(asset).setIconRes(R.drawable.ic_circle_outline);

        return builder;
    }

    @Override
    public void refreshAssetItems(final AssetPosition newPosition,
                                  final AssetItems itemsToRefresh) {
        // The base refresh runs first; the side marker moves only for MapAssetItems and only while
        // a projection exists.
        super.refreshAssetItems(newPosition, itemsToRefresh);

        if (sideViewMapComponent.getProjection() != null && itemsToRefresh instanceof MapAssetItems) {
            final MapAssetItems mapAssetItems = (MapAssetItems)itemsToRefresh;

            final SideViewProjection projection = sideViewMapComponent.getProjection();
            if (projection == null) {
                Intrinsics.throwNpe();
            }

            final Point point = projection.toPoint(newPosition.getIndoorLocation());

            mapAssetItems.getSideViewMarker().setX((float)point.getX());
            mapAssetItems.getSideViewMarker().setY((float)point.getY());

            sideViewMapComponent.getSideView().getShipView().invalidate();
        }
    }

    @Override
    public void removeAsset(final Asset asset) {
        // The side marker is removed before the base removal; assets with no items, or with items
        // that are not MapAssetItems, skip this step.
        final MapAssetItems assetItems = (getItems().get(asset) instanceof MapAssetItems) ? (MapAssetItems)getItems().get(asset) : null;
        if (assetItems != null) {
            sideViewMapComponent.getShipView().removeCustomMarker(assetItems.getSideViewMarker());
        }

        super.removeAsset(asset);
    }


    /**
     * Also used from the render callback in onMarkerTap to reach the projection and the ShipView.
     */
    public final SideViewMapComponent getSideViewMapComponent() {
        return sideViewMapComponent;
    }

}

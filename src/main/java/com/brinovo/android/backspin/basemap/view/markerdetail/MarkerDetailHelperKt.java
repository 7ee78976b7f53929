/*
 * Collects the asset markers from the map markers and keeps each asset whose position lists a zone
 * with the venue marker's parent venue id. It joins the names of those assets with ", " and
 * returns an empty string when none match. The name mapping is a single shared Function1 instance
 * passed to Kotlin's joinToString.
 */
package com.brinovo.android.backspin.basemap.view.markerdetail;

import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.model.Zone;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarkerDetailHelperKt {

    /**
     * Joins the names of all assets that are positioned in a zone matching the venue of the given marker.
     */
    public static final String concatZones(List<? extends IndoorMarker> markers, VenueMarker venueMarker) {
        VenueLocation venueLocation = venueMarker.getVenueLocation();
        BaseModel venue = venueLocation.getParentVenue();

        List<AssetMarker> assetMarkers = new ArrayList<>();
        for (IndoorMarker marker : markers) {
            if (marker instanceof AssetMarker) {
                assetMarkers.add((AssetMarker) marker);
            }
        }

        // collectionSizeOrDefault returns the list's size here, since a List is a Collection.
        List<Asset> assets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(assetMarkers, 10));
        for (AssetMarker assetMarker : assetMarkers) {
            assets.add(assetMarker.getAsset());
        }

        Collection<Asset> assetsInVenue = new ArrayList<>();
        for (Asset asset : assets) {
            AssetPosition position = asset.getPosition();
            List<Zone> zones = position.getZones();
            boolean containsVenue = false;
            for (Zone zone : zones) {
                // Zone ids are strings and are compared with the venue id converted by
                // String.valueOf, so venue id 42 matches zone id "42"; areEqual also accepts
                // nulls.
                if (Intrinsics.areEqual(zone.getId(), String.valueOf(venue.getId()))) {
                    containsVenue = true;
                    break;
                }
            }
            if (containsVenue) {
                assetsInVenue.add(asset);
            }
        }

        // A limit of -1 means no truncation, so "..." is never appended; the prefix and postfix
        // are empty.
        return CollectionsKt.joinToString(assetsInVenue, ", ", "", "", -1, "...",
                AssetName.instance);
    }

    /**
     * Maps an asset to its name; a single shared instance serves every call.
     */
    static final class AssetName extends Lambda<String> implements Function1<Asset, String> {
        public static final AssetName instance = new AssetName();

        AssetName() {
            super(1);
        }

        @Override
        public final String invoke(Asset it) {
            return it.getName();
        }
    }
}

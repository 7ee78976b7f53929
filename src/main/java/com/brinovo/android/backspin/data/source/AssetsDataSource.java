/*
 * Declares asset and zone access per venue. The top-level fetches return asset lists. Remote reads
 * assets, zones, zone alarms and zone alerts from the server. Local caches the same kinds and has
 * save, remove and clear methods.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;

import java.util.List;

public interface AssetsDataSource {
    /**
     * Delivers the asset list through onSuccess, or a DataError through onError; the scheduled
     * flag and skip value go along with the venue id.
     */
    void fetchAssets(boolean scheduled, String venueId, int skip, DataCallback<? super List<AssetEntity>> callback);
    /**
     * Same shape as fetchAssets, limited to the given asset ids and with inZone in place of
     * scheduled.
     */
    void fetchAssetsByIds(boolean inZone, String venueId, int skip, List<String> ids, DataCallback<? super List<AssetEntity>> callback);

    interface Remote {
        /**
         * Takes the venue id as an int, while the other Remote methods take it as a String, so
         * callers must keep both forms at hand.
         */
        void fetchZones(int venueId, DataCallback<? super List<AssetZoneEntity>> callback);
        void fetchAssetsInZone(String venueId, int skip, DataCallback<? super List<AssetEntity>> callback);
        void fetchZoneAlarms(String venueId, int skip, List<String> ids, DataCallback<? super List<AssetZoneAlarmEntity>> callback);
        void fetchAssetsForIds(String venueId, int skip, List<String> ids, DataCallback<? super List<AssetEntity>> callback);
        void fetchZoneAlerts(String venueId, int skip, DataCallback<? super List<AssetZoneAlertEntity>> callback);
    }


    interface Local {
        void fetchAssetsForVenue(int venueId, DataCallback<? super List<AssetEntity>> callback);
        void fetchAssetsFiltered(int venueId, List<String> ids, DataCallback<? super List<AssetEntity>> callback);
        void fetchZonesForVenue(int venueId, DataCallback<? super List<AssetZoneEntity>> callback);
        void fetchZoneAlarms(List<String> ids, DataCallback<? super List<AssetZoneAlarmEntity>> callback);
        void fetchZoneAlerts(int venueId, DataCallback<? super List<AssetZoneAlertEntity>> callback);

        /**
         * Stores one position for the asset with the given id; completion, or a DataError, arrives
         * through the CompletionCallback.
         */
        void savePosition(String assetId, AssetPositionEntity assetPosition, CompletionCallback callback);

        void saveAssets(List<AssetEntity> assets,
                        CompletionCallback callback);

        void saveZones(List<AssetZoneEntity> zones,
                       CompletionCallback callback);

        void saveZoneAlarms(List<AssetZoneAlarmEntity> zones,
                            CompletionCallback callback);

        void saveZoneAlerts(List<AssetZoneAlertEntity> assetZoneAlerts,
                            CompletionCallback callback);
        void clearCache();
        void clearZones();
        void removeAssets(List<String> ids);

        void clear();
    }
}

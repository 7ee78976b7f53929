/*
 * Serves the asset feature's stored data (assets, zones, zone alerts, zone alarms and asset
 * positions) through one AssetDao, plus a user token entry in SharedPreferences that only clear()
 * touches. Each method that takes a callback runs its DAO call on the calling thread and invokes
 * the callback before returning, so callers get an immediate answer through the asynchronous-style
 * interface. The fetch methods in this class always call onSuccess with whatever list the DAO
 * returns. The save methods turn the DAO's result into onComplete or a specific DataError.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.AssetsDataSource;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.local.dao.AssetDao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AssetLocalDataSource implements AssetsDataSource.Local {

    private final AssetDao assetDao;
    private final SharedPreferences preferences;

    public AssetLocalDataSource(AssetDao assetDao, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(assetDao, "assetDao");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.assetDao = assetDao;
        this.preferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // commit() writes the removal synchronously, unlike the apply() used by other local
        // sources, and its boolean result is ignored; the four tables are emptied only after it
        // returns.
        preferences.edit().remove("bckspn_usertoken").commit();
        // Empties all four asset tables for every scope; clearCache, by contrast, removes only the
        // assets table.
        assetDao.deleteAllZones();
        assetDao.deleteAllZoneAlerts();
        assetDao.deleteAllAssets();
        assetDao.deleteAllZoneAlarms();
    }

    @Override
    public void removeAssets(List<String> assetIds) {
        Intrinsics.checkNotNullParameter(assetIds, "assetIds");
        assetDao.deleteAssetsByIds(assetIds);
    }

    @Override
    public void fetchAssetsForVenue(int rootScopeId, DataCallback<? super List<AssetEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // There is no empty check, so a scope with no stored assets still reaches onSuccess with
        // an empty list.
        List<AssetEntity> assets = assetDao.getAssetsByScopeId(rootScopeId);
        callback.onSuccess(assets);
    }

    @Override
    public void saveZones(List<AssetZoneEntity> zones, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(zones, "zones");
        Intrinsics.checkNotNullParameter(callback, "callback");
        long[] insertedElements = assetDao.insertZones(zones);
        // Success only needs a non-empty id array from insertZones; the count is not compared with
        // zones.size(), so any non-zero number of ids completes.
        boolean success = insertedElements.length != 0;
        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_ZONES);
        }
    }

    @Override
    public void fetchZonesForVenue(int rootScopeId, DataCallback<? super List<AssetZoneEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        List<AssetZoneEntity> zones = assetDao.getZonesByScopeId(rootScopeId);
        callback.onSuccess(zones);
    }

    @Override
    public void clearZones() {
        // Removes the zone alarms of every scope, not just one venue: the repository calls this
        // before storing a fresh zone alarm list fetched for all assets.
        assetDao.deleteAllZoneAlarms();
    }

    @Override
    public void fetchAssetsFiltered(int rootScopeId, List<String> externalIds, DataCallback<? super List<AssetEntity>> callback) {
        Intrinsics.checkNotNullParameter(externalIds, "externalIds");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The DAO query matches on both rootScopeId and the externalIds list, and its result is
        // passed on even when empty.
        List<AssetEntity> assets = assetDao.getAssetsByScopeAndIds(rootScopeId, externalIds);
        callback.onSuccess(assets);
    }

    @Override
    public void clearCache() {
        // Only the assets table is emptied; zones, zone alerts, zone alarms and the user token
        // stay in place, unlike clear().
        assetDao.deleteAllAssets();
    }

    @Override
    public void fetchZoneAlarms(List<String> assetIds, DataCallback<? super List<AssetZoneAlarmEntity>> callback) {
        Intrinsics.checkNotNullParameter(assetIds, "assetIds");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Unlike the other fetches here, this lookup is keyed by asset ids rather than by a root
        // scope id.
        List<AssetZoneAlarmEntity> zoneAlarms = assetDao.getZoneAlarmsByIds(assetIds);
        callback.onSuccess(zoneAlarms);
    }

    @Override
    public void saveAssets(List<AssetEntity> assets, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(assets, "assets");
        Intrinsics.checkNotNullParameter(callback, "callback");
        long[] insertedElements = assetDao.insertAssets(assets);
        // Same rule as saveZones: a zero-length id array is the only failure signal, reported as
        // FAIL_TO_INSERT_ASSETS.
        boolean success = insertedElements.length != 0;
        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_ASSETS);
        }
    }

    @Override
    public void saveZoneAlarms(List<AssetZoneAlarmEntity> zoneAlarms, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(zoneAlarms, "zoneAlarms");
        Intrinsics.checkNotNullParameter(callback, "callback");
        long[] insertedElements = assetDao.insertZoneAlarms(zoneAlarms);
        // A zero-length id array maps to FAIL_TO_INSERT_ZONE_ALARMS; any other length completes.
        boolean success = insertedElements.length != 0;
        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_ZONE_ALARMS);
        }
    }

    @Override
    public void saveZoneAlerts(List<AssetZoneAlertEntity> zoneAlerts, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(zoneAlerts, "zoneAlerts");
        Intrinsics.checkNotNullParameter(callback, "callback");
        long[] insertedElements = assetDao.insertZoneAlerts(zoneAlerts);
        // A zero-length id array maps to FAIL_TO_INSERT_ZONE_ALERTS; any other length completes.
        boolean success = insertedElements.length != 0;
        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_ZONE_ALERTS);
        }
    }

    @Override
    public void fetchZoneAlerts(int rootScopeId, DataCallback<? super List<AssetZoneAlertEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Zone alerts are looked up per root scope and delivered without an empty check.
        List<AssetZoneAlertEntity> zones = assetDao.getZoneAlerts(rootScopeId);
        callback.onSuccess(zones);
    }

    @Override
    public void savePosition(String assetId, AssetPositionEntity position, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(assetId, "assetId");
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(callback, "callback");
        int updated = assetDao.updatePosition(assetId, position);
        // Exactly one updated row counts as success; a count of 0, or anything above 1, goes to
        // FAIL_TO_UPDATE_POSITION.
        boolean success = updated == 1;

        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_UPDATE_POSITION);
        }
    }
}

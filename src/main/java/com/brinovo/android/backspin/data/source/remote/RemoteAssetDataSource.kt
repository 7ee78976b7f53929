/*
 * Fetches asset data for one root venue from a remote HTTP API: zone alerts, assets in the venue,
 * zone alarms filtered by asset ids, assets looked up by external ids, and zones. Each method
 * builds a versioned URL from the base URL and the placeholder helpers, then creates a GET
 * request. All but the zones fetch add the user token header. The request goes to NetworkHelpers
 * with four callbacks: three map failures to DataError values, and the fourth parses the JSON body
 * with Gson into an AssetEntityItems wrapper. That fourth callback stamps the requested
 * rootVenueId on every item and passes the list to the DataCallback. The injected OkHttp builder
 * and Gson instance are the only shared state.
 */
package com.brinovo.android.backspin.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getAppAccountIdPlaceholder
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getAppIdPlaceholder
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getBaseUrl
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getLanguagePlaceholder
import com.brinovo.android.backspin.data.entities.AssetEntity
import com.brinovo.android.backspin.data.entities.AssetEntityItems
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity
import com.brinovo.android.backspin.data.entities.AssetZoneEntity
import com.brinovo.android.backspin.data.source.AssetsDataSource
import com.brinovo.android.backspin.data.source.DataCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds a client builder rather than a client, and every fetch calls build() on it, so each
 * request runs on a freshly built OkHttpClient configured from the same builder.
 */
class RemoteAssetDataSource(private val clientBuilder: OkHttpClient.Builder,
                               private val gson: Gson) : AssetsDataSource.Remote {

    /**
     * Results arrive only through callback, via onError or onSuccess, never as a return value.
     */
    override fun fetchZoneAlerts(userToken: String,
                                 rootVenueId: Int, callback: DataCallback<in List<AssetZoneAlertEntity>>) {

        // The app account id placeholder is inserted twice, once after the app id and once after
        // "accounts", and the language placeholder ends the path.
        val requestUrl = getBaseUrl() + "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/android/accounts/${getAppAccountIdPlaceholder()}/rootvenues/$rootVenueId/assetalerts/${getLanguagePlaceholder()}"
        val request = Request.Builder()
            .url(requestUrl)
            .addHeader("x-brinovo-user-token", userToken)
            .get()
            .build()
        val client = clientBuilder.build()

        // The first two error lambdas both report SERVER_REQUEST_FAILED and the third reports
        // NOT_AUTHORIZED, so callers can tell an authorization failure apart but not the two other
        // failure cases; the last lambda receives the response body.
        NetworkHelpers.instance.executeRequest(
            client, request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            {
                // The anonymous TypeToken subclass keeps the generic argument AssetZoneAlertEntity
                // at runtime, which Gson needs in order to build typed items instead of generic
                // maps.
                val responseData: AssetEntityItems<AssetZoneAlertEntity> = gson.fromJson(
                    it.charStream(),
                    object : TypeToken<AssetEntityItems<AssetZoneAlertEntity>>() {}.type
                )
                // The parsed items are changed in place so each carries the venue it was requested
                // for, and that same list is then passed to onSuccess.
                responseData.dtos.forEach { item ->
                    item.rootVenueId = rootVenueId
                }
                callback.onSuccess(responseData.dtos)
            }
        )
    }

    override fun fetchAssetsInZone(userToken: String, rootVenueId: Int, callback: DataCallback<in List<AssetEntity>>) {
        val requestUrl = getBaseUrl() + "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/android/accounts/${getAppAccountIdPlaceholder()}/rootvenues/$rootVenueId/assets/${getLanguagePlaceholder()}"
        val request = Request.Builder()
            .url(requestUrl)
            .addHeader("x-brinovo-user-token", userToken)
            .get()
            .build()
        val client = clientBuilder.build()

        NetworkHelpers.instance.executeRequest(
            client, request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            {
                // Parsed as AssetEntity, the same type fetchAssetsForIds produces, so both lookups
                // hand the callback entities of one kind.
                val responseData: AssetEntityItems<AssetEntity> = gson.fromJson(
                    it.charStream(),
                    object : TypeToken<AssetEntityItems<AssetEntity>>() {}.type
                )
                responseData.dtos.forEach { item ->
                    item.rootVenueId = rootVenueId
                }
                callback.onSuccess(responseData.dtos)
            }
        )
    }

    override fun fetchZoneAlarms(userToken: String, rootVenueId: Int, assetIds: List<String>, callback: DataCallback<in List<AssetZoneAlarmEntity>>) {
        var requestUrl = getBaseUrl() + "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/android/accounts/${getAppAccountIdPlaceholder()}/rootvenues/$rootVenueId/assetszonealarms/${getLanguagePlaceholder()}"
        // With ids ["7", "9"] the joined query makes the URL end in "?assetids=7,9".
        if (assetIds.isNotEmpty()) {
            requestUrl = buildString {
                append(requestUrl)
                append("?assetids=")
                append(assetIds.joinToString(","))
            }
        } else  {
            // For an empty id list only a warning is logged; the request is still sent, without
            // any query string.
            Logger.Network.w("get zone alarms needs assets ids for request")
        }


        val request = Request.Builder()
            .url(requestUrl)
            .addHeader("x-brinovo-user-token", userToken)
            .get()
            .build()
        val client = clientBuilder.build()

        NetworkHelpers.instance.executeRequest(
            client, request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            {
                val responseData: AssetEntityItems<AssetZoneAlarmEntity> = gson.fromJson(
                    it.charStream(),
                    object : TypeToken<AssetEntityItems<AssetZoneAlarmEntity>>() {}.type
                )
                responseData.dtos.forEach { item ->
                    item.rootVenueId = rootVenueId
                }
                callback.onSuccess(responseData.dtos)
            }
        )
    }

    override fun fetchAssetsForIds(userToken: String, rootVenueId: Int, externalIds: List<String>, callback: DataCallback<in List<AssetEntity>>) {
        var requestUrl = getBaseUrl() + "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/android/accounts/${getAppAccountIdPlaceholder()}/rootvenues/$rootVenueId/assets/by-external-ids/${getLanguagePlaceholder()}"
        // Ids are serialized as a JSON array, so ["a", "b"] makes the URL end in
        // "?external-asset-ids=["a","b"]"; unlike the alarms fetch, an empty list sends the bare
        // URL and logs nothing.
        if (externalIds.isNotEmpty()) {
            requestUrl = buildString {
                append(requestUrl)
                append("?external-asset-ids=")
                append(gson.toJson(externalIds))
            }
        }

        val request = Request.Builder()
            .url(requestUrl)
            .addHeader("x-brinovo-user-token", userToken)
            .get()
            .build()
        val client = clientBuilder.build()

        NetworkHelpers.instance.executeRequest(
            client, request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            {
                val responseData: AssetEntityItems<AssetEntity> = gson.fromJson(
                    it.charStream(),
                    object : TypeToken<AssetEntityItems<AssetEntity>>() {}.type
                )
                responseData.dtos.forEach { item ->
                    item.rootVenueId = rootVenueId
                }
                callback.onSuccess(responseData.dtos)
            }
        )
    }

    /**
     * Takes no userToken parameter, so the zones request is identified only by its URL.
     */
    override fun fetchZones(rootVenueId: Int, callback: DataCallback<in List<AssetZoneEntity>>) {
        val requestUrl = getBaseUrl() + "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/android/accounts/${getAppAccountIdPlaceholder()}/rootvenues/$rootVenueId/zones/${getLanguagePlaceholder()}"
        // This request carries no x-brinovo-user-token header, unlike the other fetches in this
        // class.
        val request = Request.Builder()
            .url(requestUrl)
            .get()
            .build()
        val client = clientBuilder.build()

        NetworkHelpers.instance.executeRequest(
            client, request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            {
                val responseData: AssetEntityItems<AssetZoneEntity> = gson.fromJson(
                    it.charStream(),
                    object : TypeToken<AssetEntityItems<AssetZoneEntity>>() {}.type
                )
                // Stamping rootVenueId is the only processing after parsing; every other field
                // keeps the value Gson read from the body.
                responseData.dtos.forEach { item ->
                    item.rootVenueId = rootVenueId
                }
                callback.onSuccess(responseData.dtos)
            }
        )
    }

}

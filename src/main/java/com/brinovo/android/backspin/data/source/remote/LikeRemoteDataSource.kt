package com.brinovo.android.backspin.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.android.backspin.common.network.appAccountIdPlaceholder
import com.brinovo.android.backspin.common.network.appIdPlaceholder
import com.brinovo.android.backspin.common.network.baseUrl
import com.brinovo.android.backspin.common.network.jsonContentType
import com.brinovo.android.backspin.common.network.languagePlaceholder
import com.brinovo.android.backspin.data.entities.LikeEntity
import com.brinovo.android.backspin.data.entities.LikeResponseEntity
import com.brinovo.android.backspin.data.entities.LikeableEntity
import com.brinovo.android.backspin.data.source.DataCallback
import com.brinovo.android.backspin.data.source.LikeDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Like-Service service using OKHttp.
 */
internal class LikeRemoteDataSource(private val clientBuilder : OkHttpClient.Builder,
                                    private val gson : Gson) : LikeDataSource.Remote {

    override fun saveLikes(likeableId : Int,
                           likes : List<LikeEntity>,
                           callback : DataCallback<List<LikeEntity>>) {

        // Each like is wrapped in its own LikeableEntity, so the body is a JSON array with one
        // element per like; an empty list sends an empty array.
        val likeableArrayEntity = likes.map { LikeableEntity(it) }

        val json = gson.toJson(likeableArrayEntity)
        val requestBody = RequestBody.create(MediaType.parse(jsonContentType), json)

        // appAccountIdPlaceholder appears twice in the path. likeableId is the only segment taken
        // from the arguments.
        val request = Request.Builder()
            .url("$baseUrl" +
                "v2/${appIdPlaceholder}/${appAccountIdPlaceholder}/" +
                "android/accounts/${appAccountIdPlaceholder}/likeables/" +
                "$likeableId/${languagePlaceholder}")
            .post(requestBody)
            .header("Content-Type", jsonContentType)
            .build()

        val httpClient = clientBuilder.build()

        // The first two failure paths both report SERVER_REQUEST_FAILED, and the third reports
        // NOT_AUTHORIZED.
        NetworkHelpers.executeRequest(
            httpClient,
            request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            { response ->
                val type = object : TypeToken<LikeResponseEntity>() {}.type
                // Gson throws on a malformed body here rather than reaching onError. On success
                // the caller gets each returned dto's link, not the likes that were sent.
                val likeResponseEntity : LikeResponseEntity = gson.fromJson(response.charStream(), type)
                callback.onSuccess(likeResponseEntity.dtos.map { it.link })
            }
        )
    }

}

/*
 * Sends the likes for one likeable item to the server and hands the server's reply back through a
 * callback. saveLikes wraps each like in a LikeableEntity and serialises the list to JSON with the
 * injected Gson. It posts the JSON over a client built from the injected OkHttp builder.
 * NetworkHelpers then routes the outcome to the caller's DataCallback, either as a DataError or as
 * the list of links parsed from the reply.
 */
package com.brinovo.android.backspin.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getAppAccountIdPlaceholder
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getAppIdPlaceholder
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getBaseUrl
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getJsonContentType
import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getLanguagePlaceholder
import com.brinovo.android.backspin.data.entities.LikeEntity
import com.brinovo.android.backspin.data.entities.LikeResponseEntity
import com.brinovo.android.backspin.data.entities.LikeableEntity
import com.brinovo.android.backspin.data.source.DataCallback
import com.brinovo.android.backspin.data.source.LikesDataSource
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
                                    private val gson : Gson) : LikesDataSource.Remote {

    /**
     * An empty likes list is still posted, as an empty JSON array.
     */
    override fun saveLikes(likeableId : Int,
                           likes : List<LikeEntity>,
                           callback : DataCallback<in List<LikeEntity>>) {

        val likeableArrayEntity = likes.map { LikeableEntity(it) }

        val json = gson.toJson(likeableArrayEntity)
        // The JSON media type is set on the body here and again as an explicit Content-Type header
        // below.
        val requestBody = RequestBody.create(MediaType.parse(getJsonContentType()), json)

        // The path puts likeableId between the likeables segment and the language placeholder, and
        // the account placeholder appears twice.
        val request = Request.Builder()
            .url("${getBaseUrl()}" +
                "v2/${getAppIdPlaceholder()}/${getAppAccountIdPlaceholder()}/" +
                "android/accounts/${getAppAccountIdPlaceholder()}/likeables/" +
                "$likeableId/${getLanguagePlaceholder()}")
            .post(requestBody)
            .header("Content-Type", getJsonContentType())
            .build()

        // A fresh client is built from the shared builder on every call, so the request uses the
        // builder's settings as they are at call time.
        val httpClient = clientBuilder.build()

        // The first two error lambdas both report SERVER_REQUEST_FAILED and the third reports
        // NOT_AUTHORIZED; only the last lambda reads a body.
        NetworkHelpers.instance.executeRequest(
            httpClient,
            request,
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.SERVER_REQUEST_FAILED) },
            { callback.onError(DataError.NOT_AUTHORIZED) },
            { response ->
                val type = object : TypeToken<LikeResponseEntity>() {}.type
                // The TypeToken gives Gson the target type, and the body is read as a character
                // stream rather than loaded into a string first.
                val likeResponseEntity : LikeResponseEntity = gson.fromJson(response.charStream(), type)
                // The callback gets the link of each returned DTO, in the order the server listed
                // them, and not the input list.
                callback.onSuccess(likeResponseEntity.dtos.map { it.link })
            }
        )
    }

}

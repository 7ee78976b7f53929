/*
 * Builds a lazy sequence that sets up a STOMP client and yields three subscriptions, two for asset
 * positions and one for asset zone alerts, each logging fields of the received entity.
 */
package com.brinovo.android.backspin.subscriptions

import android.util.Log
import com.brinovo.android.backspin.common.config.DataConfig
import com.brinovo.android.backspin.data.Injection
import com.brinovo.android.backspin.data.entities.AssetPositionEntity
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity

/**
 * Nothing here runs until the sequence is iterated, and each requested element performs the next
 * subscribe call.
 */
fun test() = sequence {
    val okHttpClient = Injection.provideOkHttpClientBuilder(DataConfig("sdf", "asd")).build()
    val stomp = Stomp(
        "wss://messaging.example/assettracking-messaging/positions/ws/v1/websocket",
        okHttpClient,
        "YOUR_API_KEY"
    )

    val parser = GsonParser()
    val subscriptions = Subscriptions(parser, stomp, 2000)

    yield(
        subscriptions.subscribe(AssetPositionEntity::class.java, "/user/queue/assetpositions") {
            Log.w(
                "TESTSUBS1",
                it.objectId
            )
        }
    )
    // This uses the same destination as the first subscription, with a second callback that logs
    // under another tag.
    yield(
        subscriptions.subscribe(AssetPositionEntity::class.java, "/user/queue/assetpositions") {
            Log.w(
                "TESTSUBS2",
                it.objectId
            )
        }
    )
    yield(
        subscriptions.subscribe(AssetZoneAlertEntity::class.java, "/user/queue/assetalerts") {
            Log.w(
                "TESTSUBS3",
                it.assetId + ": " + it.trigger
            )
        }
    )
}

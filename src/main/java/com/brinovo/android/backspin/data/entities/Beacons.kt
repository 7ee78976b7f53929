/*
 * Pairs a list of beacon rows with a modification stamp; Gson maps the list to the JSON key
 * "dtos".
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName

data class Beacons(
    @JvmField var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos")
    @JvmField var beacons: List<BeaconEntity> = listOf()
)

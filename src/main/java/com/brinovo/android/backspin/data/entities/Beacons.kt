package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.getEpochDate
import com.google.gson.annotations.SerializedName

/**
 * Serialized name "dtos" maps that JSON field onto the beacons list.
 */
data class Beacons(
    var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos")
    var beacons: List<BeaconEntity> = listOf()
)

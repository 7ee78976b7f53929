/*
 * Wraps a batch of VenueEntity items with a modifiedAt stamp; Gson reads venues from the JSON key
 * "dtos".
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName
import kotlin.collections.emptyList

data class Venues(
        @JvmField var modifiedAt: String = getEpochDate(),
        @SerializedName("dtos")
        @JvmField var venues: List<VenueEntity> = emptyList()
)

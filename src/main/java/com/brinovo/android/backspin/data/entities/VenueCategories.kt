package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.getEpochDate
import ec.SerializedName

/**
 * Categories map to the serialized key "dtos". When none are given, the list stays empty rather
 * than null.
 */
data class VenueCategories(
    var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos")
    var venueCategories: List<VenueCategoryEntity> = emptyList()
)

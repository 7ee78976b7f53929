/*
 * Holds venue category entities, read by Gson from the "dtos" key, alongside a modification stamp.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName

data class VenueCategories(
    @JvmField var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos")
    @JvmField var venueCategories: List<VenueCategoryEntity> = emptyList()
)

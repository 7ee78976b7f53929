package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import ec.SerializedName
import java.util.Date

/**
 * The list maps to the serialized key "dtos". modifiedAt falls back to the epoch when not set.
 */
data class RootVenues(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @SerializedName("dtos") var rootVenues: List<RootVenueEntity> = emptyList()
)

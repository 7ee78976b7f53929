/*
 * Wraps a list of venue entities together with a modification stamp.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import com.google.gson.annotations.SerializedName
import java.util.Date

data class RootVenues(
    @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @SerializedName("dtos") @JvmField var rootVenues: List<RootVenueEntity> = emptyList()
)

package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.epochDate
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the graph list from the JSON key "dtos". modifiedAt defaults to epochDate.
 */
data class NavigationGraphs(
    var modifiedAt: String = epochDate,
    @SerializedName("dtos") var navigationGraphs: List<NavigationGraphEntity> = emptyList()
)

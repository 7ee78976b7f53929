/*
 * Gson-mapped wrapper carrying a batch of navigation graph entities plus a modification timestamp.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "dtos" fills navigationGraphs, and modifiedAt defaults to getEpochDate().
 */
data class NavigationGraphs(
    @JvmField var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos") @JvmField var navigationGraphs: List<NavigationGraphEntity> = emptyList()
)

/*
 * Batch of levels with a modification stamp; Gson reads the list from the JSON key dtos.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName

data class Levels(@JvmField var modifiedAt: String = getEpochDate(), @SerializedName("dtos") @JvmField var levels: List<LevelEntity> = listOf())

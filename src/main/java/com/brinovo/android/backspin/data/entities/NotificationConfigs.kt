/*
 * Wraps a list of notification configurations together with a modification timestamp string.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.NetworkHelpersKt.getEpochDate
import com.google.gson.annotations.SerializedName

/**
 * modifiedAt defaults to getEpochDate() for each new instance, and Gson maps the JSON key "dtos"
 * to notificationConfigs.
 */
data class NotificationConfigs(
    @JvmField var modifiedAt: String = getEpochDate(),
    @SerializedName("dtos")
    @JvmField var notificationConfigs: List<NotificationConfigEntity> = emptyList(),
)

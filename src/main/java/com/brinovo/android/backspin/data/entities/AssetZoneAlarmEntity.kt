package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table keyed by id. Every field has a default, so Kotlin also generates a no-argument
 * constructor.
 */
@Entity
data class AssetZoneAlarmEntity(
        @PrimaryKey
        var id: Int = 0,
        var modifiedAt: String = "",
        var assetId: String = "",
        var rootVenueId: Int = 0,
        var active: Boolean = false,
        var trigger: String = "",
        var zones: List<AssetLinkEntity> = emptyList()
)

/*
 * Stores one alarm setting for an asset as a Room table row, keyed by its integer id, with the
 * zones it links to.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
@Entity
data class AssetZoneAlarmEntity(
        @PrimaryKey
        @JvmField var id: Int = 0,
        @JvmField var modifiedAt: String = "",
        @JvmField var assetId: String = "",
        @JvmField var rootVenueId: Int = 0,
        @JvmField var active: Boolean = false,
        @JvmField var trigger: String = "",
        @JvmField var zones: List<AssetLinkEntity> = emptyList()
)

package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by the string id, so two zones with the same id cannot be stored as separate rows.
 */
@Entity
data class AssetZoneEntity(
        @PrimaryKey
        var id: String = "",
        var modifiedAt: String = "",
        var rootVenueId: Int = 0,
        var name: String = "",
        var polygons: List<AssetZonePolygonEntity> = emptyList()
)

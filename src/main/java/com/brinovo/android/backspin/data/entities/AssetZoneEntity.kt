/*
 * Stores a named zone as a Room row keyed by its string id, with its outline given as polygons.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AssetZoneEntity(
        @PrimaryKey
        @JvmField var id: String = "",
        @JvmField var modifiedAt: String = "",
        @JvmField var rootVenueId: Int = 0,
        @JvmField var name: String = "",
        @JvmField var polygons: List<AssetZonePolygonEntity> = emptyList()
)

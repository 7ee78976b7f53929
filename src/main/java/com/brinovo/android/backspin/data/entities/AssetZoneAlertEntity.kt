/*
 * Stores one alert record for an asset as a Room entity, with a trigger, a timestamp, a position
 * and the linked zones.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity

@Entity
data class AssetZoneAlertEntity(
        @JvmField var modifiedAt: String = "",
        @JvmField var rootVenueId: Int = 0,
        @JvmField var assetId: String = "",
        @JvmField var trigger: String = "",
        @JvmField var timestamp: String = "",
        @JvmField var position: AssetPositionEntity = AssetPositionEntity(),
        @JvmField var zones: List<AssetLinkEntity> = emptyList()
)

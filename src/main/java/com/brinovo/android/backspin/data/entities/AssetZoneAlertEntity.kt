package com.brinovo.android.backspin.data.entities

import androidx.room.Entity

/**
 * Every field is a var with a default, so it can be built empty and filled in field by field.
 */
@Entity
data class AssetZoneAlertEntity(
        var modifiedAt: String = "",
        var rootVenueId: Int = 0,
        var assetId: String = "",
        var trigger: String = "",
        var timestamp: String = "",
        var position: AssetPositionEntity = AssetPositionEntity(),
        var zones: List<AssetLinkEntity> = emptyList()
)

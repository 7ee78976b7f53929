package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.model.position.LatLng

/**
 * Not annotated as an entity. Each polygon carries its level number and its corner list.
 */
data class AssetZonePolygonEntity(
        var levelNumber: Int = 0,
        var corners: List<LatLng> = emptyList()
)

/*
 * Describes one zone polygon: the level number it lies on and its corner coordinates.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.model.position.LatLng

data class AssetZonePolygonEntity(
        @JvmField var levelNumber: Int = 0,
        @JvmField var corners: List<LatLng> = emptyList()
)

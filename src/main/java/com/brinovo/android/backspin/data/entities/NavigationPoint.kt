/*
 * Data model for a navigation point, holding coordinates, its region and its neighbour links; it
 * carries no Room annotations.
 */
package com.brinovo.android.backspin.data.entities

/**
 * Every field has a default, such as region LinkEntity(0) and empty neighbour lists.
 */
data class NavigationPoint(
    @JvmField var id: Int = 0,
    @JvmField var modifiedAt: String = "",
    @JvmField var scopeId: Int = 0,
    @JvmField var region: LinkEntity = LinkEntity(0),
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0,
    @JvmField var neighbours: List<LinkEntity> = emptyList(),
    @JvmField var detailedNeighbours: List<DetailedNeighbour> = emptyList()
)

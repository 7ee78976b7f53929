package com.brinovo.android.backspin.data.entities

/**
 * Not a Room entity. Unlike the entities above, modifiedAt defaults to an empty string, not the
 * epoch.
 */
data class NavigationPoint(
    var id: Int = 0,
    var modifiedAt: String = "",
    var scopeId: Int = 0,
    var region: LinkEntity = LinkEntity(0),
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var neighbours: List<LinkEntity> = emptyList(),
    var detailedNeighbours: List<DetailedNeighbour> = emptyList()
)

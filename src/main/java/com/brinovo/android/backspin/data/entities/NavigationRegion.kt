/*
 * Holds one navigation region: a box bounded by north-east and south-west corners, with its
 * points, barriers, level and neighbouring regions.
 */
package com.brinovo.android.backspin.data.entities

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
data class NavigationRegion(
    @JvmField var id: Int = 0,
    @JvmField var scopeId: Int = 0,
    @JvmField var modifiedAt: String = "",
    @JvmField var name: String = "",
    @JvmField var level: LinkEntity = LinkEntity(0),
    @JvmField var northEastLatitude: Double = 0.0,
    @JvmField var northEastLongitude: Double = 0.0,
    @JvmField var southWestLatitude: Double = 0.0,
    @JvmField var southWestLongitude: Double = 0.0,
    @JvmField var navigationPoints: List<NavigationPoint> = listOf(),
    @JvmField var barriers: List<Barrier> = listOf(),
    @JvmField var neighbours: List<LinkEntity> = listOf()
)

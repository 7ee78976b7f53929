package com.brinovo.android.backspin.data.entities

/**
 * The defaults are an empty polygon, a center at 0.0/0.0 and level 0.
 */
data class NotificationLocation(
    var polygon: List<GeoPoint> = emptyList(),
    var center: GeoPoint = GeoPoint(0.0, 0.0),
    var levelNumber: Int = 0,
)

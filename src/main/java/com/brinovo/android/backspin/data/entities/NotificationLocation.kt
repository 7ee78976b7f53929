/*
 * Describes a notification area as a polygon outline, a center point and a level number.
 */
package com.brinovo.android.backspin.data.entities

data class NotificationLocation(
    @JvmField var polygon: List<GeoPoint> = emptyList(),
    @JvmField var center: GeoPoint = GeoPoint(0.0, 0.0),
    @JvmField var levelNumber: Int = 0,
)

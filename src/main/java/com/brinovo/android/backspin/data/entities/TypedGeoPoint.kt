package com.brinovo.android.backspin.data.entities

/**
 * geoPoint has no default and must always be supplied. pointCategory alone defaults to empty.
 */
data class TypedGeoPoint(
    var pointCategory: String = "",
    var geoPoint: GeoPoint
)

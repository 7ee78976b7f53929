/*
 * Pairs a geo point with a category label, which defaults to empty.
 */
package com.brinovo.android.backspin.data.entities

data class TypedGeoPoint(
    @JvmField var pointCategory: String = "",
    @JvmField var geoPoint: GeoPoint
)

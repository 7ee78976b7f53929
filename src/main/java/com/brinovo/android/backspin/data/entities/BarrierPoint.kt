/*
 * Holds one barrier point as a latitude and longitude pair with its own id.
 */
package com.brinovo.android.backspin.data.entities

data class BarrierPoint(
    @JvmField var id: Int = 0,
    @JvmField var modifiedAt: String = "",
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0
)

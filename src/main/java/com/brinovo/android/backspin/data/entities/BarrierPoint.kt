package com.brinovo.android.backspin.data.entities

/**
 * Barrier imports BarrierPoint from common.model.navigation, so its barrierPoints list does not
 * hold this class.
 */
data class BarrierPoint(
    var id: Int = 0,
    var modifiedAt: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)

package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.model.navigation.BarrierPoint

/**
 * Data class equality compares every field, including barrierPoints element by element.
 */
data class Barrier(
    var id: Int = 0,
    var modifiedAt: String = "",
    var barrierType: String = "",
    var strength: Int = 0,
    var barrierPoints: List<BarrierPoint> = listOf()
)

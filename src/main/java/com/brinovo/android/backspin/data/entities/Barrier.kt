/*
 * Describes a barrier with a type, a strength and the list of points that trace it.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.data.entities.BarrierPoint

data class Barrier(
    @JvmField var id: Int = 0,
    @JvmField var modifiedAt: String = "",
    @JvmField var barrierType: String = "",
    @JvmField var strength: Int = 0,
    @JvmField var barrierPoints: List<BarrierPoint> = listOf()
)

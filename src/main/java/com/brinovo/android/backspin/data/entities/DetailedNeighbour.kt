package com.brinovo.android.backspin.data.entities

/**
 * Nullable fields keep absent values null instead of zero or false.
 */
data class DetailedNeighbour(
    var id: Int = 0,
    var modifiedAt: String = "",
    var neighbourType: String = "",
    var distance: Double? = null,
    var weight: Double? = null,
    var directed: Boolean? = null,
    var barrierFree: Boolean? = null,
    var neighbour: LinkEntity = LinkEntity(0)
)

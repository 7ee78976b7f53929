package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.network.getEpochDate
import ec.c_2
import kotlin.collections.emptyList

/**
 * modifiedAt starts at the epoch date; the list defaults to empty, not null.
 */
data class Venues(
        var modifiedAt: String = getEpochDate(),
        @c_2("dtos")
        var venues: List<VenueEntity> = emptyList()
)

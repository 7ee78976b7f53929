package com.brinovo.android.backspin.data.entities

/**
 * All seven day flags default to false, so a default instance covers no day and no time ranges.
 */
data class VenueOpeningTimeEntity(
        var sunday: Boolean = false,
        var monday: Boolean = false,
        var tuesday: Boolean = false,
        var wednesday: Boolean = false,
        var thursday: Boolean = false,
        var friday: Boolean = false,
        var saturday: Boolean = false,
        var timeRanges: List<VenueTimeRangeEntity> = emptyList()
)

/*
 * Marks the weekdays a schedule applies to, with each flag false by default, and pairs them with
 * timeRanges, which is empty unless set.
 */
package com.brinovo.android.backspin.data.entities

data class VenueOpeningTimeEntity(
        @JvmField var sunday: Boolean = false,
        @JvmField var monday: Boolean = false,
        @JvmField var tuesday: Boolean = false,
        @JvmField var wednesday: Boolean = false,
        @JvmField var thursday: Boolean = false,
        @JvmField var friday: Boolean = false,
        @JvmField var saturday: Boolean = false,
        @JvmField var timeRanges: List<VenueTimeRangeEntity> = emptyList()
)

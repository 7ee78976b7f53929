/*
 * Holds one range from hourFrom:minuteFrom to hourUntil:minuteUntil; every field must be passed.
 */
package com.brinovo.android.backspin.data.entities

data class VenueTimeRangeEntity(
        @JvmField var hourFrom: Int,
        @JvmField var hourUntil: Int,
        @JvmField var minuteFrom: Int,
        @JvmField var minuteUntil: Int
)

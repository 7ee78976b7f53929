/*
 * Defines the Room row for a single venue, keyed by the integer id and also carrying a string
 * identity. It nests its locations and opening times, links to categories, and keeps a
 * string-to-string map of custom fields.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

@Entity
data class VenueEntity(

        @PrimaryKey
        @JvmField var id: Int = 0,

        @JvmField var identity: String = "",

        @JvmField var scopeId: Int = 0,

        @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

        @JvmField var description: String = "",

        @JvmField var name: String = "",

        @JvmField var relativeImageUrl: String = "",

        @JvmField var relativeLogoUrl: String = "",

        @JvmField var venueType: String = "",

        @JvmField var url: String = "",

        @JvmField var venueLocations: List<VenueLocationEntity> = emptyList(),

        @JvmField var openingTimes: List<VenueOpeningTimeEntity> = emptyList(),

        @JvmField var categories: List<LinkEntity> = emptyList(),

        @JvmField var customFields: HashMap<String, String> = HashMap()

)

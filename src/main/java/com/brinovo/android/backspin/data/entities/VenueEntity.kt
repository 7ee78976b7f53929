package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Keyed by id without autoGenerate. modifiedAt defaults to Date(0) in backspin string form; the
 * list and map fields need Room type converters to be stored.
 */
@Entity
data class VenueEntity(

        @PrimaryKey
        var id: Int = 0,

        var identity: String = "",

        var scopeId: Int = 0,

        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

        var description: String = "",

        var name: String = "",

        var relativeImageUrl: String = "",

        var relativeLogoUrl: String = "",

        var venueType: String = "",

        var url: String = "",

        var venueLocations: List<VenueLocationEntity> = emptyList(),

        var openingTimes: List<VenueOpeningTimeEntity> = emptyList(),

        var categories: List<LinkEntity> = emptyList(),

        var customFields: HashMap<String, String> = HashMap()

)

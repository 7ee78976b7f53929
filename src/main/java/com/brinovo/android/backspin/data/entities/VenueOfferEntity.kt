package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Room table keyed by id. Every field has a default, so an empty instance is possible, with
 * modifiedAt set to the epoch. Room needs type converters for the venues and customFields columns.
 */
@Entity
data class VenueOfferEntity(
        @PrimaryKey
        var id: Int = 0,
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        var scopeId: Int = 0,
        var description: String = "",
        var name: String = "",
        var relativeImageUrl: String = "",
        var offerType: String = "",
        var activeFrom: String = "",
        var activeUntil: String = "",
        var url: String = "",
        var venues: List<LinkEntity> = emptyList(),
        var customFields: HashMap<String, String> = HashMap()
)

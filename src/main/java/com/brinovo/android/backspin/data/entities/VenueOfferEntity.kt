/*
 * Room table row for a single venue offer, keyed by id. Every field has a default value, so Kotlin
 * also generates a no-argument constructor. modifiedAt starts from Date(0), the Unix epoch,
 * formatted by DateUtil.toBackspinFormat with true.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

@Entity
data class VenueOfferEntity(
        @PrimaryKey
        @JvmField var id: Int = 0,
        @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @JvmField var scopeId: Int = 0,
        @JvmField var description: String = "",
        @JvmField var name: String = "",
        @JvmField var relativeImageUrl: String = "",
        @JvmField var offerType: String = "",
        @JvmField var activeFrom: String = "",
        @JvmField var activeUntil: String = "",
        @JvmField var url: String = "",
        @JvmField var venues: List<LinkEntity> = emptyList(),
        @JvmField var customFields: HashMap<String, String> = HashMap()
)

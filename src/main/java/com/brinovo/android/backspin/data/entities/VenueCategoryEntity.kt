/*
 * Defines the Room row for a venue category, keyed by the integer id. It holds display text,
 * relative image and logo paths, and a venues list of LinkEntity values that point at related
 * venues.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 * modifiedAt starts as the epoch, Date(0), formatted by DateUtil.toBackspinFormat.
 */
@Entity
data class VenueCategoryEntity(

        @PrimaryKey
        @JvmField var id: Int = 0,

        @JvmField var scopeId: Int = 0,

        @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

        @JvmField var description: String = "",

        @JvmField var name: String = "",

        @JvmField var relativeImageUrl: String = "",

        @JvmField var relativeLogoUrl: String = "",

        @JvmField var venues: List<LinkEntity> = emptyList()

)

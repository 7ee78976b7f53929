/*
 * Defines the Room-stored record for one venue, with its scope ids, display text, image and logo
 * paths, and free-form custom fields.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date
import java.util.HashMap

/**
 * Every parameter has a default, so the class also gets a no-argument constructor.
 */
@Entity
data class RootVenueEntity(

    @PrimaryKey
    @JvmField var id: Int = 0,

    @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

    @JvmField var scopeId: Int = 0,

    @JvmField var description: String = "",

    @JvmField var name: String = "",

    @JvmField var relativeImageUrl: String = "",

    @JvmField var relativeLogoUrl: String = "",

    @JvmField var venueType: String = "",

    @JvmField var url: String = "",

    @JvmField var ownScopeId: Int = 0,

    @JvmField var customFields: HashMap<String, String> = HashMap()
)

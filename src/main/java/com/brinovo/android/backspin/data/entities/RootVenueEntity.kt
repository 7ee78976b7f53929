package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date
import java.util.HashMap

/**
 * Room stores one row per id. modifiedAt defaults to Date(0), the Unix epoch, so a venue never
 * given a timestamp carries the earliest possible one.
 */
@Entity
data class RootVenueEntity(

    @PrimaryKey
    var id: Int = 0,

    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

    var scopeId: Int = 0,

    var description: String = "",

    var name: String = "",

    var relativeImageUrl: String = "",

    var relativeLogoUrl: String = "",

    var venueType: String = "",

    var url: String = "",

    var ownScopeId: Int = 0,

    var customFields: HashMap<String, String> = HashMap()
)

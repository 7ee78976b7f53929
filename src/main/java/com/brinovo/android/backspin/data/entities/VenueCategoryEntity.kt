package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Room table keyed by id without autoGenerate, so every row left at the default id 0 shares one
 * key.
 */
@Entity
data class VenueCategoryEntity(

        @PrimaryKey
        var id: Int = 0,

        var scopeId: Int = 0,

        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

        var description: String = "",

        var name: String = "",

        var relativeImageUrl: String = "",

        var relativeLogoUrl: String = "",

        var venues: List<LinkEntity> = emptyList()

)

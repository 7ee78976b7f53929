/*
 * Room entity for one navigation graph, keyed by id, holding its scope, modification string and
 * regions.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * modifiedAt is non-null here and defaults to the same formatted Date(0) value.
 */
@Entity
data class NavigationGraphEntity(
    @PrimaryKey
    @JvmField var id: Int = 0,
    @JvmField var scopeId: Int = 0,
    @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var regions: List<NavigationRegion> = emptyList()
)

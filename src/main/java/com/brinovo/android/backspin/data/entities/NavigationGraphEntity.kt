package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Keyed by id alone, so graphs from different scopes share one table. modifiedAt defaults to the
 * epoch.
 */
@Entity
data class NavigationGraphEntity(
    @PrimaryKey
    var id: Int = 0,
    var scopeId: Int = 0,
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    var regions: List<NavigationRegion> = emptyList()
)

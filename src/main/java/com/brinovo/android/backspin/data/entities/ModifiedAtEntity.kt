/*
 * Room table row that stores, per scope, one last-modified timestamp string for each kind of
 * synced data: beacons, levels, navigation graphs, notification configs, venues, offers and
 * categories.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * scopeId is the primary key, so each scope holds at most one row; every timestamp is a nullable
 * String defaulting to Date(0) formatted by DateUtil.toBackspinFormat.
 */
@Entity
data class ModifiedAtEntity(
    @PrimaryKey
    @JvmField var scopeId: Int = 0,
    @JvmField var beaconsLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var levelsLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var navigationGraphsLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var notificationConfigsLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var venuesLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var venueOffersLastModified: String? = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var venueCategoriesLastModified: String? = DateUtil.toBackspinFormat(Date(0), true)
)

/*
 * Stores a notification configuration as a Room table row: its title and message, its active dates
 * and daily times, its type, range, trigger and limits, and links to beacons, venues, an offer and
 * locations.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date
import java.util.HashMap

/**
 * Room stores the embedded offer's columns in this table with an offer_ prefix. The modifiedAt
 * default is the epoch formatted by DateUtil, not an empty string.
 */
@Entity
data class NotificationConfigEntity(
    @PrimaryKey @JvmField var id: Int = 0,
    @JvmField var scopeId: Int = 0,
    @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var title: String = "",
    @JvmField var message: String = "",
    @JvmField var activeFrom: String = "",
    @JvmField var activeUntil: String = "",
    @JvmField var dayTimeFrom: String = "",
    @JvmField var dayTimeUntil: String = "",
    @JvmField var notificationType: String = "",
    @JvmField var rangeType: String = "",
    @JvmField var dwellTimeInMinutes: Int = 0,
    @JvmField var duration: Int = 0,
    @JvmField var maxNotificationsNumber: Int = 0,
    @JvmField var infiniteNotifications: Boolean = false,
    @JvmField var targetDeviceOs: String = "",
    @JvmField var triggerType: String = "",
    @JvmField var beacons: List<LinkEntity> = listOf(),
    @JvmField var venues: List<LinkEntity> = listOf(),
    @Embedded(prefix = "offer_") @JvmField var offer: LinkEntity = LinkEntity(0),
    @JvmField var locations: List<NotificationLocation> = listOf(),
    @JvmField var customFields: HashMap<String, String> = HashMap()
)

/*
 * Room table row for one beacon, with its identifiers, map position, level number and flags; every
 * field has a default, so the entity can be built with no arguments.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

@Entity
data class BeaconEntity(
    @PrimaryKey
    @JvmField var id: Int = 0,
    @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @JvmField var scopeId: Int = 0,
    @JvmField var name: String = "",
    @JvmField var uuid: String = "",
    @JvmField var major: Int = 0,
    @JvmField var minor: Int = 0,
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0,
    @JvmField var levelNumber: Int = 0,
    @JvmField var navigation: Boolean = false,
    @JvmField var proximity: Boolean = false,
    @JvmField var moving: Boolean = false,
    @JvmField var description:String="",
    @JvmField var crypto:String ="",
    @JvmField var txPower:Int?=null
)

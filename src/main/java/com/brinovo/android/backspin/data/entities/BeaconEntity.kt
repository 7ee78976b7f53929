package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Room table keyed by id. Every field has a default so instances can be built without arguments;
 * modifiedAt starts from Date(0).
 */
@Entity
data class BeaconEntity(
    @PrimaryKey
    var id: Int = 0,
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    var scopeId: Int = 0,
    var name: String = "",
    var uuid: String = "",
    var major: Int = 0,
    var minor: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var levelNumber: Int = 0,
    var navigation: Boolean = false,
    var proximity: Boolean = false,
    var moving: Boolean = false,
    var description:String="",
    var crypto:String ="",
    var txPower:Int?=null
)

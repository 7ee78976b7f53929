package com.brinovo.android.backspin.data.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Room table for levels. Every parameter has a default, so a no-arg constructor exists; modifiedAt
 * starts at the formatted epoch.
 */
@Entity
data class LevelEntity constructor(
        @PrimaryKey var id: Int = 0,
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        var scopeId: Int = 0,
        var levelNumber: Int = 0,
        var levelName: String = "",
        var levelDescription: String = "",
        @Embedded var levelPlanDTO: LevelPlanEntity? = null
)

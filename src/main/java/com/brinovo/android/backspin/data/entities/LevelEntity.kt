/*
 * Room table row for one level, with its plan flattened into the same row.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * All defaults give a no-argument constructor; plan columns get the plan_ prefix, so the plan's id
 * becomes column plan_id.
 */
@Entity
data class LevelEntity constructor(
        @PrimaryKey @JvmField var id: Int = 0,
        @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @JvmField var scopeId: Int = 0,
        @JvmField var levelNumber: Int = 0,
        @JvmField var levelName: String = "",
        @JvmField var levelDescription: String = "",
        @Embedded(prefix = "plan_") @JvmField var levelPlanDTO: LevelPlanEntity? = null
)

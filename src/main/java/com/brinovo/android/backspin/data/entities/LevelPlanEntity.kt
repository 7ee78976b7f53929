/*
 * Geographic placement and tile settings of a level plan, stored as prefixed columns inside a
 * LevelEntity row.
 */
package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * The plan's bounds are its north-east and south-west corners in longitude and latitude, and tiles
 * cover tilesZoomRangeMin to tilesZoomRangeMax; all defaults are zero or empty.
 */
data class LevelPlanEntity constructor(
        @JvmField var id: Int = 0,
        @JvmField var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @JvmField var scopeId: Int = 0,
        @JvmField var rotationInDegrees: Double = 0.0,
        @JvmField var northEastLongitude: Double = 0.0,
        @JvmField var northEastLatitude: Double = 0.0,
        @JvmField var southWestLongitude: Double = 0.0,
        @JvmField var southWestLatitude: Double = 0.0,
        @JvmField var relativeImageUrl: String = "",
        @JvmField var relativeTilesUrl: String = "",
        @JvmField var tilesZoomRangeMin: Int = 0,
        @JvmField var tilesZoomRangeMax: Int = 0
)

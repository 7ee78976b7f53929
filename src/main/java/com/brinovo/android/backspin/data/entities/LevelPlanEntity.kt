package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

data class LevelPlanEntity constructor(
        var id: Int = 0,
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        var scopeId: Int = 0,
        var rotationInDegrees: Double = 0.0,
        var northEastLongitude: Double = 0.0,
        var northEastLatitude: Double = 0.0,
        var southWestLongitude: Double = 0.0,
        var southWestLatitude: Double = 0.0,
        var relativeImageUrl: String = "",
        var relativeTilesUrl: String = "",
        var tilesZoomRangeMin: Int = 0,
        var tilesZoomRangeMax: Int = 0
)

package com.brinovo.android.backspin.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

data class VenueLocationEntity(

        var id: Int = 0,

        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

        var levelNumber: Int = 0,

        var polygon: List<GeoPoint> = emptyList(),

        var indoor: Boolean = false,

        var description: String = "",

        var name: String = "",

        var typedGeoPoints: List<TypedGeoPoint> = emptyList()

)

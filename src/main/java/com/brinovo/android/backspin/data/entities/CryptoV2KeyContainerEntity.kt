package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room needs a type converter to persist the keys list column.
 */
@Entity
data class CryptoV2KeyContainerEntity(
    @PrimaryKey
    var id:String = "",
    var offset:Long=0,
    var divisor:Long=1,
    var keys:List<CryptoV2Key> = listOf()
)

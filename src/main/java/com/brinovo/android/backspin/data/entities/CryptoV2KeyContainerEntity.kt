/*
 * Room row that groups CryptoV2Key entries under a string id, with an offset and a divisor.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CryptoV2KeyContainerEntity(
    @PrimaryKey
    @JvmField var id:String = "",
    @JvmField var offset:Long=0,
    @JvmField var divisor:Long=1,
    @JvmField var keys:List<CryptoV2Key> = listOf()
)

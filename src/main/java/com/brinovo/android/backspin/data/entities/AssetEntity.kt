/*
 * Room entity for an asset keyed by a string id, with an optional position and free-form string
 * custom fields by key.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.HashMap

@Entity
data class AssetEntity(
    @PrimaryKey @JvmField var id: String = "",
    @JvmField var modifiedAt: String = "",
    @JvmField var rootVenueId: Int = 0,
    @JvmField var externalId: String = "",
    @JvmField var name: String = "",
    @JvmField var position: AssetPositionEntity? = null,
    @JvmField var customFields: HashMap<String, String> = hashMapOf()
)

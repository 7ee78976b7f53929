/*
 * References another object by string id; AssetPositionEntity lists zones this way.
 */
package com.brinovo.android.backspin.data.entities

data class AssetLinkEntity(@JvmField var id: String = "")

/*
 * Generic wrapper holding a list of items under the dtos field.
 */
package com.brinovo.android.backspin.data.entities

data class AssetEntityItems<T>(@JvmField var dtos: List<T>)

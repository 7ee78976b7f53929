/*
 * Reference to a likeable item by its type string and numeric id.
 */
package com.brinovo.android.backspin.data.entities

data class LikeEntity(var type: String, var id: Int)

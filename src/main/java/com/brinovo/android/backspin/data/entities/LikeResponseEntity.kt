/*
 * Response body holding the likeable items, read from its dtos list.
 */
package com.brinovo.android.backspin.data.entities

data class LikeResponseEntity(var dtos: List<LikeableEntity>)

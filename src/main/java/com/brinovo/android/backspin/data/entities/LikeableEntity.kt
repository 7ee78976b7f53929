/*
 * Wraps a LikeEntity reference under the link property.
 */
package com.brinovo.android.backspin.data.entities

data class LikeableEntity(var link: LikeEntity)

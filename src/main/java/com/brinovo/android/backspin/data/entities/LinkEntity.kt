/*
 * Minimal reference holding only an id, exposed as a public field.
 */
package com.brinovo.android.backspin.data.entities

data class LinkEntity(@JvmField var id: Int)

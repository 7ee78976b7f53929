package com.brinovo.android.backspin.data.entities

/**
 * Carries only an id.
 */
data class LinkEntity(var id: Int)

/*
 * Wraps a single free-text profile value string, which is empty by default.
 */
package com.brinovo.android.backspin.data.entities

data class ProfileFreeTextValueEntity(
    @JvmField var value: String = ""
)

/*
 * Holds one domain value: a display label and its domain value config id.
 */
package com.brinovo.android.backspin.data.entities

data class ProfileDomainValueEntity(
    @JvmField var label: String = "",
    @JvmField var domainValueConfigId: Int = 0,
)

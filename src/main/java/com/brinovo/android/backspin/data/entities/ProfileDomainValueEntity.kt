package com.brinovo.android.backspin.data.entities

/**
 * Without arguments, label is an empty string and domainValueConfigId is zero.
 */
data class ProfileDomainValueEntity(
    var label: String = "",
    var domainValueConfigId: Int = 0,
)

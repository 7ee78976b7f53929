/*
 * Pairs a domain type string with its mutable list of selectable domain values.
 */
package com.brinovo.android.backspin.data.entities

data class ProfileDomainEntity(
    @JvmField var domainType: String = "",
    @JvmField var domainValues: MutableList<ProfileDomainValueEntity> = mutableListOf()
)

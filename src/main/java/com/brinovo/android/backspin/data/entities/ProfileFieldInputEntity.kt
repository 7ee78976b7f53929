package com.brinovo.android.backspin.data.entities

/**
 * Range bounds are nullable and default to null. Each value list defaults to a separate empty
 * mutable list.
 */
data class ProfileFieldInputEntity(
    var fieldConfigId: Int = 0,
    var domainRangeFrom: ProfileDomainValueEntity? = null,
    var domainRangeTo: ProfileDomainValueEntity? = null,
    var domainValues: MutableList<ProfileDomainValueEntity> = mutableListOf(),
    var freeTextRangeFrom: ProfileFreeTextValueEntity? = null,
    var freeTextRangeTo: ProfileFreeTextValueEntity? = null,
    var freeTextValues: MutableList<ProfileFreeTextValueEntity> = mutableListOf(),
)

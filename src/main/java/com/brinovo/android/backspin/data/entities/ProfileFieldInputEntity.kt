/*
 * Holds the input for one profile field, identified by fieldConfigId, as domain values, free-text
 * values or ranges of either.
 */
package com.brinovo.android.backspin.data.entities

/**
 * Each of the four range bounds is nullable and starts as null. Both value lists start as empty
 * mutable lists.
 */
data class ProfileFieldInputEntity(
    @JvmField var fieldConfigId: Int = 0,
    @JvmField var domainRangeFrom: ProfileDomainValueEntity? = null,
    @JvmField var domainRangeTo: ProfileDomainValueEntity? = null,
    @JvmField var domainValues: MutableList<ProfileDomainValueEntity> = mutableListOf(),
    @JvmField var freeTextRangeFrom: ProfileFreeTextValueEntity? = null,
    @JvmField var freeTextRangeTo: ProfileFreeTextValueEntity? = null,
    @JvmField var freeTextValues: MutableList<ProfileFreeTextValueEntity> = mutableListOf(),
)

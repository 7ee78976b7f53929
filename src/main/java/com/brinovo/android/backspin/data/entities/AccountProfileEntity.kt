/*
 * Pairs an account and profile configuration id with a mutable list of field definitions.
 */
package com.brinovo.android.backspin.data.entities

data class AccountProfileEntity(
    @JvmField var accountId: Int = 0,
    @JvmField var profileConfigId: Int = 0,
    @JvmField var profileFields: MutableList<ProfileFieldDefinitionEntity> = mutableListOf()
)

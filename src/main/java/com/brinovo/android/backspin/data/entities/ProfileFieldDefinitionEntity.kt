package com.brinovo.android.backspin.data.entities

/**
 * Nested domain and fieldInput default to fresh empty instances and are never null.
 */
data class ProfileFieldDefinitionEntity(
    var inputDataType: String = "",
    var inputType: String = "",
    var label: String = "",
    var domain: ProfileDomainEntity = ProfileDomainEntity(),
    var fieldInput: ProfileFieldInputEntity = ProfileFieldInputEntity(),
)

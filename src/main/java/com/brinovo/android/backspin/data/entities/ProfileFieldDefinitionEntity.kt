/*
 * Defines a profile field with data and input type strings, a label, its value domain and its
 * current input.
 */
package com.brinovo.android.backspin.data.entities

data class ProfileFieldDefinitionEntity(
    @JvmField var inputDataType: String = "",
    @JvmField var inputType: String = "",
    @JvmField var label: String = "",
    @JvmField var domain: ProfileDomainEntity = ProfileDomainEntity(),
    @JvmField var fieldInput: ProfileFieldInputEntity = ProfileFieldInputEntity(),
)

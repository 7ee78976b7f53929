/*
 * Account and app id pair, embedded as AppRegistrationEntity's result columns.
 */
package com.brinovo.android.backspin.data.entities

data class AppRegistrationResultEntity(
    @JvmField var accountId: Int = 0,
    @JvmField var appId: Int = 0
)

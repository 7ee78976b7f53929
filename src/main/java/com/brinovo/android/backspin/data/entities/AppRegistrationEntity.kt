/*
 * Room entity for a device's registration, with the result's account and app ids embedded as
 * columns of this table.
 */
package com.brinovo.android.backspin.data.entities

import androidx.room.Embedded
import androidx.room.Entity

@Entity
data class AppRegistrationEntity(
    @JvmField var registrationId: String? = null,
    @JvmField var deviceId: String = "",
    @Embedded
    @JvmField var result: AppRegistrationResultEntity = AppRegistrationResultEntity()
)

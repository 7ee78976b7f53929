/*
 * Room database entity holding a name and an image URL per entity ID. It is immutable once built.
 */
package com.accenture.msc.model.instantMessaging;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class VCardLight {

    /**
     * The entity ID is the non-null primary key, so the table has at most one row per ID.
     */
    @NonNull
    @PrimaryKey
    private final String entityId;

    private final String name;

    private final String imageUrl;

    public VCardLight(String entityId, String name, String imageUrl) {
        this.entityId = entityId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}

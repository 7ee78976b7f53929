/*
 * Room queries that keep NotificationConfig rows grouped by scopeId: reading one scope, deleting
 * one scope or all rows, and adding a batch.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;

import java.util.List;

/**
 * Data access object for NotificationConfigEntity
 */
@Dao
public interface NotificationConfigDao extends BaseDao<NotificationConfigEntity> {

    @Query("DELETE FROM NotificationConfig")
    void deleteAll();

    /**
     * Uses Room's default abort strategy, so a key already present fails the batch; row ids come
     * back in list order.
     */
    @Insert
    long[] insertAll(List<NotificationConfigEntity> venues);

    @Query("SELECT * FROM NotificationConfig WHERE scopeId = :scopeId")
    List<NotificationConfigEntity> getByScopeId(int scopeId);

    @Query("DELETE FROM NotificationConfig WHERE scopeId = :scopeId")
    void deleteByScopeId(int scopeId);

}

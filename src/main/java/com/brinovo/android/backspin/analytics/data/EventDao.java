/*
 * Room data access for the Event table: insert one row, delete every row, or read every row.
 */
package com.brinovo.android.backspin.analytics.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;

import java.util.List;

@Dao
public interface EventDao {
    /**
     * Returns the row id of the inserted event.
     */
    @Insert
    long insert(AnalyticsEventEntity eventEntity);

    @Query("DELETE FROM Event")
    void deleteAll();

    @Query("SELECT * FROM Event")
    List<AnalyticsEventEntity> getAllEvents();
}

/*
 * Room access to the RootVenue table on top of BaseDao: list every row, fetch one by id, batch
 * insert replacing conflicting rows, and delete one row by id or every row.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.RootVenueEntity;

import java.util.List;

@Dao
public interface RootVenueDao extends BaseDao<RootVenueEntity> {
    @Query("SELECT * FROM RootVenue")
    List<RootVenueEntity> getAll();

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM RootVenue WHERE id = :id LIMIT 1")
    RootVenueEntity getById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<RootVenueEntity> rootVenue);

    @Query("DELETE FROM RootVenue WHERE id = :rootId")
    void deleteById(int rootId);

    @Query("DELETE FROM RootVenue")
    void deleteAll();
}

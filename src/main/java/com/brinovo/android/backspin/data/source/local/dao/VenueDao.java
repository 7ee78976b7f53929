/*
 * Room DAO that inserts, queries and deletes Venue rows by scopeId, by identity, or across the
 * whole table.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.VenueEntity;

import java.util.List;

@Dao
public interface VenueDao extends BaseDao<VenueEntity> {
    @Insert
    long[] insertVenues(List<VenueEntity> venueEntity);

    /**
     * The parameter named limit is compared with scopeId and does not cap the number of rows.
     */
    @Query("SELECT * FROM Venue WHERE scopeId = :limit")
    List<VenueEntity> getVenues(int limit);

    @Query("DELETE FROM Venue WHERE scopeId = :limit")
    void deleteVenues(int limit);

    /**
     * A row matches on an exact venueType or a name containing searchString. Any % or _ in
     * searchString acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM Venue WHERE scopeId = :limit AND (venueType = :searchString OR name LIKE '%' || :searchString || '%')")
    List<VenueEntity> findVenues(int limit, String searchString);

    @Query("SELECT * FROM Venue WHERE identity = :id")
    VenueEntity getVenueById(String id);

    @Query("DELETE FROM Venue")
    void deleteAllVenues();

}

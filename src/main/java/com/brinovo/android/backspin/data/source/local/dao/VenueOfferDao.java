/*
 * Room access to the VenueOffer table on top of BaseDao: fetch one offer by id, batch insert
 * replacing conflicting rows, clear the table, and read or delete the offers of one scopeId.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.VenueOfferEntity;

import java.util.List;

@Dao
public interface VenueOfferDao extends BaseDao<VenueOfferEntity> {

    @Query("DELETE FROM VenueOffer")
    void deleteAll();

    @Query("SELECT * FROM VenueOffer WHERE id = :id LIMIT 1")
    VenueOfferEntity getById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<VenueOfferEntity> offers);

    @Query("SELECT * from VenueOffer WHERE scopeId = :scopeId ")
    List<VenueOfferEntity> getByScopeId(int scopeId);

    @Query("DELETE FROM VenueOffer WHERE scopeId = :scopeId")
    void deleteByScopeId(int scopeId);

    /**
     * offerName is matched with SQL LIKE, so the caller adds any % or _ wildcards itself; without
     * them only whole names match, ignoring ASCII case under SQLite's default.
     */
    @Query("SELECT * FROM VenueOffer WHERE scopeId = :scopeId AND name LIKE :offerName")
    List<VenueOfferEntity> getByScopeAndName(int scopeId, String offerName);

}

/*
 * Room DAO over the ModifiedAt table, whose rows are keyed by scopeId and hold one text column per
 * data kind (beacons, venues, venueOffers, venueCategories, levels, notificationConfigs,
 * navigationGraphs). Getters read one column for a scopeId, and updaters write one column for a
 * scopeId. The deleteBy methods remove no rows: each sets one column on every row. Which column a
 * method touches is given by its query.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;

@Dao
public interface ModifiedAtDao extends BaseDao<ModifiedAtEntity> {
    /**
     * Returns beaconsLastModified for the scope, or null when no row matches or the value is null.
     */
    @Query("SELECT beaconsLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getTypeById(int id);

    /**
     * Writes venuesLastModified for one scope. If no row has that scopeId, nothing changes and no
     * row is created.
     */
    @Query("UPDATE ModifiedAt SET venuesLastModified = :hash WHERE scopeId = :id")
    void updateHashById(int id, String hash);

    /**
     * Without a WHERE clause, this sets venueOffersLastModified to source on every row, and all
     * rows are kept.
     */
    @Query("UPDATE ModifiedAt SET venueOffersLastModified = :source")
    void deleteBySource(String source);

    /**
     * Sets notificationConfigsLastModified to label on every row.
     */
    @Query("UPDATE ModifiedAt SET notificationConfigsLastModified = :label")
    void deleteByLabel(String label);

    @Query("SELECT levelsLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getStatusById(int id);

    @Query("UPDATE ModifiedAt SET notificationConfigsLastModified = :label WHERE scopeId = :id")
    void updateLabelById(int id, String label);

    @Query("SELECT venueCategoriesLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getNameById(int id);

    @Query("UPDATE ModifiedAt SET venueCategoriesLastModified = :status WHERE scopeId = :id")
    void updateStatusById(int id, String status);

    /**
     * Sets levelsLastModified to note on every row.
     */
    @Query("UPDATE ModifiedAt SET levelsLastModified = :note")
    void deleteByNote(String note);

    @Query("SELECT venueOffersLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getLabelById(int id);

    @Query("UPDATE ModifiedAt SET levelsLastModified = :name WHERE scopeId = :id")
    void updateNameById(int id, String name);

    @Query("SELECT venuesLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getNoteById(int id);

    @Query("UPDATE ModifiedAt SET beaconsLastModified = :type WHERE scopeId = :id")
    void updateTypeById(int id, String type);

    @Query("UPDATE ModifiedAt SET navigationGraphsLastModified = :note WHERE scopeId = :id")
    void updateNoteById(int id, String note);

    /**
     * Sets beaconsLastModified to name on every row.
     */
    @Query("UPDATE ModifiedAt SET beaconsLastModified = :name")
    void deleteByName(String name);

    /**
     * Sets navigationGraphsLastModified to key on every row.
     */
    @Query("UPDATE ModifiedAt SET navigationGraphsLastModified = :key")
    void deleteByKey(String key);

    @Query("SELECT notificationConfigsLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getSourceById(int id);

    @Query("UPDATE ModifiedAt SET venueOffersLastModified = :source WHERE scopeId = :id")
    void updateSourceById(int id, String source);

    /**
     * Uses Room's default ABORT conflict strategy, so a duplicate key throws. On success it
     * returns the new row id.
     */
    @Insert
    long insertModifiedAt(ModifiedAtEntity modifiedAtEntity);

    /**
     * Sets venueCategoriesLastModified to type on every row.
     */
    @Query("UPDATE ModifiedAt SET venueCategoriesLastModified = :type")
    void deleteByType(String type);

    @Query("SELECT navigationGraphsLastModified FROM ModifiedAt WHERE scopeId = :id")
    String getHashById(int id);

    /**
     * Sets venuesLastModified to hash on every row.
     */
    @Query("UPDATE ModifiedAt SET venuesLastModified = :hash")
    void deleteByHash(String hash);

    /**
     * Returns the whole row for the scope, or null when none exists.
     */
    @Query("SELECT * FROM ModifiedAt WHERE scopeId = :id")
    ModifiedAtEntity getModifiedAtById(int id);

}

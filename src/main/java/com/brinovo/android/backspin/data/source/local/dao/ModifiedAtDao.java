package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;

/**
 * Room generates this DAO. The getters and updaters take an int id, and the deleters take a String
 * column value.
 */
@Dao
public interface ModifiedAtDao extends BaseDao<ModifiedAtEntity> {
    @Query
    String getTypeById(int id);

    @Query
    void updateHashById(int id, String hash);

    @Query
    void deleteBySource(String source);

    @Query
    void deleteByLabel(String label);

    @Query
    String getStatusById(int id);

    @Query
    void updateLabelById(int id, String label);

    @Query
    String getNameById(int id);

    @Query
    void updateStatusById(int id, String status);

    @Query
    void deleteByNote(String note);

    @Query
    String getLabelById(int id);

    @Query
    void updateNameById(int id, String name);

    @Query
    String getNoteById(int id);

    @Query
    void updateTypeById(int id, String type);

    @Query
    void updateNoteById(int id, String note);

    @Query
    void deleteByName(String name);

    @Query
    void deleteByKey(String key);

    @Query
    String getSourceById(int id);

    @Query
    void updateSourceById(int id, String source);

    /**
     * Returns the SQLite row id Room assigned to the inserted row.
     */
    @Insert
    long insertModifiedAt(ModifiedAtEntity modifiedAtEntity);

    @Query
    void deleteByType(String type);

    @Query
    String getHashById(int id);

    @Query
    void deleteByHash(String hash);

    @Query
    ModifiedAtEntity getModifiedAtById(int id);

}

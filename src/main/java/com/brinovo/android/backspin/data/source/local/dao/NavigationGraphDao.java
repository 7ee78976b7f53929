/*
 * Room access to the NavigationGraph table on top of BaseDao: a batch insert that replaces rows
 * with conflicting keys and returns one row id per entity, plus reading or deleting the rows of
 * one scopeId, or deleting every row.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;

import java.util.List;

@Dao
public interface NavigationGraphDao extends BaseDao<NavigationGraphEntity> {

    @Query("DELETE FROM NavigationGraph")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<NavigationGraphEntity> entity);

    @Query("SELECT * from NavigationGraph WHERE scopeId = :scopeId ")
    List<NavigationGraphEntity> getByScopeId(int scopeId);

    @Query("DELETE FROM NavigationGraph WHERE scopeId = :scopeId ")
    void deleteByScopeId(int scopeId);
}

/*
 * Room access to the AppRegistration table: read all rows, insert one entity replacing any row
 * with a conflicting key (returning its row id), or empty the table.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;

import java.util.List;

@Dao
public interface AppRegistrationDao {
    @Query("SELECT * FROM AppRegistration")
    List<AppRegistrationEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AppRegistrationEntity vault);

    @Query("DELETE FROM AppRegistration")
    void deleteAll();
}

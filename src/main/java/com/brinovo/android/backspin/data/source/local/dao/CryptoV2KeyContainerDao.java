/*
 * Declares the Room queries for the CryptoV2KeyContainer table: reading back its stored key
 * container entity and deleting every row at once.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;

@Dao
public interface CryptoV2KeyContainerDao extends BaseDao<CryptoV2KeyContainerEntity> {

    @Query("SELECT * from CryptoV2KeyContainer")
    CryptoV2KeyContainerEntity getKeyContainer();

    @Query("DELETE FROM CryptoV2KeyContainer")
    void deleteAll();
}

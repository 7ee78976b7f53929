/*
 * Declares the single-entity Room insert that BeaconDao and LevelDao inherit, returning the new
 * row id.
 */
package com.brinovo.android.backspin.data.source.local.dao;

import androidx.room.Insert;

public interface BaseDao<T> {
  @Insert
  long insert(T entity);
}

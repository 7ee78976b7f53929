/*
 * Room entity recording whether one passenger, the watcher, watches a contact identified by its
 * external id. The pair of ids forms the composite primary key, so each watcher has at most one
 * row per watched contact.
 */
package com.accenture.msc.model.passenger;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"watcherPassengerId", "watchedExternalId"})
public class FFLContactOnDB
{
  private boolean isWatched;
  @NonNull
  private String watchedExternalId;
  @NonNull
  private String watcherPassengerId;
  
  // Both key ids must be non-null, as Room requires for primary key columns; isWatched is the only
  // non-key column.
  public FFLContactOnDB(@NonNull String watcherPassengerId, @NonNull String watchedExternalId,
      boolean isWatched) {
      this.watcherPassengerId = watcherPassengerId;
      this.watchedExternalId = watchedExternalId;
      this.isWatched = isWatched;
  }

  public String getWatchedExternalId() { return this.watchedExternalId; }

  public String getWatcherPassengerId()
  {
    return this.watcherPassengerId;
  }

  public boolean isWatched()
  {
    return this.isWatched;
  }

  public void setWatched(boolean isWatched)
  {
    this.isWatched = isWatched;
  }

  public void setWatchedExternalId(@NonNull String watchedExternalId)
  {
    this.watchedExternalId = watchedExternalId;
  }

  public void setWatcherPassengerId(@NonNull String watcherPassengerId)
  {
    this.watcherPassengerId = watcherPassengerId;
  }
}

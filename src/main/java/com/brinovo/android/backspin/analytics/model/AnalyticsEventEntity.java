package com.brinovo.android.backspin.analytics.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A queued analytics event as stored in the Event table of analytics.db until it is uploaded: the
 * values its upload request is grouped by (type, account, app, server, auth key) and the event
 * itself as JSON text. Id 0 lets SQLite assign a new id on insert.
 */
@Entity(tableName = "Event")
public class AnalyticsEventEntity {

  @PrimaryKey(autoGenerate = true)
  public int id;

  public long timestamp;

  @NonNull
  public String type;

  public int accountId;

  public int appId;

  @NonNull
  public String authKey;

  @NonNull
  public String serverUrl;

  @NonNull
  public String event;

  public AnalyticsEventEntity() {
  }

  @Ignore
  public AnalyticsEventEntity(int id, long timestamp, @NonNull String type, int accountId, int appId,
      @NonNull String authKey, @NonNull String serverUrl, @NonNull String event) {
    this.id = id;
    this.timestamp = timestamp;
    this.type = type;
    this.accountId = accountId;
    this.appId = appId;
    this.authKey = authKey;
    this.serverUrl = serverUrl;
    this.event = event;
  }
}

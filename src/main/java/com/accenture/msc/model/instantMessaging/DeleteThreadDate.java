/*
 * Room entity that stores, for a logged-in passenger and a thread, the date that thread was
 * deleted. Date values go through DateConverters when stored.
 */
package com.accenture.msc.model.instantMessaging;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.Date;

import app.convert.DateConverters;

/**
 * The two columns together form the key, so there is at most one deletion date per passenger and
 * thread.
 */
@Entity(primaryKeys = {"loggedPassengerId", "threadId"})
@TypeConverters(DateConverters.class)
public class DeleteThreadDate {

    // Both key fields are NonNull because Room requires primary-key columns to be non-null, and
    // their setters carry the same annotation.
    @NonNull
    private String loggedPassengerId;

    @NonNull
    private String threadId;

    private Date deleteDate;

    public DeleteThreadDate(@NonNull String loggedPassengerId, @NonNull String threadId,
                            Date deleteDate) {
        this.loggedPassengerId = loggedPassengerId;
        this.threadId = threadId;
        this.deleteDate = deleteDate;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public String getLoggedPassengerId() {
        return loggedPassengerId;
    }

    public String getThreadId() {
        return threadId;
    }

    // Only the date is meant to vary between saves; changing a key field through its setter makes
    // the object describe a different row.
    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public void setLoggedPassengerId(@NonNull String loggedPassengerId) {
        this.loggedPassengerId = loggedPassengerId;
    }

    public void setThreadId(@NonNull String threadId) {
        this.threadId = threadId;
    }
}

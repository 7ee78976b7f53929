/*
 * Declares Room access to DeleteThreadDate rows: varargs insert and update, and a lookup of the
 * row that matches both a logged passenger id and a thread id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.instantMessaging.DeleteThreadDate;

@Dao
public interface DeleteThreadDateDao {

    @Insert
    void insert(DeleteThreadDate... date);

    @Update
    void update(DeleteThreadDate... date);

    @Query("SELECT * FROM DeleteThreadDate WHERE loggedPassengerId =? AND threadId =?")
    DeleteThreadDate findByPassengerAndThread(String passengerId, String threadId);

}

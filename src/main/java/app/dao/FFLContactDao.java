/*
 * Declares Room access to FFLContactOnDB rows owned by a logged passenger: varargs insert and
 * update, a single lookup, a full lookup, and deletion of every row for one passenger.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.passenger.FFLContactOnDB;

import java.util.List;

@Dao
public interface FFLContactDao {

    @Insert
    void insert(FFLContactOnDB... contacts);

    @Update
    void update(FFLContactOnDB... contact);

    /**
     * Despite its parameter name, threadId is matched against the otherPassengerId column.
     */
    @Query("SELECT * FROM FFLContactOnDB WHERE loggedPassengerId =? AND otherPassengerId =?")
    FFLContactOnDB findByPassengerAndThread(String passengerId, String threadId);


    @Query("SELECT * FROM FFLContactOnDB WHERE loggedPassengerId =?")
    List<FFLContactOnDB> findAllByPassengerId(String loggedPassengerId);

    @Query("DELETE FROM FFLContactOnDB WHERE loggedPassengerId =?")
    void deleteByPassengerId(String loggedPassengerId);
}

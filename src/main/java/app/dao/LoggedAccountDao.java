/*
 * Declares Room access to the logged account table: batch insert and update, lookup by numeric id
 * that returns null when absent, and a clear that empties the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb;

@Dao
public interface LoggedAccountDao {

    @Insert
    void insert(LoggedAccountOnDb... loggedAccountOnDb);

    @Update
    void update(LoggedAccountOnDb... loggedAccountOnDb);

    @Query("SELECT * FROM LoggedAccountOnDb WHERE id =?")
    LoggedAccountOnDb findById(long id);

    @Query("DELETE FROM LoggedAccountOnDb")
    void clear();
}

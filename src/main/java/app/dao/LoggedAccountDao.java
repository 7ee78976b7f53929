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

    @Query
    LoggedAccountOnDb findById(long id);

    @Query
    void clear();
}

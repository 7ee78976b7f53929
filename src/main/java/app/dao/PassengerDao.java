/*
 * Declares Room access to Passenger rows: batch insert and update, lookup by passengerId, a full
 * listing and a clear. findAllMatching binds its argument to shipCode and returns only rows with
 * paxPublic = 1, with the most recent lastLoginDate first.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.passenger.Passenger;

import java.util.List;

@Dao
public interface PassengerDao {

    @Insert
    void insert(Passenger... contacts);

    @Update
    void update(Passenger... contacts);

    @Query("SELECT * FROM Passenger WHERE passengerId =?")
    Passenger findById(String id);

    @Query("SELECT * FROM Passenger WHERE paxPublic = 1 AND shipCode =? ORDER BY lastLoginDate DESC")
    List<Passenger> findAllMatching(String query);

    @Query("SELECT * FROM Passenger")
    List<Passenger> getAll();

    @Query("DELETE FROM Passenger")
    void clear();
}

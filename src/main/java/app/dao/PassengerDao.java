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

    @Query
    Passenger findById(String id);

    @Query
    List<Passenger> findAllMatching(String query);

    @Query
    List<Passenger> getAll();

    @Query
    void clear();
}

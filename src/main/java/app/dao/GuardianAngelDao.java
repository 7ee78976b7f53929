/*
 * Declares Room access to GuardianAngel rows: fetch the one stored for a passenger id, and insert
 * or update any number of them.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.passenger.GuardianAngel;

@Dao
public interface GuardianAngelDao {

    @Query("SELECT * FROM GuardianAngel WHERE passengerId =?")
    GuardianAngel findGuardianAngel(String passengerId);

    @Insert
    void insert(GuardianAngel... GuardianAngel);

    @Update
    void update(GuardianAngel... GuardianAngel);
}

/*
 * Declares Room access to Ticket rows: batch insert and update, lookup by paxIdInt that returns
 * null when absent, a full listing and a clear that removes every row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.checkin.Ticket;

import java.util.List;

@Dao
public interface TicketDao {

    @Insert
    void insert(Ticket... ticket);

    @Update
    void update(Ticket... ticket);

    @Query("SELECT * FROM Ticket WHERE paxIdInt =?")
    Ticket findById(int id);

    @Query("SELECT * FROM Ticket")
    List<Ticket> getAll();

    @Query("DELETE FROM Ticket")
    void clear();
}

/*
 * Declares the Room queries for stored Booking rows: look up one booking by its number or by
 * passenger id, insert bookings, and delete a booking.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.accenture.msc.model.personalinfo.Booking;

@Dao
public interface BookingDao {

    @Query("SELECT * FROM Booking WHERE number =?")
    Booking findByNumber(String number);

    @Insert
    void insert(Booking... booking);

    @Query("SELECT * FROM Booking WHERE passengerId =?")
    Booking findByPassengerId(String passengerId);

    @Delete
    void delete(Booking user);
}

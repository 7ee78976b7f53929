/*
 * Declares Room access to VCard rows: inserting and updating any number of VCardLight objects, and
 * fetching one by its owner value.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.instantMessaging.VCardLight;

@Dao
public interface VCardDao {

    @Insert
    void insert(VCardLight... vCard);

    @Update
    void update(VCardLight... vCardLight);

    @Query("SELECT * FROM VCard WHERE owner = :owner")
    VCardLight findVCard(String owner);
}

/*
 * Declares Room access to QrCodeLink rows keyed by qrId: batch insert, update and delete, lookup
 * by qrId that returns null when absent, a full listing and a clear that removes every row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.qrCode.QrCodeLink;

import java.util.List;

@Dao
public interface QrCodeLinkDao {
    @Insert
    void insert(QrCodeLink... model);

    @Update
    void update(QrCodeLink... model);

    @Query("SELECT * FROM QrCodeLink WHERE qrId =?")
    QrCodeLink findById(long id);

    @Query("SELECT * FROM QrCodeLink")
    List<QrCodeLink> getAll();

    @Query("DELETE FROM QrCodeLink")
    void clear();

    @Delete
    void delete(QrCodeLink... model);
}

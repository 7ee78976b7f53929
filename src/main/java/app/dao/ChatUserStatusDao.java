/*
 * Declares Room access to ChatUserStatus rows: fetch one by passenger chat id, and insert or
 * update statuses in batches.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.accenture.msc.model.instantMessaging.ChatUserStatus;

@Dao
public interface ChatUserStatusDao {
    @Query("SELECT * FROM ChatUserStatus WHERE passengerChatId =?")
    ChatUserStatus findByPassengerChatId(String chatId);
    
    @Insert
    void insert(ChatUserStatus... status);
    
    @Update
    void update(ChatUserStatus... status);
    
}

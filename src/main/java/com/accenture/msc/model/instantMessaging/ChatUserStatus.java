/*
 * Room entity that records, per chat id, whether a passenger has disembarked and which passenger
 * id the chat id belongs to. It also implements Aggregation.Element.
 */
package com.accenture.msc.model.instantMessaging;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.accenture.msc.model.Aggregation;

@Entity
public class ChatUserStatus implements Aggregation.Element {

    private final boolean isDisembarked;

    /**
     * The chat id is the primary key, so there is at most one status row per chat id. It must not
     * be null, which the constructor and getter both declare.
     */
    @NonNull
    @PrimaryKey
    private final String passengerChatId;

    private final String passengerId;

    public ChatUserStatus(@NonNull String chatId, boolean isDisembarked, String passengerId) {
        this.isDisembarked = isDisembarked;
        this.passengerChatId = chatId;
        this.passengerId = passengerId;
    }

    @NonNull
    public String getPassengerChatId() {
        return passengerChatId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public boolean isDisembarked() {
        return isDisembarked;
    }
}

/*
 * Collects notifications as an Aggregation and also files each added one into a read or unread
 * list by its read flag at the moment it is added.
 */
package com.accenture.msc.model.notifications;

import com.accenture.msc.model.Aggregation;

import java.util.ArrayList;

public class NotificationWrapper extends Aggregation<MscNotification> {

    private final ArrayList<MscNotification> readList = new ArrayList<>();

    private final ArrayList<MscNotification> unreadList = new ArrayList<>();

    public ArrayList<MscNotification> getReadList() {
        return readList;
    }

    public ArrayList<MscNotification> getUnreadList() {
        return unreadList;
    }

    @Override
    public void postAdd(MscNotification object) {
        super.postAdd(object);
        // A later setRead call does not move an item between the two lists.
        if (object.getRead())
            readList.add(object);
        else
            unreadList.add(object);
    }
}

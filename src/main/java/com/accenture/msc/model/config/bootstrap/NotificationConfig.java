/*
 * Holds notification settings fixed at construction: a personal agenda switch, a message sender, a
 * notice time and a map of categories. The map reference is stored and returned as it is, so
 * entries a caller adds or removes through getNotificationMap change this config too.
 */
package com.accenture.msc.model.config.bootstrap;

import java.util.HashMap;

public class NotificationConfig {

    private final boolean personalAgenda;
    private final String messageSender;
    private final int noticeTime;
    private final HashMap<String, NotificationCategory> notificationCategoryMap;

    public NotificationConfig(boolean personalAgenda,
                              String messageSender, int noticeTime,
                              HashMap<String, NotificationCategory> categoryMap) {
        this.personalAgenda = personalAgenda;
        this.messageSender = messageSender;
        this.noticeTime = noticeTime;
        this.notificationCategoryMap = categoryMap;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public int getNoticeTime() {
        return noticeTime;
    }

    public HashMap<String, NotificationCategory> getNotificationMap() {
        return notificationCategoryMap;
    }

    public boolean isPersonalAgenda() {
        return personalAgenda;
    }
}

/*
 * Holds the fields of an incoming push message and converts it into an MscNotification for the
 * inbox. One constructor takes the full set of display fields and sets no action. The other builds
 * a campaign push with an action, a fixed color and a fixed category id, and has no sender,
 * message id or icon. The date is set separately and is carried over by toMscNotification.
 * Auxiliar groups the sender, color, message id, icon and category id values.
 */
package com.accenture.msc.model.notifications;

import android.text.TextUtils;

import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.qrCode.QrCodeLink;

import java.util.Date;

public class PushMessage {

    private final String body;
    private final String sender;
    private final String title;
    private final String color;
    private final String msgId;
    private final String icon;
    private final String catId;
    private final String action;

    private Date date;

    private String campagnId;

    public static class Auxiliar {
        private final String sender, color, msgId, icon, catId;

        public Auxiliar(String sender, String color, String msgId, String icon, String catId){
            this.sender = sender;
            this.color = color;
            this.msgId = msgId;
            this.icon = icon;
            this.catId = catId;
        }

        public String getCatId() {
            return catId;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getSender() {
            return sender;
        }
    }


    public PushMessage(String body, String sender, String title, String color, String msgId, String icon, String categoryId) {
        this.body = body;
        this.sender = sender;
        this.title = title;
        this.color = color;
        this.msgId = msgId;
        this.icon = icon;
        this.catId = categoryId;
        this.action = null;
    }

    public PushMessage(String body, String title, String action, String campaignId) {
        this.body = body;
        this.title = title;
        this.action = action;
        this.sender = null;
        this.color = "#13273A";
        this.msgId = null;
        this.icon = null;
        // Because this category id is never null, toMscNotification builds a category from it for
        // campaign pushes instead of using the chat category.
        this.catId = "com.accenture.msc.business.NotificationPersonalAgendaWorker.DORDERIA_PUSH";
        this.campagnId = campaignId;

    }

    public String getBody() {
        return body;
    }

    public String getCampagnId() {
        return campagnId;
    }

    public String getCatId() {
        return catId;
    }

    public String getColor() {
        return color;
    }

    public Date getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * A null category id selects the chat category, and otherwise a category is built from the id,
     * icon and color. An empty or null action gives no link. The result starts unread with badge 1
     * and receives the campaign id, and its date stays null unless setDate was called first.
     */
    public com.accenture.msc.model.notifications.MscNotification toMscNotification() {
        NotificationCategory category = catId == null
                ? NotificationCategory.getChatCategory()
                : new NotificationCategory(catId, icon, color);

        QrCodeLink action = TextUtils.isEmpty(this.action) ? null : QrCodeLink.parseString(this.action);
        MscNotification mscNotification = new MscNotification(msgId, title, body, category, date, false, action);
        mscNotification.setCampaignId(campagnId);
        return mscNotification;
    }
}

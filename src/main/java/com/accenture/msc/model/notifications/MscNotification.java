/*
 * Models one inbox notification, built in one of three ways: from an Android system Notification,
 * from explicit values, or from a JSON inbox item through parse. Category codes are resolved
 * through the application configuration, and parse substitutes a placeholder category when none
 * resolves. Title, message, id, date, link and badge are fixed at construction. The read flag, the
 * two badge-visibility flags and the campaign id can change afterwards. The nested MscMessage
 * extracts the message field from a JSON text and falls back to the raw text.
 */
package com.accenture.msc.model.notifications;

import android.app.Notification;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.BaseApplication;

/**
 * As an Aggregation element, instances are collected by NotificationWrapper, which files each one
 * by its read flag.
 */
public class MscNotification implements Aggregation.Element {
    private final String title, message;
    private final String id;
    private final Date notificationDate;
    private final QrCodeLink link;
    private final int badge;
    private final NotificationCategory notificationCategory;
    private boolean read;
    /**
     * Both badge flags start true and change only through their setters.
     */
    private boolean showBadge = true;
    private boolean showBottomBadge = true;
    private String campaignId;



    /**
     * Title and text come from the notification's extras, and the badge comes from its number. The
     * date is the moment of construction, and the item starts unread with no link.
     */
    public MscNotification(Notification notification, String categoryCode, String notificationId) {
        title = notification.extras.getString(Notification.EXTRA_TITLE);
        message = notification.extras.getString(Notification.EXTRA_TEXT);

        if (categoryCode == null) {
            notificationCategory = null;
        } else {
            notificationCategory = MscApplication.getConfiguration().getNotificationCategory(categoryCode);
        }

        this.id = notificationId;
        this.notificationDate = new Date();
        this.read = false;
        link = null;
        badge = notification.number;
    }

    /**
     * Delegates with a badge of 1.
     */
    public MscNotification(String id, String title, String message, NotificationCategory category, Date date, boolean read, QrCodeLink action) {
        this(id, title, message, category, date, read, action, 1);
    }

    public MscNotification(String id, String title, String message, NotificationCategory category, Date date, boolean read, QrCodeLink action, int badge) {
        this.title = title;
        this.message = message;
        this.id = id;
        notificationCategory = category;
        notificationDate = date;
        this.read = read;
        link = action;
        this.badge = badge;
    }

    /**
     * Reads every field of one inbox JSON item with getStringIfPrimitive, parses the date string
     * with the given format, and treats read as false by default.
     */
    public static MscNotification parse(JsonElement object, SimpleDateFormat format) {
        final String dateString = JsonUtils.getStringIfPrimitive(object, "sentDate");
        final Date date = DateUtils.parseDate(dateString, format);

        final String deepLink = JsonUtils.getStringIfPrimitive(object, "deepLink");
        final String sender = JsonUtils.getStringIfPrimitive(object, "sender");
        final String campaign = JsonUtils.getStringIfPrimitive(object, "campaign");

        final String id = JsonUtils.getStringIfPrimitive(object, "id");
        final String title = JsonUtils.getStringIfPrimitive(object, "title");
        final String message = JsonUtils.getStringIfPrimitive(object, "message");
        final NotificationCategory category;

        final String categoryCode = JsonUtils.getStringIfPrimitive(object, "category");
        if (categoryCode == null) {
            category = null;
        } else {
            category = MscApplication.getConfiguration().getNotificationCategory(categoryCode);
        }
        // A null category is replaced by a placeholder with a null code and a fixed icon value, so
        // parsed notifications always carry a non-null category.
        final NotificationCategory safeCategory = category == null ? new NotificationCategory(null, "\ue941", null) : category;
        final boolean isRead = JsonUtils.getBooleanOrDefault(object, "read", false);
        // The deep link string is converted into a QrCodeLink, and the seven-argument constructor
        // sets the badge to 1.
        return new MscNotification(id, title, message, safeCategory, date, isRead, QrCodeLink.parseString(deepLink));
    }

    /**
     * Serializes the link back to a string, or returns null when there is no link, as for
     * notifications built from a system Notification.
     */
    public String getAction() {
        return link == null ? null : link.serializeInString();
    }

    public int getBadge() {
        return badge;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getId() {
        return id;
    }

    public QrCodeLink getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public Date getNotificationDate() {
        return notificationDate;
    }

    public boolean getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Compares the category code with a fixed chat category identifier and expects a category to
     * be set, which parse always ensures.
     */
    public boolean isChatNotification() {
        return "com.accenture.msc.business.NotificationPersonalAgendaWorker.CHAT_CATEGORY_ID".equals(
                getNotificationCategory().getCode());
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isShowBottomBadge() {
        return showBottomBadge;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public MscNotification setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    public void setShowBottomBadge(boolean showBottomBadge) {
        this.showBottomBadge = showBottomBadge;
    }

    /**
     * Extracts the "message" field from a JSON text; the text is returned unchanged when it cannot be parsed.
     */
    public static class MscMessage {
        private final String message;

        public MscMessage(String message) {
            this.message = message;
        }

        /**
         * Logs the input and returns null or empty text unchanged. Otherwise it deserializes the
         * text into MscMessage with the application's Gson helper and returns its message field.
         */
        public static String parse(final String text) {
            Logger2.warnWithTag("MscNotification", "Text -> " + text);
            if (text == null || text.isEmpty())
                return text;
            try {
                InputStream is = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
                InputStreamReader reader = new InputStreamReader(is);
                MscMessage msg = BaseApplication.getGsonHelper().fromReader(reader, MscMessage.class);
                return msg.getMessage();
            } catch (Exception e) {
                Logger2.errorWithTag("MscNotification", "Parse exception: ", e);
                return text;
            }
        }

        public String getMessage() {
            return message;
        }
    }
}

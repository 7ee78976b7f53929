/*
 * Describes a notification category by code, image and color, and provides a factory for the chat
 * category. getImage falls back to DEF_NOT_IMAGE when the stored image is null or empty, so
 * callers never get an empty image string.
 */
package com.accenture.msc.model.config.bootstrap;

public class NotificationCategory {
    public static final String CHAT_IMAGE      = "\ue942";
    public static final String DEF_NOT_IMAGE   = "\ue941";
    public static final String DEF_IMAGE       = "\ue945";

    private final String code;
    private final String image;
    private final String color;

    public NotificationCategory(String code, String image, String color) {
        this.code = code;
        this.image = image;
        this.color = color;
    }

    /**
     * Creates a new instance on each call, with CHAT_IMAGE and a fixed hex color.
     */
    public static NotificationCategory getChatCategory() {
        return new NotificationCategory("com.accenture.msc.business.NotificationPersonalAgendaWorker.CHAT_CATEGORY_ID",
                CHAT_IMAGE, "#13273A");
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return ((image != null) && !image.isEmpty()) ? image : DEF_NOT_IMAGE;
    }
}

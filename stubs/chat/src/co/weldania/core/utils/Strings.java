/*
 * Stands in for the chat core's display texts (co.weldania.core, not served): a(res) a string of the
 * app, a(message) a message's text (or its kind for media), a(date) a short date, a(thread) the
 * thread's display name.
 */
package co.weldania.core.utils;

import java.text.DateFormat;
import java.util.Date;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.types.MessageType;

public class Strings {
    public static String a(int resId) {
        return ChatSDK.shared().context().getString(resId);
    }

    public static String a(Message message) {
        MessageType type = message.getMessageType();
        if (type == null || type == MessageType.Text || type == MessageType.System) return message.getTextString();
        return type.name();
    }

    public static String a(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }

    public static String a(Thread thread) {
        return thread.getDisplayName();
    }
}

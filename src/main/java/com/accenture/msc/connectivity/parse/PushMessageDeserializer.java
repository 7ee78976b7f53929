/*
 * Builds a PushMessage from a notification payload plus an auxiliary object passed as the first
 * extra argument, which supplies sender, colour, message id, icon and category. Title and body are
 * first rendered through NotificationCenter from localisation keys and joined argument lists. When
 * a rendered result is empty, the code falls back to the plain "title" and "body" fields.
 * parseMessage is a separate, simpler path that reads action, message and cid straight from an
 * element.
 */
package com.accenture.msc.connectivity.parse;

import android.text.TextUtils;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.notifications.PushMessage;
import com.google.gson.JsonElement;

import app.notification.NotificationCenter;

public class PushMessageDeserializer extends
    JsonDeserializerWithArguments<PushMessage>
{
    @Override
    public PushMessage deserialize(JsonElement je, Object[] args) {
        // Without an auxiliary argument, or when its sender is null, nothing is built and null is
        // returned.
        if (args.length > 0) {
            // The first argument must be a PushMessage.Auxiliar, or the cast throws
            // ClassCastException.
            PushMessage.Auxiliar aux = (PushMessage.Auxiliar) args[0];
            String sender = aux.getSender();
            String color = aux.getColor();
            String msgId = aux.getMsgId();
            String icon = aux.getIcon();
            String category = aux.getCatId();
            if (sender != null) {
                JsonElement elChild = JsonUtils.getElement(je, "notification", je);

                String titleA = joinStringArray(elChild, "title_loc_args");
                String titleKey = JsonUtils.getStringIfPrimitive(elChild, "title_loc_key");
                String title = NotificationCenter.formatTitleWithTemplate(titleA, titleKey);
                if (TextUtils.isEmpty(title)) {
                    title = JsonUtils.getStringIfPrimitive(elChild, "title");
                }

                String bodyArgs = joinStringArray(elChild, "body_loc_args");
                String bodyKey = JsonUtils.getStringIfPrimitive(elChild, "body_loc_key");
                String message = NotificationCenter.formatTitleWithTemplate(bodyArgs, bodyKey);

                if (TextUtils.isEmpty(message)) {
                    message = JsonUtils.getStringIfPrimitive(elChild, "body");
                    // Strips the "sender: " prefix; for example "Crew: hello" from sender "Crew"
                    // becomes "hello". Only the leading occurrence of that text is removed.
                    if (message != null && !message.isEmpty() && message.startsWith(sender + ": ")) {
                        message = message.substring((sender + ": ").length());
                    }
                }

                // The joined title arguments also serve as the sender label; when they are empty,
                // the sender from the auxiliary object is used instead.
                if (TextUtils.isEmpty(titleA)) {
                    titleA = sender;
                }

                return new PushMessage(message, titleA, title, color, msgId, icon, category);
            }
        }

        return null;
    }

    public PushMessage parseMessage(JsonElement je) {
        String action = JsonUtils.getStringIfPrimitive(je, "action");
        String message = JsonUtils.getStringIfPrimitive(je, "message");
        String groupId = JsonUtils.getStringIfPrimitive(je, "cid");

        return new PushMessage(message, null, action, groupId);
    }

    /**
     * Joins the string array under key with ", " between items. For ["Ann", "Bob"] it returns
     * "Ann, Bob", and for an empty array it returns an empty string.
     */
    public String joinStringArray(JsonElement je, String key) {
        String[] args = JsonUtils.getStringArray(je, key);
        StringBuilder result = new StringBuilder();

        if (args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                result.append(args[i]);
                if (i < args.length - 1) {
                    result.append(", ");
                }
            }
        }

        return result.toString();
    }
}

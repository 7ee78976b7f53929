/*
 * Turns an incoming broadcast's extras into an in-app notification that is handed to
 * NotificationCenter. Every extra is copied into a string map, and the keys then decide the kind
 * of notification. A "vs" key marks a message, which is parsed with parseMessage. An "m4m.msgId"
 * key marks a deeplink, which is deserialized with its m4m.* metadata. Anything else is treated as
 * a chat push, and its unread count, body, send time and badge number are built here. Intents
 * without extras or without notification text produce nothing.
 */
package com.accenture.msc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.parse.PushMessageDeserializer;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.notifications.PushMessage;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonParser;
import com.msccruises.mscforme.R;

import app.session.ChatManager;
import app.notification.NotificationCenter;

import java.util.Date;
import java.util.HashMap;

public class DefaultBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "DefaultBroadcast";

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseBundle bundle = intent.getExtras();
		Logger2.warnWithTag(TAG, "On receive");
		// String.valueOf turns each extra into text, so a null extra is stored as the string
		// "null" rather than skipped.
		HashMap<String,String> messageData = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()){
                String val = String.valueOf(bundle.get(key));
                Logger2.warnWithTag(TAG, "Extras key: "+key+", values: "+val);
                messageData.put(key,val);
            }
            String from = messageData.get("from_jid");
            String badge = messageData.get("badge");
            String text = messageData.get("notification");
            boolean isDeeplink = messageData.containsKey("m4m.msgId");
            boolean isMessage = false;
            if (messageData.containsKey("vs")) {
                isMessage  = true;
                // For messages, the payload and sender come from "vs" and "from" instead of
                // "notification" and "from_jid".
                text = messageData.get("vs");
                from = messageData.get("from");

            }

            PushMessage.Auxiliar auxiliar;

            if (isDeeplink) {
                auxiliar = new PushMessage.Auxiliar(
                        from,
                        messageData.get("m4m.color"),
                        messageData.get("m4m.msgId"),
                        messageData.get("m4m.icon"),
                        messageData.get("m4m.catId")
                );
            } else {
                // Without deeplink keys, the sender id fills both the first and third arguments,
                // the positions that take from and m4m.msgId above, and the other metadata stays
                // null.
                auxiliar = new PushMessage.Auxiliar(
                        from,
                        null,
                        from,
                        null,
                        null
                );
            }

            // Null or empty text ends handling silently, so no notification is shown.
            if(!android.text.TextUtils.isEmpty(text))
            {
                Logger2.warnWithTag(TAG, "Extras notification: "+text);
                try {
                    PushMessage pushMessage;
                    if(isMessage) {
                        pushMessage = new PushMessageDeserializer().parseMessage(JsonParser.parseString(text));
                    }else {
                        pushMessage = new PushMessageDeserializer().deserialize(JsonParser.parseString(text), new Object[]{auxiliar});
                    }

                    final MscNotification notification;
                    if (isDeeplink || isMessage){
                        // Deeplinks keep the badge and messages hide it.
                        notification = pushMessage.toMscNotification().setShowBadge(!isMessage);
                    }
                    else {
                        // The count is updated from this push before it is read back.
                        ChatManager.countUnreadMessage(pushMessage);
                        int unreadMessage = ChatManager.getUnreadCount(pushMessage);
                        // With more than one unread message, the body becomes the localized group
                        // text; for example, 3 unread replaces {numberMessage} with "3". With 0 or
                        // 1 unread, the push body is used as is.
                        String body = unreadMessage > 1 ?
                                MscApplication.getInstance().getResources().getString(R.string.chat_multiple_group_messages_notification)
                                        .replace("{numberMessage}", String.valueOf(unreadMessage)) : pushMessage.getBody();

                        // The sent time is read as epoch milliseconds; when it is absent, the
                        // notification is stamped with the current time.
                        String sendTime = messageData.get("google.sent_time");
                        // -1 is kept when the badge extra is missing or not an integer; for
                        // example, "abc" is logged and ignored.
                        int badgeCount = -1;
                        if (badge != null) {
                            try {
                                badgeCount = Integer.valueOf(badge);
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }

                        notification = new MscNotification(
                                from,
                                pushMessage.getTitle(),
                                body,
                                NotificationCategory.getChatCategory(),
                                sendTime != null ? new Date(Long.valueOf(sendTime)):new Date(),
                                false,
                                new QrCodeLink(from, QrCodeLink.QrCodeEnum.CHAT),
                                badgeCount
                        );
                    }
                    NotificationCenter.sendNotification(notification,context);

                } catch (Exception e) {
                    Logger2.errorWithTag("IntPackWebView", "Parse exception: ", e);
                }
            }
        }
	}
}

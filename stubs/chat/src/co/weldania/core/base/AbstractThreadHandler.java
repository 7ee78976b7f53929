/*
 * Stands in for the chat core's thread handler base (co.weldania.core, not served): x(type, thread)
 * makes a new outgoing message of the current user in the thread, not yet sent.
 */
package co.weldania.core.base;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;

import org.joda.time.DateTime;

import java.util.UUID;

public abstract class AbstractThreadHandler {
    public static Message x(MessageType type, Thread thread) {
        Message message = new Message();
        message.setEntityID(UUID.randomUUID().toString());
        message.setMessageType(type);
        message.setThread(thread);
        message.setSender(ChatSDK.k());
        message.setDate(new DateTime());
        message.setRead(true);
        message.setMessageStatus(MessageSendStatus.Sending);
        return message;
    }
}

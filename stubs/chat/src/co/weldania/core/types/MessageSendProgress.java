/*
 * Stands in for the chat core's send progress (co.weldania.core, not served): the message (a) being
 * sent, the upload progress (b, may be null); a() is the message's send status.
 */
package co.weldania.core.types;

import co.weldania.core.dao.Message;

public class MessageSendProgress {
    public final Message a;
    public final Progress b;

    public MessageSendProgress(Message message) {
        this(message, null);
    }

    public MessageSendProgress(Message message, Progress progress) {
        this.a = message;
        this.b = progress;
    }

    public MessageSendStatus a() {
        return a.getMessageStatus();
    }
}

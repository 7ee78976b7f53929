/*
 * Stands in for the chat UI's message row item (co.weldania.ui, not served): b is the message shown;
 * b() its stable row id, a() its entity id, c() the message, c the transfer progress (0..1), d() the
 * send time as text, f() the send status, g(status) whether it has that status.
 */
package co.weldania.ui.chat;

import java.text.SimpleDateFormat;
import java.util.Locale;

import co.weldania.core.dao.Message;
import co.weldania.core.types.MessageSendStatus;

public class MessageListItem {
    public Message b;
    public float c;

    public MessageListItem(Message message) {
        this.b = message;
    }

    public long b() {
        if (b.getId() != null) return b.getId();
        return b.getEntityID() == null ? 0 : b.getEntityID().hashCode();
    }

    public String a() {
        return b.getEntityID();
    }

    public Message c() {
        return b;
    }

    public String d() {
        return b.getDate() == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(b.getDate().toDate());
    }

    public MessageSendStatus f() {
        return b.getMessageStatus() == null ? MessageSendStatus.None : b.getMessageStatus();
    }

    public boolean g(MessageSendStatus status) {
        return f() == status;
    }

}

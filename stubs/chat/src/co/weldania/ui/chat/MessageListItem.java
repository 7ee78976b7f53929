/* Stands in for the chat UI's message row item (co.weldania.ui, not served): b is the message shown; b() its stable row id. */
package co.weldania.ui.chat;

import co.weldania.core.dao.Message;

public class MessageListItem {
    public Message b;

    public MessageListItem(Message message) {
        this.b = message;
    }

    public long b() {
        if (b.getId() != null) return b.getId();
        return b.getEntityID() == null ? 0 : b.getEntityID().hashCode();
    }
}

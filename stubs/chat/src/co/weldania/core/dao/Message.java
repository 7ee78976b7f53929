/*
 * Stands in for the chat core's message entity (co.weldania.core, not served): one message of a
 * thread, with its sender, date, kind, send status, read flag, text and the extra values (media
 * urls, file id, thumbnail ...) that travel with it.
 */
package co.weldania.core.dao;

import co.weldania.core.session.StorageManager;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;
import co.weldania.core.types.ReadStatus;

import org.joda.time.DateTime;

import java.util.HashMap;
import java.util.Map;

public class Message {
    private Long id;
    private String entityID;
    private Thread thread;
    private User sender;
    private DateTime date = new DateTime();
    private Integer type = MessageType.Text.ordinal();
    private MessageSendStatus messageStatus = MessageSendStatus.None;
    private boolean read;
    private final Map<String, Object> values = new HashMap<>();

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getEntityID() { return entityID; }

    public void setEntityID(String entityID) { this.entityID = entityID; }

    public Thread getThread() { return thread; }

    public void setThread(Thread thread) { this.thread = thread; }

    public Long getThreadId() { return thread == null ? null : thread.getId(); }

    public User getSender() { return sender; }

    public void setSender(User sender) { this.sender = sender; }

    public DateTime getDate() { return date; }

    public void setDate(DateTime date) { this.date = date; }

    public Integer getType() { return type; }

    public void setType(Integer type) { this.type = type; }

    public MessageType getMessageType() {
        return type == null ? null : MessageType.values()[type];
    }

    public void setMessageType(MessageType messageType) { this.type = messageType.ordinal(); }

    public boolean messageTypeIs(MessageType messageType) { return getMessageType() == messageType; }

    public MessageSendStatus getMessageStatus() { return messageStatus; }

    public void setMessageStatus(MessageSendStatus messageStatus) { this.messageStatus = messageStatus; }

    public boolean isRead() { return read || (sender != null && sender.isMe()); }

    public void setRead(boolean read) { this.read = read; }

    /** Read when the user sent it or has read it. */
    public ReadStatus readStatusForUser(User user) {
        if (user != null && sender != null && user.getEntityID() != null && user.getEntityID().equals(sender.getEntityID())) {
            return ReadStatus.read();
        }
        return read ? ReadStatus.read() : ReadStatus.none();
    }

    public String getTextString() {
        Object text = valueForKey("text");
        return text == null ? null : text.toString();
    }

    public void setTextString(String text) { setValueForKey(text, "text"); }

    public Object valueForKey(String key) {
        synchronized (values) { return values.get(key); }
    }

    public void setValueForKey(Object value, String key) {
        synchronized (values) {
            if (value == null) values.remove(key); else values.put(key, value);
        }
    }

    public Map<String, Object> values() {
        synchronized (values) { return new HashMap<>(values); }
    }

    /** Stores the message in its thread. */
    public void update() {
        if (thread != null) thread.addMessage(this);
        StorageManager.i().store(this);
    }
}

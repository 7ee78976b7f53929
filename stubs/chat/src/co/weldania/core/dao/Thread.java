/*
 * Stands in for the chat core's thread entity (co.weldania.core, not served): a conversation, one
 * to one (entity id = the other user's bare JID) or a group (entity id = the MUC room's JID), with
 * its users, messages and meta values. Its type is a ThreadType bit set.
 */
package co.weldania.core.dao;

import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Thread {
    private Long id;
    private String entityID;
    private String creatorEntityId;
    private Integer type = ThreadType.b;
    private String name;
    private String imageUrl;
    private Date creationDate = new Date();
    private Date lastMessageAddedDate;
    private Message lastMessage;
    private boolean deleted;
    private final List<User> users = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, ThreadMetaValue> metaValues = new LinkedHashMap<>();

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getEntityID() { return entityID; }

    public void setEntityID(String entityID) { this.entityID = entityID; }

    /** The entity id (JID) of the user who created the thread. */
    public String getCreatorEntityId() { return creatorEntityId; }

    public Integer getType() { return type; }

    public void setType(Integer type) { this.type = type; }

    public boolean typeIs(int t) { return type != null && (type & t) != 0; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /** The thread's name, or for a one-to-one thread without one, the other user's name. */
    public String getDisplayName() {
        if (name != null && !name.isEmpty()) return name;
        User other = otherUser();
        return other != null ? other.getName() : null;
    }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public Date getCreationDate() { return creationDate; }

    public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }

    public Date getLastMessageAddedDate() { return lastMessageAddedDate; }

    public void setLastMessageAddedDate(Date date) { this.lastMessageAddedDate = date; }

    public boolean isDeleted() { return deleted; }

    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    public synchronized List<User> getUsers() { return new ArrayList<>(users); }

    public synchronized void addUser(User user) {
        if (user == null) return;
        for (User u : users) if (u.getEntityID() != null && u.getEntityID().equals(user.getEntityID())) return;
        users.add(user);
    }

    public void addUsers(List<User> list) {
        for (User u : list) addUser(u);
    }

    public synchronized void removeUser(User user) {
        users.removeIf(u -> u.getEntityID() != null && u.getEntityID().equals(user.getEntityID()));
    }

    public synchronized boolean containsUser(User user) {
        for (User u : users) if (u.getEntityID() != null && u.getEntityID().equals(user.getEntityID())) return true;
        return false;
    }

    /** The first user that is not the logged-in one. */
    public User otherUser() {
        for (User u : getUsers()) if (!u.isMe()) return u;
        return null;
    }

    /** Messages, oldest first. */
    public synchronized List<Message> getMessages() {
        List<Message> list = new ArrayList<>(messages);
        list.sort(Comparator.comparing(m -> m.getDate().getMillis()));
        return list;
    }

    /** Up to limit messages in the order (DaoCore.ORDER_ASC / ORDER_DESC) of their dates. */
    public List<Message> getMessagesWithOrder(int order, int limit) {
        List<Message> list = getMessages();
        if (order == DaoCore.ORDER_DESC) Collections.reverse(list);
        return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    synchronized void addMessage(Message message) {
        if (messages.contains(message)) return;
        messages.add(message);
        if (lastMessage == null || !message.getDate().isBefore(lastMessage.getDate())) {
            lastMessage = message;
            lastMessageAddedDate = message.getDate().toDate();
        }
    }

    synchronized void removeMessage(Message message) {
        messages.remove(message);
        if (lastMessage == message) {
            lastMessage = messages.isEmpty() ? null : getMessagesWithOrder(DaoCore.ORDER_DESC, 1).get(0);
        }
    }

    public Message getLastMessage() { return lastMessage; }

    public Message lastMessage() { return lastMessage; }

    public void setLastMessage(Message message) { this.lastMessage = message; }

    public int getUnreadMessagesCount() {
        int count = 0;
        for (Message m : getMessages()) if (!m.isRead()) count++;
        return count;
    }

    /** Marks every message read and tells the listeners of each message that changed. */
    public void markRead() {
        for (Message m : getMessages()) {
            if (m.isRead()) continue;
            m.setRead(true);
            ChatSDK.l().b().onNext(NetworkEvent.threadReadReceiptUpdated(this, m));
        }
    }

    public synchronized ThreadMetaValue metaValueForKey(String key) { return metaValues.get(key); }

    public synchronized void setMetaValue(String key, String value) {
        if (value == null) metaValues.remove(key);
        else metaValues.put(key, new ThreadMetaValue(key, value));
    }

    /** Stores the thread. */
    public void update() {
        StorageManager.i().store(this);
    }
}

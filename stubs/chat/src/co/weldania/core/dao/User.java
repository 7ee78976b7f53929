/*
 * Stands in for the chat core's user entity (co.weldania.core, not served): a chat user (the
 * logged-in one or a contact) known by its entity id, the user's bare JID. Kept by StorageManager;
 * update() stores the changes and reports them on the core's event stream.
 */
package co.weldania.core.dao;

import co.weldania.core.events.NetworkEvent;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;

import java.util.HashMap;
import java.util.Map;

public class User {
    private Long id;
    private String entityID;
    private String name;
    private String availability;
    private String status;
    private String avatarURL;
    private String avatarHash;
    private String presenceSubscription;
    private boolean isOnline;
    private final Map<String, String> meta = new HashMap<>();

    public User() {
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getEntityID() { return entityID; }

    public void setEntityID(String entityID) { this.entityID = entityID; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAvailability() { return availability; }

    public void setAvailability(String availability) { this.availability = availability; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getAvatarURL() { return avatarURL; }

    public void setAvatarURL(String avatarURL) { this.avatarURL = avatarURL; }

    public String getAvatarHash() { return avatarHash; }

    public void setAvatarHash(String avatarHash) { this.avatarHash = avatarHash; }

    public String getPresenceSubscription() { return presenceSubscription; }

    public void setPresenceSubscription(String presenceSubscription) { this.presenceSubscription = presenceSubscription; }

    public boolean getIsOnline() { return isOnline; }

    public void setIsOnline(boolean isOnline) { this.isOnline = isOnline; }

    public String metaValueForKey(String key) {
        synchronized (meta) { return meta.get(key); }
    }

    public void setMetaValue(String key, String value) {
        synchronized (meta) {
            if (value == null) meta.remove(key); else meta.put(key, value);
        }
    }

    /** True for the logged-in user. */
    public boolean isMe() {
        User me = ChatSDK.k();
        return me != null && me.getEntityID() != null && me.getEntityID().equals(entityID);
    }

    /** Stores the user and tells the listeners that its details changed. */
    public void update() {
        StorageManager.i().store(this);
        ChatSDK.l().b().onNext(NetworkEvent.userMetaUpdated(this));
    }

    @Override
    public String toString() {
        return "User{" + entityID + ", " + name + "}";
    }
}

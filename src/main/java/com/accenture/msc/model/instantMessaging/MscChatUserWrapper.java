/*
 * Wraps a chat User and exposes its fields to the app, with a fallback for the display name and
 * helpers that build wrapper lists without duplicates. wrapToUserList removes duplicates by entity
 * id right away. wrapToUserListFiltered first asks the thread for its members, then filters inside
 * the listener and hands the result to the callback. The online state is read from, and written
 * to, the user's availability.
 */
package com.accenture.msc.model.instantMessaging;

import android.net.Uri;
import android.text.TextUtils;

import co.weldania.core.dao.User;
import co.weldania.core.defines.Availability;

import com.accenture.base.util.Logger2;

import jid.EntityIdFactory;

import app.session.ChatManager;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MscChatUserWrapper {

    private final User user;

    public MscChatUserWrapper(User user) {
        this.user = user;
    }

    public static MscChatUserWrapper builder(User user) {
        return new MscChatUserWrapper(user);
    }


    public static List<MscChatUserWrapper> wrapToUserList(List<User> cUserList) {
        List<MscChatUserWrapper> mscList = new ArrayList<>();
        // Keyed by entity id, so only the first user with a given id is kept, in input order; for
        // example, ids a, b, a produce two wrappers.
        Map<String, User> uniqueMap = new HashMap<>();

        for (User user : cUserList) {
            if (uniqueMap.get(user.getEntityID()) == null) {
                mscList.add(MscChatUserWrapper.builder(user));
                uniqueMap.put(user.getEntityID(), user);
            }
        }

        return mscList;
    }

    // Wraps the users that are not already in the thread, skipping duplicates
    public static void wrapToUserListFiltered(List<User> cUserList, MscThreadWrapper wrapper,
                                              Response.Listener<List<MscChatUserWrapper>>
                                                     callback) {
        List<MscChatUserWrapper> mscList = new ArrayList<>();
        Map<String, User> uniqueMap = new HashMap<>();

        // The result is assembled inside the listener, so the callback runs only once getUsers
        // responds, which may be after this method returns.
        wrapper.getUsers(new Response.Listener<List<User>>() {
            @Override
            public void onResponse(List<User> users) {
                for (User user : cUserList) {
                    // Thread members are compared with User.equals through contains, while
                    // duplicates among the candidates are compared by entity id.
                    if (!users.contains(user) && uniqueMap.get(user.getEntityID()) == null) {
                        mscList.add(MscChatUserWrapper.builder(user));
                        uniqueMap.put(user.getEntityID(), user);
                    }
                }
                
                callback.onResponse(mscList);
            }
        });

    }

    public String getAvailability() {
        return user.getAvailability();
    }

    public String getAvatarURL() {
        return user.getAvatarURL();
    }

    public Uri getAvatarUri() {
        return getAvatarURL() == null ? null : Uri.parse(getAvatarURL());
    }

    public String getEntityID() {
        return user.getEntityID();
    }

    /**
     * Online when the user has an availability and either reports itself online or has
     * availability c. A null availability gives false even when getIsOnline is true.
     */
    public boolean getIsOnline() {
        return user != null && user.getAvailability() != null
                && (user.getIsOnline() || user.getAvailability()
                    .equals(Availability.c));
    }

    public String getName() {
        // A null or empty name falls back to the local part of the entity id, and, if parsing
        // fails, to the whole id; an id of the form name@domain shows name.
        if (TextUtils.isEmpty(user.getName())) {
            try {
                return EntityIdFactory.create(user.getEntityID()).getLocalpart().toString();
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return user.getEntityID();
        }
        return user.getName();
    }

    public String getStatus() {
        return user.getStatus();
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Asks ChatManager on each call rather than storing the state in the wrapper.
     */
    public boolean isDisembarked() {
        return ChatManager.isUserDisembarked(user);
    }

    public void setAvatarURL(String avatarURL) {
        user.setAvatarURL(avatarURL);
    }

    /**
     * Stores the state as availability a or f on the wrapped user, so getAvailability reflects it
     * afterwards.
     */
    public void setOnline(boolean isOnline) {
        user.setAvailability(isOnline ? Availability.a : Availability.f);
    }

}

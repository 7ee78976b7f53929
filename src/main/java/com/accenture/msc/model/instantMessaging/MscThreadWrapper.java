/*
 * Wraps one chat thread and caches, for group threads, the admin IDs, the participant IDs, the IDs
 * of users already on the thread, and a removed flag. Group membership comes from
 * RefreshPartecipantsAsynk. It reads the room's owners and members in the background. Back on the
 * main thread it rebuilds admins and participants, adds missing users to the thread, stores the
 * admins as a thread meta value and answers the queued listeners with the removed flag. isAdmin
 * starts that refresh when admins is empty, and getUsers uses participants once they are filled.
 * Static helpers filter thread lists by a per-passenger delete date and sort user wrappers.
 */
package com.accenture.msc.model.instantMessaging;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;
import org.jxmpp.jid.impl.JidCreate;

import app.session.ChatManager;
import com.android.volley.Response;
import app.onboard2.ImageLoader;

import android.os.AsyncTask;
import android.widget.ImageView;

import co.weldania.core.dao.DaoCore;
import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.ThreadMetaValue;
import co.weldania.core.dao.User;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.StringChecker;
import co.weldania.ui.threads.ThreadImageBuilder;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MscThreadWrapper {
    /**
     * Meta-value key for the admin list, written by saveAdminsMetaValue and read back by
     * getAdminsMetaValue when a refresh returns no affiliates.
     */
    public static final String THREAD_ADMINS = "com.accenture.msc.model.instantMessaging.MscThreadWrapper.THREAD_ADMINS";

    private Thread thread;

    /**
     * Entity IDs of room owners. They come from the last refresh, from the stored meta value, or
     * are appended by setAffiliation.
     */
    private List<String> admins = new ArrayList<>();
    /**
     * Entity IDs of owners and members from the last non-empty refresh. It stays empty until then,
     * and getUsers falls back to the thread's own users meanwhile.
     */
    private List<String> participants = new ArrayList<>();
    /**
     * Entity IDs already attached to the thread, so a refresh does not resolve and add the same
     * user twice.
     */
    private List<String> threadUsers = new ArrayList<>();
    /**
     * Becomes true when the room answers with an AUTH stanza error, or with no affiliates without
     * a failure. It is reset to false by a successful fetch.
     */
    private boolean removed = false;
    /**
     * Holds the current refresh task. A new task is created for every refresh because
     * forceRefreshPartecipants replaces any task that is not running.
     */
    private RefreshPartecipantsAsynk asynk;

    /**
     * Time the logged passenger cleared this thread. It is null when no record exists or the
     * lookup fails.
     */
    private DeleteThreadDate deleteThreadDate;

    public MscThreadWrapper(Thread thread) {
        this.thread = thread;

        deleteThreadDate = null;
        try {
            deleteThreadDate = MscApplication.getRoomDataBaseInstance().getDeleteThreadDateDao().findByPassengerAndThread(MscApplication.getLoggedAccount().identity.getPassengerId(), thread.getEntityID());
        } catch (Exception e) {
            Logger2.error("get delete thread date", e);
        }

        // The single message returned here becomes the last message only if it is newer than the
        // clear date. For example, with a clear date of 10:00, a message from 09:30 is not used as
        // the thread's last message.
        List<Message> list = thread.getMessagesWithOrder(1, 1);
        if (list.size() > 0) {
            Message message = list.get(0);
            if (deleteThreadDate == null || deleteThreadDate.getDeleteDate().before(message.getDate().toDate())) {
                thread.setLastMessage(message);
                thread.update();
            }
        }
        // Seeds threadUsers with the current thread members before any refresh runs.
        for (User t : thread.getUsers()) {
            threadUsers.add(t.getEntityID());
        }
        if(this.isGroup()){
            this.removed = false;
        }
    }

    public static MscThreadWrapper builder(Thread thread){
        return new MscThreadWrapper(thread);
    }

    // Groups use their display name; one-to-one threads use the first named other user.
    public static String nameForThread(Thread thread) {
        if (thread.typeIs(ThreadType.f)) {
            String displayName = thread.getDisplayName();
            if (StringUtils.isNotEmpty(displayName)) {
                return displayName;
            }
            return MscApplication.getAppContext().getString(R.string.chat_placeholder_loading);
        }
        User currentUser = ChatSDK.k();
        // Skips the entry whose id matches the user from ChatSDK.k() and stops at the first
        // non-empty name. The result is an empty string when no other user has a name.
        StringBuilder builder = new StringBuilder();
        for (User user : thread.getUsers()) {
            if (user.getId().equals(currentUser.getId())) {
                continue;
            }
            String name = user.getName();
            if (StringUtils.isNotEmpty(name)) {
                builder.append(name);
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Splits on a regex that matches the literal "-.-" separator, so "a-.-b" gives [a, b]. A
     * missing meta value or a null value gives an empty list.
     */
    private List<String> getAdminsMetaValue(){
        List<String> admins = new ArrayList<>();
        ThreadMetaValue value = this.thread.metaValueForKey(THREAD_ADMINS);
        if(value == null){
            return admins;
        } else {
            String valueString = value.getValue();
            if(valueString == null) {
                return admins;
            } else {
                String[] array = valueString.split("-\\.-");
                for (String i : array) {
                    admins.add(i);
                }
                return admins;
            }
        }
    }

    /**
     * Sorts in place. The wrapper whose user isMe goes first, then the rest by name ignoring case,
     * with null names compared as "". Any exception from sorting is logged and not rethrown.
     */
    public static void sortList(List<MscChatUserWrapper> users) {
        Comparator<MscChatUserWrapper> comparator = (o1, o2) -> {
            if (o1.getUser().isMe()) {
                return -1;
            }
            if (o2.getUser().isMe()) {
                return 1;
            }
            String name1 = o1.getName() != null ? o1.getName() : "";
            String name2 = o2.getName() != null ? o2.getName() : "";
            return name1.compareToIgnoreCase(name2);
        };

        try {
            Collections.sort(users, comparator);
        } catch (Exception e) {
            Logger2.errorWithTag("ChatContacts", "Error", e);
        }
    }

    /**
     * Keeps only threads that ChatManager.isThreadVisible accepts. For each one it deletes, from
     * the database and from the local list, the messages older than the passenger's clear date,
     * then decides whether to wrap the thread.
     */
    public static List<MscThreadWrapper> wrapToThreadList(List<Thread> threads){
        List<MscThreadWrapper> mscThreads = new ArrayList<>();

        for(Thread thread : threads){
            if(ChatManager.isThreadVisible(thread)){
                DeleteThreadDate deleteThreadDate = null;
                try {
                    deleteThreadDate = MscApplication.getRoomDataBaseInstance().getDeleteThreadDateDao().findByPassengerAndThread(MscApplication.getLoggedAccount().identity.getPassengerId(), thread.getEntityID());
                } catch (Exception e) {
                    Logger2.error("get delete thread date", e);
                }

                // The delete date is looked up again here for each thread, independent of the one
                // each wrapper loads in its constructor.
                List<Message> originalMessages = thread.getMessages();
                if(deleteThreadDate != null){
                    Iterator<Message> iterator = originalMessages.iterator();
                    while (iterator.hasNext()) {
                        Message message = iterator.next();
                        // A message whose date cannot be read or deleted is logged and kept.
                        try {
                            Date messagedate = message.getDate().toDate();
                            if (deleteThreadDate.getDeleteDate().after(messagedate)) {
                                DaoCore.deleteEntity(message);
                                iterator.remove();
                            }
                        } catch (Exception e) {
                            Logger2.logException(e);
                        }
                    }
                }

                // A group that was never cleared is listed even with no messages. Any other thread
                // needs at least one message left. For example, a one-to-one thread whose messages
                // all predate its clear date is dropped.
                if((thread.typeIs(ThreadType.f) && deleteThreadDate == null) || !originalMessages.isEmpty()){
                    mscThreads.add(builder(thread));
                }
            }
        }

        return mscThreads;
    }

    /**
     * Does nothing when more than one admin is known. Otherwise it sorts the thread users (self
     * first, then by name) and grants ownership to the first one that is not self and is in
     * participants. With participants still empty, no owner is chosen.
     */
    public void chooseNewOwner(){
        if(this.admins.size() > 1){
            return;
        }

        List<MscChatUserWrapper> wrappers = MscChatUserWrapper.wrapToUserList(this.thread.getUsers());
        sortList(wrappers);

        for(MscChatUserWrapper wrapper : wrappers){
            if(!wrapper.getUser().isMe() && this.participants.contains(wrapper.getUser().getEntityID())){
                ArrayList<User> data = new ArrayList<>();
                data.add(wrapper.getUser());
                this.setOwner(data);
                break;
            }
        }

    }

    // Admins are stored as a "-.-"-separated list; an empty list clears the value.
    private void saveAdminsMetaValue(List<String> newAdmins){
        String adminsString = null;
        if(newAdmins.isEmpty()){
            adminsString = null;
        } else {
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < newAdmins.size(); i++){
                if(i > 0){
                    builder.append("-.-");
                }
                builder.append(newAdmins.get(i));
            }
            adminsString = builder.toString();
        }
        this.thread.setMetaValue(THREAD_ADMINS, adminsString);

    }

    /**
     * Starts or answers a refresh with a callback that ignores the result.
     */
    public void forceRefreshPartecipants(){
        this.forceRefreshPartecipants(val -> {
        });
    }

    /**
     * gotResponse has three states. Null means a new task was started and the callback is queued
     * for onPostExecute. True or false is the current removed flag, returned at once for non-group
     * threads or while a task is already running. If execute throws, the callback gets false.
     */
    public void forceRefreshPartecipants(Response.Listener<Boolean> loginCallback){

        Boolean gotResponse = false;

        if(this.isGroup()){
            if(this.asynk == null || !this.asynk.isStarted()){
                this.asynk = new RefreshPartecipantsAsynk();
            }
            if(!this.asynk.isStarted()){
                try {
                    this.asynk.execute();
                    gotResponse = null;
                    // execute runs onPreExecute synchronously on the calling thread, so started is
                    // already true here and addListener queues the callback instead of answering
                    // it immediately.
                    this.asynk.addListener(loginCallback);
                } catch (Exception e){
                        Logger2.errorWithTag("ThreadWrapper", "error in start asynk: ", e);
                        gotResponse = false;
                }
            } else {
                gotResponse = this.removed;
            }
        } else {
            gotResponse = this.removed;
        }

        if(gotResponse != null){
            loginCallback.onResponse(gotResponse);
        }

    }

    /**
     * Includes the user's own entry unless the user was removed from the group.
     */
    public void getAllUsers(Response.Listener<List<User>> userCallback){
        this.getUsers(!this.removed, userCallback);
    }

    public Date getCreationDate(){
        return this.thread.getCreationDate();
    }

    public DeleteThreadDate getDeleteThreadDate(){
        return this.deleteThreadDate;
    }

    public String getDisplayName() {
        return this.thread.getDisplayName();
    }

    public Date getLastMessageAddedDate(){
        return this.thread.getLastMessageAddedDate();
    }

    /**
     * Removes admins from the getUsers result. isAdmin can start a background refresh while admins
     * is empty.
     */
    public void getMembers(Response.Listener<List<User>> userCallback) {
        this.getUsers(users -> {
            List<User> changedUsers = new ArrayList<>();
            for (User user : users) {
                if(!this.isAdmin(user)){
                    changedUsers.add(user);
                }
            }
            userCallback.onResponse(changedUsers);
        });
    }

    public String getName() {
        return this.thread.getName();
    }

    /**
     * Returns the first thread user that is not isMe, or null when there is none.
     */
    public User getOtherUser(){
        for(User user : this.thread.getUsers()){
            if(!user.isMe()){
                return user;
            }
        }
        return null;
    }

    public Thread getThread() {
        return this.thread;
    }

    /**
     * Same as getUsers(false, ...), so the user's own entry is left out.
     */
    public void getUsers(Response.Listener<List<User>> userCallback){
        this.getUsers(false, userCallback);
    }

    /**
     * For groups with no participants loaded, it returns the named thread users. With participants
     * loaded, it resolves each other participant ID through ChatManager and answers on the main
     * thread once all are done. Non-group threads return every thread user, and includeSelf is not
     * applied.
     */
    public void getUsers(boolean includeSelf, Response.Listener<List<User>> userCallback) {

        if(this.thread.typeIs(ThreadType.f)){

            List<User> contacts = new ArrayList<>();
            boolean includeSelfFlag = includeSelf;
            // A removed user never gets their own entry back, even when includeSelf is true.
            if(includeSelf && this.removed){
                includeSelfFlag = false;
            }

            if(this.participants.isEmpty()){
                for (User user : this.thread.getUsers()) {
                    if(!includeSelfFlag && user.isMe()){
                        continue;
                    }
                    // Users with no name are left out here, and the same check applies to resolved
                    // participants below.
                    if(user.getName() == null){
                        continue;
                    }

                    contacts.add(user);
                }
                userCallback.onResponse(contacts);
            } else {
                final User currentUser = ChatSDK.k();

                // Each other participant is resolved asynchronously; the callback runs once all are done.
                List<Completable> completables = new ArrayList<>();
                boolean finalIncludeSelf = includeSelfFlag;
                for(String userEntityID : this.participants){
                    // The user from ChatSDK.k() is matched by entity ID and added directly rather
                    // than resolved.
                    if(userEntityID.equals(currentUser.getEntityID())){
                        if(finalIncludeSelf){
                            contacts.add(currentUser);
                        }
                    } else {
                        completables.add(Completable.create(complete -> {
                            ChatManager.createUserFromEntityId(userEntityID, user -> {
                                // A participant that resolves to null or to a nameless user is
                                // dropped, but onComplete still runs so the merge can finish.
                                if(user != null && user.getName() != null){
                                    contacts.add(user);
                                }
                                complete.onComplete();
                            });
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()));
                    }
                }

                // With no other participants, the merged list is empty and completes at once.
                // Contacts are added in resolution order, not participant order. An error goes to
                // ChatSDK.s, and the callback is not called.
                Completable.merge(completables)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                                    Logger2.warn("Chat Manager getBlockedContacts complete");

                                    userCallback.onResponse(contacts);
                                },
                                throwable -> {
                                    ChatSDK.s(throwable);
                                });

            }
        } else {
            userCallback.onResponse(this.thread.getUsers());
        }
    }

    /**
     * A removed user is never an admin. Otherwise it checks the user from ChatSDK.k().
     */
    public boolean isAdmin(){
        if(this.removed){
            return false;
        }
        return this.isAdmin(ChatSDK.k());
    }

    /**
     * When admins is empty this may start an asynchronous refresh, but the answer uses the current
     * list. So the first call can return false until the refresh finishes.
     */
    public boolean isAdmin(User user){
        if(this.admins.isEmpty()){
            this.refreshPartecipants();
        }
        return this.admins.contains(user.getEntityID());
    }

    /**
     * Groups always return true. For one-to-one threads it returns true when there is no other
     * user or when the other user's ID appears in ChatSDK.h().b(). Otherwise it returns
     * ChatSDK.f().a for that ID.
     */
    public boolean isFromAddedContactOrBlocked(){
        if(this.thread.typeIs(ThreadType.f)){
            return true;
        } else {
            User otherUser = this.getOtherUser();
            if(otherUser == null){
                return true;
            }
            for(User c : ChatSDK.h().b()){
                if(c.getEntityID().equals(otherUser.getEntityID())){
                    return true;
                }
            }
            return ChatSDK.f().a(otherUser.getEntityID());
        }
    }

    /**
     * Groups, and threads with no other user, return false. Otherwise the result comes from
     * ChatManager.isUserDisembarked.
     */
    public boolean isFromDisembarkedUser(){
        if(this.thread.typeIs(ThreadType.f)){
            return false;
        } else {
            User otherUser = this.getOtherUser();
            if(otherUser == null){
                return false;
            }
            return ChatManager.isUserDisembarked(otherUser);
        }
    }


    public boolean isGroup(){
        return this.thread.typeIs(ThreadType.f);
    }

    /**
     * For example, with admins [x], isOnlyAdmin(x) is true. With admins [x, y] it is false.
     */
    public boolean isOnlyAdmin(User user){

        return this.isAdmin(user) && this.admins.size() <= 1;
    }

    /**
     * A refresh starts only for a group that is not removed and has no participants yet. This
     * stops repeated fetches once members are known or after removal.
     */
    private void refreshPartecipants(){
        if(this.participants.isEmpty() && this.isGroup() && !this.removed){
            Logger2.warnWithTag("MSCThreadWrapper", "force refresh partecipants");
            this.forceRefreshPartecipants();
        } else {
            Logger2.warnWithTag("MSCThreadWrapper", "don't force refresh partecipants");
        }
    }

    public boolean isRemoved() {
        return this.removed;
    }

    /**
     * Groups answer through a refresh with the removed flag. Other threads answer false at once.
     */
    public void isRemovedFromGroup(Response.Listener<Boolean> response) {
        if(this.isGroup()) {
            this.forceRefreshPartecipants(response);
        } else {
            response.onResponse(false);
        }
    }

    /**
     * Groups use the default group drawable, or load the relative image URL when StringChecker.a
     * rejects it. One-to-one threads go through ThreadImageBuilder: one callback loads a URI, and
     * the other loads the thread's image URL, both with the check-in icon as fallback.
     */
    public void loadImage(ImageView imageView){
        if(this.isGroup()){
            if(StringChecker.a(this.thread.getImageUrl())){
                imageView.setImageResource(R.drawable.chat_groups_default);
            } else {
                ImageLoader.loadUrlRelative(imageView, this.thread.getImageUrl(), R.drawable.chat_groups_default, R.drawable.chat_groups_default, false);
            }
        } else {
            ThreadImageBuilder
                    .i(imageView.getContext(), this.thread)
                    .n(uri -> ImageLoader.loadUri(imageView, uri, R.drawable.icon_user_check_in, R.drawable.icon_user_check_in),
                            e -> ImageLoader.loadUrlRelative(imageView, this.thread.getImageUrl(), R.drawable.icon_user_check_in, R.drawable.icon_user_check_in, false));
        }
    }

    /**
     * Converts each user's entity ID to a JID, skipping and logging any that fail. It grants
     * ownership to all of them, then appends the room's current owner JIDs to admins. The meta
     * value is not written here; the next refresh writes it.
     */
    public void setAffiliation(List<User> users) {
        MultiUserChat multiUserChat = XMPPManager.Y().j.y(this.thread.getEntityID());
        List jids = new ArrayList<>();
        for (User user : users) {
            try {
                jids.add(JidCreate.from(user.getEntityID()));
            } catch (Exception e) {
                Logger2.errorWithTag("ChatManager", "Error", e);
            }
        }
        try {
            multiUserChat.grantOwnership(jids);
            List<Affiliate> affiliates = multiUserChat.getOwners();
            for(Affiliate affiliate : affiliates){
                this.admins.add(affiliate.getJid().toString());
            }
        } catch (Exception e) {
            Logger2.errorWithTag("ChatManager", "Error", e);
        }
    }

    public void setName(String name) {
        this.thread.setName(name);
        this.thread.update();
    }

    public void setOwner(List<User> users) {
        this.setAffiliation(users);
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /**
     * started is true from onPreExecute until the end of onPostExecute. completedFirstTime marks
     * one finished run. fetchFailed tells a failed fetch apart from a room that really has no
     * affiliates.
     */
    private class RefreshPartecipantsAsynk extends AsyncTask<Void, Void, List<Affiliate>> {

        private boolean started = false;
        private boolean completedFirstTime = false;
        private boolean fetchFailed = false;

        private List<Response.Listener<Boolean>> listeners = new ArrayList<>();

        public RefreshPartecipantsAsynk() {

        }

        /**
         * Null callbacks are ignored. If the task is idle and has finished once, the callback gets
         * the removed flag at once. Otherwise it waits for onPostExecute.
         */
        public void addListener(Response.Listener<Boolean> callback){
            if(callback == null){
                return;
            }
            if(this.listeners == null){
                this.listeners = new ArrayList<>();
            }
            Logger2.warnWithTag("ThreadWrapper", "Adding listener, refresh started? " + (this.started ? "YES" : "NO"));
            if(!this.started && this.completedFirstTime){
                callback.onResponse(MscThreadWrapper.this.removed);
            } else {
                this.listeners.add(callback);
            }
        }

        @Override
        protected List<Affiliate> doInBackground(Void... voids) {
            MultiUserChat multiUserChat = XMPPManager.Y().j.y(MscThreadWrapper.this.thread.getEntityID());
            List<Affiliate> afffiliates = new ArrayList<>();
            try {
                afffiliates.addAll(multiUserChat.getOwners());
                afffiliates.addAll(multiUserChat.getMembers());
                MscThreadWrapper.this.removed = false;
            } catch (XMPPException.XMPPErrorException e){
                Logger2.errorWithTag("ThreadWrapper", "error in get group affiliates, xmpp error: ", e);
                if (e.getStanzaError().getType().equals(StanzaError.Type.AUTH)) {
                    MscThreadWrapper.this.removed = true;
                } else {
                    this.fetchFailed = true;
                }
            } catch (Exception e) {
                Logger2.errorWithTag("ThreadWrapper", "error in get group affiliates: ", e);
                this.fetchFailed = true;
            }

            return afffiliates;
        }

        public boolean isStarted() {
            return this.started;
        }

        @Override
        protected void onPostExecute(List<Affiliate> affiliates) {
            super.onPostExecute(affiliates);
            Logger2.warnWithTag("ThreadWrapper", "Update refresh info in post execute. "+"Thread: " + MscThreadWrapper.this.thread.getEntityID());


            if(affiliates.isEmpty()){
                if(!this.fetchFailed) {
                    MscThreadWrapper.this.removed = true;
                }
                MscThreadWrapper.this.admins = MscThreadWrapper.this.getAdminsMetaValue();
            } else {
                MscThreadWrapper.this.participants = new ArrayList<>();
                MscThreadWrapper.this.admins = new ArrayList<>();
                for (Affiliate affiliate : affiliates) {
                    if(affiliate.getAffiliation().equals(MUCAffiliation.owner)) {
                        MscThreadWrapper.this.admins.add(affiliate.getJid().toString());
                    }
                    MscThreadWrapper.this.participants.add(affiliate.getJid().toString());
                    // Unknown affiliates are resolved asynchronously. They join the thread and
                    // threadUsers only if resolution returns a user, so they may still be missing
                    // when the listeners below run.
                    if(!MscThreadWrapper.this.threadUsers.contains(affiliate.getJid().toString())) {
                        ChatManager.createUserFromEntityId(affiliate.getJid().toString(), user -> {
                            if(user != null) {
                                MscThreadWrapper.this.thread.addUser(user);
                                MscThreadWrapper.this.threadUsers.add(user.getEntityID());
                            }
                        });
                    }
                }
                MscThreadWrapper.this.saveAdminsMetaValue(MscThreadWrapper.this.admins);
            }
            for(Response.Listener<Boolean> listener: this.listeners) {
                listener.onResponse(MscThreadWrapper.this.removed);
            }
            // Clearing the listeners stops a later run from answering them again. Resetting
            // started lets forceRefreshPartecipants build a fresh task, and lets addListener
            // answer at once.
            this.listeners = new ArrayList<>();
            this.started = false;
            this.completedFirstTime = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.started = true;
        }
    };
}

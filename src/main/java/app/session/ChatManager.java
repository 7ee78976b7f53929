/*
 * Manages the chat session. It fetches chat credentials from the backend through ShipApiClient,
 * configures the chat SDK when first needed, and logs in to the XMPP server. Once logged in, it
 * sends the SDK's event streams out to four keyed listener maps and attaches raw stanza listeners
 * for messages and presences. The shared state is the stored login response, the authenticating
 * and authenticated flags, historyPending, the pending AuthCallbacks and the push token. A backend
 * login must be merged into loginResponse before authenticate; without one, authenticate runs the
 * failure action at once. The static methods give screens one shared instance to call.
 */
package app.session;

import android.app.Activity;
import android.text.TextUtils;

import co.weldania.core.dao.User;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.Configuration;
import co.weldania.core.session.StorageManager;
import co.weldania.core.types.AccountDetails;
import co.weldania.core.utils.DisposableList;
import co.weldania.xmpp.XMPPManager;
import co.weldania.xmpp.connection.MscXMPPTCPConnection;
import co.weldania.xmpp.handlers.XMPPCoreHandler;
import co.weldania.xmpp.handlers.XMPPNetworkAdapter;
import co.weldania.xmpp.listeners.XMPPMessageListener;
import co.weldania.xmpp.ui.XMPPInterfaceAdapter;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.instantMessaging.ChatUserStatus;
import com.accenture.msc.model.instantMessaging.ChatUsersStatus;
import com.accenture.msc.model.instantMessaging.ChatUsersStatusRequest;
import com.accenture.msc.model.instantMessaging.DeleteThreadDate;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.account.TaggedRequest;

import app.chat.ChatGroupHelper;

import app.common.BaseApplication;
import app.common.BaseFragment;

import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.notification.NotificationCenter;

import app.network.PresenterOwner;

import app.xmpp.stanzas.DisableNotificationsIQ;
import app.xmpp.stanzas.PushEnableIQ;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.xmlpull.v1.XmlPullParser;

/**
 * The current activity from ActivityTracker is used for toasts, dialogs, UI-thread callbacks and
 * the SDK configuration. As a TokenListener, the manager hears about push token changes through
 * onTokenChanged.
 */
public class ChatManager extends ActivityTracker implements PresenterOwner<ShipApiClient>, PushTokenManager.TokenListener {

    /**
     * Receives the Rx subscriptions made by the login event routing, stanza processing and group
     * refreshes. The static startChat(boolean) reaches the shared instance's list through
     * getDisposables.
     */
    private final DisposableList disposables;
    /**
     * The stanza listeners this manager added to the XMPP connection. onAfterLogin removes them
     * before adding fresh ones, and resetSession(true) removes them from the connection.
     */
    private final List<StanzaListener> stanzaListeners;
    /**
     * Listener maps keyed by caller-chosen strings. Putting the same key again replaces the
     * earlier listener, so a key holds at most one listener per map. They are filled and emptied
     * only through the static put and remove methods.
     */
    private final HashMap<String, MessageListener> messageListeners;
    private final HashMap<String, ThreadListener> threadListeners;
    private final HashMap<String, ContactListener> contactListeners;
    private final HashMap<String, PresenceListener> presenceListeners;
    private ShipApiClient chatComponent;
    /**
     * The backend answer holding the chat username, password and flags. It is replaced only
     * through mergeLoginResponse or cleared by resetSession(true). While it is null, authenticate
     * cannot start a login.
     */
    private LoginChatResponse loginResponse;
    /**
     * True from the start of the SDK login until its doFinally. An authenticate call made in that
     * window only shows its spinner and returns.
     */
    private boolean authenticating;
    /**
     * When true, onAfterLogin syncs contacts and joins rooms. resetSession sets it back to true;
     * onAuthComplete clears it.
     */
    private boolean historyPending;
    /**
     * Set by initChatSdk only after the whole SDK configuration succeeded.
     */
    private boolean chatReady;
    /**
     * Callbacks of the last authenticate call that passed a fragment. They are set to null once
     * success or failure has been reported to them.
     */
    private AuthCallbacks authTask;
    /**
     * Last push token received. It is used both to enable pushes (sendPushToken) and to disable
     * them (removePushToken).
     */
    private String pushToken;
    /**
     * Ship-side statuses from login, keyed by passenger chat id.
     */
    private HashMap<String, ChatUserStatus> passengerStatuses;
    /**
     * Copied from loginResponse.registered() when login completes. Only resetSession(true) sets it
     * back to false.
     */
    private boolean authenticated;

    /**
     * Starts unconfigured and unauthenticated with history pending, so the first successful login
     * runs the contact and room sync in onAfterLogin.
     */
    public ChatManager(MscApplication appContext) {
        super(appContext);
        disposables = new DisposableList();
        authenticating = false;
        stanzaListeners = new ArrayList<>();
        historyPending = true;
        chatReady = false;
        pushToken = null;
        messageListeners = new HashMap<>();
        threadListeners = new HashMap<>();
        contactListeners = new HashMap<>();
        presenceListeners = new HashMap<>();
        passengerStatuses = new HashMap<>();
        authenticated = false;
    }

    /**
     * Accepts normal or chat messages that carry either a body or an XHTML-IM html extension, that
     * is, messages with displayable content.
     */
    private static final StanzaFilter messageFilter = new AndFilter(
            MessageTypeFilter.NORMAL_OR_CHAT,
            new OrFilter(MessageWithBodiesFilter.INSTANCE, new StanzaExtensionFilter("html", "http://jabber.org/protocol/xhtml-im")));

    /**
     * Adds Smack's FROM_ANY_JID condition, so only content messages that have a from address reach
     * onMessageStanza.
     */
    private static final StanzaFilter messageFromAnyFilter = new AndFilter(messageFilter, FromTypeFilter.FROM_ANY_JID);

    /**
     * markTrue, markTrueAt, markFalse and markFalseWithError are the per-task hooks of loadUsers
     * and deleteThreads. Each one stores an outcome in the aggregator under the task's index.
     */
    private static void markTrue(TaskAggregator agg, int taskId) {
        agg.setResult(taskId, true);
    }

    private static void markFalseWithError(TaskAggregator agg, int taskId, Throwable e) {
        agg.setResult(taskId, false);
    }

    /**
     * Response callback of the DisableNotificationsIQ sent by removePushToken. It only logs the
     * answer.
     */
    private static void onPushTokenRemoved(Stanza s) {
        Logger2.warnWithTag("Push Token Remove", "Response: " + s.toString());
    }

    private static void markFalse(TaskAggregator agg, int taskId) {
        agg.setResult(taskId, false);
    }

    private static void markTrueAt(TaskAggregator agg, int taskId) {
        agg.setResult(taskId, true);
    }

    /**
     * Success callback of the completable that startChat(boolean) subscribes to after clearing the
     * chat database.
     */
    private static void onLogoutComplete() {
        Logger2.warnWithTag("ChatManager", "Logout complete");
    }

    /**
     * Response callback of the PushEnableIQ. Any response stanza is taken as a registration and
     * recorded on the current login response, and mergeLoginResponse carries that flag over to
     * later responses.
     */
    private void onPushTokenSet(Stanza s) {
        Logger2.warnWithTag("Push Token Set Response", s.toString());
        if (loginResponse != null) {
            loginResponse.setPushTokenRegistered(true);
        }
    }

    /**
     * Receives the name read for a group thread. It saves and announces the name only when the
     * name is non-empty and differs from the stored one. For example, a thread named "Deck 5" that
     * receives "Deck 5" stays untouched, while receiving "Deck 6" updates the row and emits one
     * event.
     */
    private static void applyGroupName(co.weldania.core.dao.Thread thread, String name) {

        if (name != null && !name.isEmpty()) {
            Logger2.warn("Group name is: " + name);

            if (!name.equals(thread.getName())) {

                thread.setName(name);

                thread.update();

                Logger2.warnWithTag("ChatManager", "throw update for change name");
                // An event built from the updated thread is emitted with onNext, so subscribers to
                // that stream see the new name.
                NetworkEvent e = NetworkEvent.q(thread);
                ChatSDK.l().b().onNext(e);

            }
        }
    }

    /**
     * A failure while reading the room name is only logged, and the thread keeps its old name.
     */
    private static void onGroupNameError(Throwable e) {
        Logger2.debug("Error in get name");
    }

    /**
     * Callback of requestGroupVcard: the thread event goes out only when the helper reports a
     * change. changed must not be null, because unboxing null throws a NullPointerException.
     */
    private static void applyGroupImage(co.weldania.core.dao.Thread thread, Boolean changed) {

        if (changed) {


            Logger2.warnWithTag("ChatManager", "throw update for change image");
            NetworkEvent e = NetworkEvent.q(thread);
            ChatSDK.l().b().onNext(e);
        }
    }

    /**
     * Called after a single user's vCard reload in processIncomingStanza. Each contact listener
     * gets a new ContactsUpdated event carrying mainUser, the stored user that the reload started
     * from.
     */
    private void notifyContactsUpdated(User mainUser, User user) {

        for (ContactListener c : contactListeners.values()) {
            c.onContactEvent(new NetworkEvent(EventType.ContactsUpdated, null, null, mainUser));
        }

    }

    /**
     * Handles each presence or message stanza off the main thread. A subscription request is
     * answered first. Then avatar-update or self-presence stanzas from a room refresh that group
     * thread, and an avatar update from a single user reloads that user's vCard. Any other stanza
     * is checked for a pubsub event whose messages-node items are handed back to the connection's
     * parser.
     */
    private void processIncomingStanza(Stanza stanza, io.reactivex.CompletableEmitter emitter) {

        try {

            Logger2.warn(stanza.toString());

            org.jxmpp.jid.Jid from = stanza.getFrom();

            Logger2.warnWithTag("ChatManager", "Incoming Presence/Message from: " + from.toString() + ", stanzaId: "
                            + stanza.getStanzaId());

            // Runs for every stanza, but does nothing unless the stanza is a presence of type
            // subscribe.
            ChatManager.onSubscriptionRequest(stanza);

            boolean is_request_vcard = ChatGroupHelper.hasAvatarUpdate(stanza);
            Logger2.warnWithTag("ChatManager", "Is request updateVCard: " + is_request_vcard);

            boolean is_request_update_contact = ChatGroupHelper.isSelfPresence(stanza);
            Logger2.warnWithTag("ChatManager", "Is request update contact: " + is_request_update_contact);

            // The two checks are made independently on the same stanza. When both are true, the
            // room branch does the vCard refresh and also sends the thread event.
            if (is_request_vcard || is_request_update_contact){

                // A non-null MultiUserChat from this lookup on the sender address selects the
                // group branch. A null result falls through to the single-user branch.
                MultiUserChat mc = XMPPManager
                        .Y()
                        .j
                        .y(from.toString());


                if (mc != null){

                    // Uses the room's bare JID without the occupant resource. If no thread
                    // matches, nothing is refreshed.
                    co.weldania.core.dao.Thread thread = StorageManager.i()
                            .e(mc.getRoom().asBareJid().toString());



                    if (thread != null) {
                        if (is_request_vcard) {

                            // Name and image are refreshed separately. The subscription's value
                            // goes to applyGroupName as the new name and errors are only logged;
                            // requestGroupVcard reports whether the image changed.
                            disposables.a(XMPPManager
                                    .Y()
                                    .j
                                    .A(mc)
                                    .subscribe(xmlVCard -> applyGroupName(thread, xmlVCard), ChatManager::onGroupNameError));

                            ChatGroupHelper.requestGroupVcard(thread, b -> applyGroupImage(thread, b));

                        }


                        // Both vCard requests finish later, but for a self presence the thread
                        // event is sent at once.
                        if (is_request_update_contact) {
                            Logger2.warnWithTag("ChatManager", "throw update for list contacts");
                            NetworkEvent e = NetworkEvent.q(thread);
                            ChatSDK.l().b().onNext(e);
                        }
                    }

                } else {

                    // Outside a room only the avatar case acts. A self presence from a sender that
                    // is not a room changes nothing.
                    if (is_request_vcard){

                        // The full sender address, resource included, is what storage is asked
                        // for. If no user comes back, nothing happens.
                        User user = StorageManager.i().b(from.toString(), User.class);

                        if (user != null) {

                            // The stored avatar hash is cleared and saved before the forced vCard
                            // reload. Contact listeners hear about it only after the reload
                            // succeeds.
                            user.setAvatarHash(null);

                            user.update();

                            ChatManager.refreshUserVCard(user, true, updatedUser -> notifyContactsUpdated(user, updatedUser));
                        }
                    }
                }
            } else {

                // Pubsub event extension. Only the items of the node
                // urn:xmpp:mucsub:nodes:messages are used; other nodes and other item types are
                // skipped.
                ExtensionElement ext = stanza.getExtension("http://jabber.org/protocol/pubsub#event");
                if (ext instanceof EventElement) {

                    EventElement event = (EventElement) ext;
                    for (ExtensionElement nodeExtension : event.getExtensions()) {
                        // loop through nodes, keep only the messages node

                        if (nodeExtension instanceof ItemsExtension &&
                                ((ItemsExtension)nodeExtension).getNode().equals("urn:xmpp:mucsub:nodes:messages")) {

                            for (ExtensionElement itemExtension : ((ItemsExtension) nodeExtension).getExtensions()) {
                                // loop through items in node
                                if (itemExtension instanceof PayloadItem) {
                                    PayloadItem payload = (PayloadItem) itemExtension;

                                    ExtensionElement forwardedMessage = payload.getPayload();

                                    // Payloads that are not SimplePayload are skipped.
                                    if (forwardedMessage instanceof SimplePayload) {

                                        SimplePayload simpleModifyDateStart = (SimplePayload) forwardedMessage;

                                        // The payload is serialised back to XML and passed to the
                                        // connection as a pull parser through its a(parser)
                                        // method.
                                        XmlPullParser parser = PacketParserUtils.getParserFor(simpleModifyDateStart.toXML(null));

                                        MscXMPPTCPConnection connection = XMPPManager
                                                .Y()
                                                .t();

                                        connection.a(parser);
                                    }

                                }

                            }

                        }

                    }

                }

            }



        } catch (final Exception e) {
            Logger2.errorWithTag("ChatManager", "Exception: ", e);
        }
        // Completes even after an exception, so errors from this processing never reach the
        // subscribe error handler.
        emitter.onComplete();
    }

    private static void onStanzaParsed() {
        Logger2.warn("Chat Manager Message/Presence Parser complete");
    }

    /**
     * Shares a name with the screen-facing startChat(Fragment, String) but does something else. It
     * resets the shared manager's session, clearing everything when feedback is true. Then, if
     * chat is enabled and ChatSDK.e().d() is true, it wipes the local chat database and subscribes
     * on the main thread to ChatSDK.e().a(), with the outcome only logged.
     */
    public static void startChat(final boolean feedback) {
        // Returns before anything else when there is no shared manager.
        if (MscApplication.getAnalyticsHelper() == null) return;
        MscApplication.getAnalyticsHelper().resetSession(feedback);
        if (MscApplication.getConfiguration().isChatAbilitate()) {
            try {
                if (ChatSDK.e().d()) {
                    ChatManager.clearChatDatabase();
                    MscApplication.getAnalyticsHelper().getDisposables().a(
                            ChatSDK.e().a().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ChatManager::onLogoutComplete, ChatManager::logError)
                    );
                }

            } catch (Exception error) {
                logError(error);
            }

        }
    }

    /**
     * Success path of the SDK login in authenticate, observed on the main thread. The order of
     * steps matters: the first-login date is stored, a push token is requested, and the history
     * branch decides when onAuthComplete runs. Only then are the event subscriptions and stanza
     * listeners set up again, with the listeners from a previous login removed first so repeated
     * logins do not stack duplicate handlers.
     */
    private void onAfterLogin() {

        Logger2.warn("AFTERLOGIN: " + Thread.currentThread());
        Logger2.warnWithTag("Chat Manager", "Complete authentication.");
        final ChatManager manager = this;

        // When ChatSDK.k() returns null, the method stops here: no listeners are attached and
        // onAuthComplete never runs, so authenticated and historyPending keep their values.
        if (ChatSDK.k() == null) return;
        // Store the current date under the core handler's meta key if not set yet
        if (ChatSDK.k().metaValueForKey(XMPPCoreHandler.d) == null) {
            ChatSDK.k().setMetaValue(XMPPCoreHandler.d, DateUtils
                    .getDateTimeFormat()
                    .format(new Date()));
        }

        // Registers this manager, as PresenterOwner of ShipApiClient, with the booking manager.
        MscApplication.getBookingManager().addTokenListener(this);

        // The fetched token goes to onPushTokenReceived, which stores and sends it. onTokenChanged
        // handles later changes.
        PushTokenManager.fetchToken(manager::onPushTokenReceived);

        Response.Listener<Boolean> authCompleteAction = manager::onAuthComplete;


        // Threads of the ThreadType.d kind decide the wait. With none stored locally,
        // onAuthComplete runs only when syncContacts reports back. With some already stored, the
        // sync runs in the background and onAuthComplete runs at once. So a first login on an
        // empty database waits for the rooms to be joined, while a relogin with saved threads
        // finishes immediately.
        if (historyPending) {

            if (ChatSDK.x().c(ThreadType.d).isEmpty()) {

                Logger2.warn("Chat Manager non ho thread in db");

                ChatManager.syncContacts(authCompleteAction);

            } else {

                Logger2.warn("Chat Manager ho thread in db");

                ChatManager.syncContacts(ChatManager::logHistoryRequest);

                // historyPending is cleared by this call even though the background sync may still
                // be running.
                authCompleteAction.onResponse(false);
            }
        } else {
            Logger2.warn("Chat Manager non devo chiamare la history");
            authCompleteAction.onResponse(false);
        }

        disposables.b();

        // Each SDK event kind goes to one dispatcher. Message and thread-list changes go to
        // message listeners, thread detail changes to thread listeners, events passing
        // NetworkEvent.g() to contact listeners, and presence updates to presence listeners.
        disposables.a(
                ChatSDK.l().a().filter(NetworkEvent.j(
                        EventType.MessageAdded,
                        EventType.ThreadAdded,
                        EventType.ThreadRemoved,
                        EventType.ThreadLastMessageUpdated))
                        .subscribe(manager::dispatchMessageEvent)
        );

        disposables.a(
                ChatSDK.l().a().filter(NetworkEvent.i(EventType.ThreadDetailsUpdated))
                        .subscribe(manager::dispatchThreadEvent)
        );

        disposables.a(
                ChatSDK.l().a().filter(NetworkEvent.g())
                        .subscribe(manager::dispatchContactEvent)
        );

        disposables.a(
                ChatSDK.l().a().filter(NetworkEvent.i(EventType.UserPresenceUpdated))
                        .subscribe(manager::dispatchPresenceEvent)
        );

        // Presence and contact-list updates also go to onContactsUpdated, in addition to the
        // dispatcher subscriptions above.
        disposables.a(ChatSDK.l().a().filter(NetworkEvent.j(
                EventType.UserPresenceUpdated,
                EventType.ContactsUpdated
        )).subscribe(manager::onContactsUpdated));

        // The connection's old listeners are removed and the list emptied before two new listeners
        // are added. Content messages from any sender go to onMessageStanza, and every presence or
        // message goes to handlePresenceOrMessage, so a content message reaches both. Each handler
        // only schedules Rx work, which keeps the synchronous Smack callback short.
        for (StanzaListener l : stanzaListeners) {
            XMPPManager.Y().t().removeSyncStanzaListener(l);
        }
        stanzaListeners.clear();

        StanzaListener cistListener = manager::onMessageStanza;
        stanzaListeners.add(cistListener);
        XMPPManager.Y().t().addSyncStanzaListener(cistListener, messageFromAnyFilter);
        StanzaListener presenceMessageStanzaListener = manager::handlePresenceOrMessage;
        stanzaListeners.add(presenceMessageStanzaListener);
        XMPPManager.Y().t().addSyncStanzaListener(presenceMessageStanzaListener, new OrFilter(StanzaTypeFilter.PRESENCE, StanzaTypeFilter.MESSAGE));

    }

    /**
     * Replaces the stored login response but keeps the push-registered flag of the previous one,
     * so the flag set by onPushTokenSet survives a fresh backend answer. For example, if the old
     * response is registered and a new one arrives, the new one is marked registered too. A null
     * new response clears the stored one.
     */
    private void mergeLoginResponse(LoginChatResponse newResponse) {
        if (loginResponse != null && newResponse != null) {
            newResponse.setPushTokenRegistered(loginResponse.isPushTokenRegistered());
        }
        loginResponse = newResponse;
    }

    /**
     * The processing runs on the io scheduler and completion is observed on the main thread.
     * processIncomingStanza logs its own exceptions.
     */
    private void handlePresenceOrMessage(Stanza stanza) {

        disposables.a(
                io.reactivex.Completable.create(emitter -> processIncomingStanza(stanza, emitter))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(ChatManager::onStanzaParsed, ChatSDK::s));
    }

    /**
     * Screen-driven backend login with a spinner. It stores the answer and marks the account as
     * having opened chat. Then, depending on the status, it fetches the ship-side status of every
     * contact, hides the loader, or shows a failure dialog. It does not start the chat server
     * login itself.
     */
    public void login(BaseFragment fragment, final String title) {

        new SpinnerRequestListener<LoginChatResponse>(fragment) {
            {
                // A backend error tagged "590" only hides the progress indicator. This listener
                // registers no handling for other error tags.
                onError(
                        TaggedRequest.matchesAny("590"),
                        this::onLoginError
                );
            }

            private void onLoginError(Activity activity, VolleyError errorResponse, Response.ErrorListener errorListener) {

                FragmentHelper.hideProgress(fragment);
            }

            @Override
            public void onResponse(LoginChatResponse response) {
                super.onResponse(response);

                mergeLoginResponse(response);

                // The logged account is used without a null check, so this path needs a logged-in
                // account. The open-chat flag is written and persisted only when it was not
                // already set.
                final LoggedAccount accountDetails = MscApplication.getLoggedAccount();
                if (!accountDetails.identity.hasOpenChat()) {
                    accountDetails.identity.setOpenChat(true);
                    MscApplication.storeLoggedAccount(accountDetails);
                }

                // Switches on the merged field, which now holds this response.
                switch (ChatManager.this.loginResponse.getStatus()) {
                    case EXISTS:
                        // For an existing chat user, all contacts are wrapped and sent to the
                        // backend in one ChatUsersStatusRequest. The title is set again whether
                        // that request succeeds or fails.
                        new SpinnerRequestListener<ChatUsersStatus>(fragment) {
                            @Override
                            protected boolean submit() {
                                ChatManager.loadContacts(list -> this.requestUsersStatus((List) list));
                                return true;
                            }

                            private void requestUsersStatus(List<MscChatUserWrapper> list) {

                                getChatComponent()
                                        .getEventInfo()
                                        .getChatUsersStatus(new ChatUsersStatusRequest(list), this);
                            }

                            @Override
                            public void onResponse(ChatUsersStatus usersStatus) {
                                super.onResponse(usersStatus);
                                for (ChatUserStatus status : usersStatus.getChildren()) {
                                    // Each returned status is cached by passenger chat id, where a
                                    // later status for the same id replaces the earlier one, and
                                    // is also written onto the matching chat user.
                                    passengerStatuses.put(status.getPassengerChatId(), status);
                                    ChatManager.saveChatUserStatus(status);
                                }
                                FragmentHelper.setTitle(fragment, title);
                            }

                            @Override
                            public void onErrorResponse(VolleyError errorResponse) {
                                super.onErrorResponse(null);
                                FragmentHelper.setTitle(fragment, title);
                            }
                        }.start();
                        return;
                    case NO_EXISTS:
                        FragmentHelper.hideLoader(fragment);
                        return;
                    // Any other status shows the login-failed dialog over the current activity.
                    default:
                        Activity activity = ChatManager.this.getCurrentActivity();
                        DialogHelper.createBuilder(activity)
                                .setMessage(R.string.chat_login_failed)
                                .setTitle(null)
                                .show();
                        return;
                }
            }

            @Override
            protected boolean submit() {
                getChatComponent().getEventInfo().loginChat(this);
                return true;
            }

        }.start();
    }

    /**
     * Refreshes the login response without touching the chat server. When chat is disabled, the
     * early null answer is taken only if a callback exists.
     */
    public void loadLoginResponse(ErrorAwareListener<LoginChatResponse> callback) {
        if (!MscApplication.getConfiguration().isChatAbilitate() && callback != null) {
            callback.onResponse(null);
            return;
        }
        getChatComponent().getEventInfo().loginChat(new ErrorAwareListener<LoginChatResponse>(LoginChatResponse.class, callback) {
            @Override
            public void onResponse(LoginChatResponse loginChatResponse) {
                mergeLoginResponse(loginChatResponse);

                if (callback != null) {
                    callback.onResponse(loginChatResponse);
                }
            }

            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                super.onErrorResponse(errorResponse);
                if (callback != null) {
                    callback.onErrorResponse(errorResponse);
                }
            }
        });
    }

    /**
     * Registers the stored push token with the chat server through a PushEnableIQ, and does
     * nothing when no token has been received. The answer is handled by onPushTokenSet. A failure
     * to send is only logged.
     */
    public void sendPushToken() {

        if (pushToken == null){
            Logger2.debugWithTag("Push Token Set", "Token null");
            return;
        }

        PushEnableIQ pushEnableIQ = new PushEnableIQ(pushToken, "com.example.chatapp");

        TextViewUtils.showToast(this.getCurrentActivity(), "Send Firebase Token: "+pushToken);

        try {
            XMPPManager.Y()
                    .t()
                    .sendIqWithResponseCallback(
                            pushEnableIQ,
                        this::onPushTokenSet
                    );

        } catch (Exception e) {
            Logger2.debugWithTag("What an exception!", e.getMessage());
        }
    }


    /**
     * Backend login followed by the chat server login. When chat is disabled, the callback gets
     * null and nothing else happens.
     */
    public void loginAndAuthenticate(ErrorAwareListener<LoginChatResponse> callback) {

        if (!MscApplication.getConfiguration().isChatAbilitate()) {
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }

        getChatComponent().getEventInfo().loginChat(new ErrorAwareListener<LoginChatResponse>(
                LoginChatResponse.class,
                callback) {


            private static void noOpSuccess() {}

            private static void noOpFailure() {}

            @Override
            public void onResponse(LoginChatResponse response) {

                mergeLoginResponse(response);
                if (callback != null) {
                    callback.onResponse(response);
                }
                // Empty actions and no fragment are passed, so only an AuthCallbacks left pending
                // by an earlier screen call hears the outcome of this login.
                ChatManager.this.authenticate(() -> noOpSuccess(), () -> noOpFailure(), null);
            }

            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                super.onErrorResponse(errorResponse);
                if (callback != null) {
                    callback.onErrorResponse(errorResponse);
                }
            }
        });
    }

    /**
     * Starts the SDK login with the stored credentials. The guards run in this order: the SDK is
     * configured (tried once more here), a login response exists (otherwise failureAction runs at
     * once), no login is running, and the user is not already authenticated. A fragment replaces
     * authTask with new callbacks; without one, any earlier authTask is reused and the given
     * actions are ignored.
     */
    public void authenticate(final io.reactivex.functions.Action successAction, final io.reactivex.functions.Action failureAction, final BaseFragment fragment) {
        if (!chatReady) {
            initChatSdk();
        }
        // If configuration fails, the method returns silently and neither action runs.
        if (!chatReady) {
            return;
        }
        final ChatManager manager = this;
        if (loginResponse == null) {
            try {
                // The failure action runs directly, without any spinner handling, because no
                // AuthCallbacks exist for this call yet.
                failureAction.run();
            } catch (Exception error) {
                logError(error);
            }
            return;
        }
        if (fragment != null) {
            authTask = new AuthCallbacks(successAction, failureAction, fragment);
        }
        if (authTask != null) {
            authTask.notifyStart();
        }
        // authTask has already been replaced above, so a screen that calls during a running login
        // gets its callbacks run when that login ends.
        if (authenticating) {
            Logger2.warnWithTag("Chat Manager", "autenticazione in corso.");
            return;
        }
        // Already authenticated: the pending callbacks get success at once, without another server
        // login.
        if (authenticated) {
            Logger2.warnWithTag("Chat Manager", "già autenticato");
            if (authTask != null) {
                authTask.runOnSuccess();
                authTask.notifyFinish();
                authTask = null;
            }
            return;
        }
        // The username and password of the login response are passed to AccountDetails.a.
        AccountDetails details = AccountDetails.a(loginResponse.getUsername(), loginResponse.getPassword());
        authenticating = true;

        Logger2.warnWithTag("Chat Manager", "start authentication.");
        // doFinally clears authenticating after either outcome, so a failed login can be retried
        // by the next call.
        ChatSDK.e()
                .b(details)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(manager::onAuthTaskComplete)
                .subscribe(manager::onAfterLogin, manager::onAuthError);
    }

    private void onAuthTaskComplete() {
        Logger2.warnWithTag("Cha tManager", "Authentication task complete");
        authenticating = false;
    }

    /**
     * On failure the spinner is hidden before the failure action runs, the reverse of
     * finishAuthTask's order. The pending callbacks are then dropped.
     */
    private void onAuthError(Throwable e) {
        logError(e);
        ChatSDK.s(e);
        if (authTask != null) {
            authTask.notifyFinish();
            authTask.runOnFailure();
            authTask = null;
        }
    }

    /**
     * Always marks history as pending, so the next login syncs again. With clearAll it also drops
     * authentication, cleans up the current SDK user if there is one, and removes this manager's
     * stanza listeners from the connection. The list keeps them, and the next onAfterLogin removes
     * them again. Any exception stops the remaining cleanup and is logged.
     */
    public void resetSession(boolean clearAll) {
        historyPending = true;
        if (clearAll) {
            authenticated = false;
            try {
                if (ChatSDK.k() != null) {
                    ChatSDK.k().setIsOnline(false);
                    // loginResponse is cleared before removePushToken runs, which reads only the
                    // push token and the user id.
                    loginResponse = null;
                    removePushToken(ChatSDK.k().getEntityID());
                    // Clearing the stored date lets onAfterLogin store a fresh one at the next
                    // login.
                    ChatSDK.k().setMetaValue(XMPPCoreHandler.d, null);
                }
                for (StanzaListener l : stanzaListeners) {
                    XMPPManager.Y().t().removeSyncStanzaListener(l);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Starts ChatSDK.f().b for every id at once. Task k of the aggregator records whether the k-th
     * id's call completed or failed. An empty list starts no call.
     */
    public void loadUsers(List<String> uidList, final io.reactivex.functions.Action onDoneAction) {
        TaskAggregator agg = new TaskAggregator(uidList.size()) {
            @Override
            protected void onAllCompleted() {
                if (onDoneAction != null) {
                    try {
                        onDoneAction.run();
                    } catch (Exception e) {
                        logError(e);
                    }

                }
            }
        };
        for (int i = 0; i < uidList.size(); i++) {
            // k is copied into an effectively final local so each lambda records its own index,
            // since Java lambdas cannot capture the changing loop variable.
            final int k = i;
            ChatSDK.f()
                    .b(uidList.get(i))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(() -> markTrue(agg, k), e -> markFalseWithError(agg, k, e));
        }
    }


    /**
     * Deletes without callbacks; see deleteThreadWithCallbacks.
     */
    public void deleteThread(final co.weldania.core.dao.Thread thread) {
        deleteThreadWithCallbacks(thread, null, null);
    }

    /**
     * Keeps one delete date per passenger and thread in the local database. The first delete
     * inserts a row; later deletes overwrite its date with now. Without a logged account or
     * identity, nothing is recorded.
     */
    private void recordThreadDeleteDate(final co.weldania.core.dao.Thread thread) {
        LoggedAccount account = MscApplication.getLoggedAccount();
        if (account != null && account.identity != null) {
            DeleteThreadDate date = MscApplication
                    .getRoomDataBaseInstance()
                    .getDeleteThreadDateDao()
                    .findByPassengerAndThread(
                            account.identity.getPassengerId(),
                            thread.getEntityID()
                    );
            if (date == null) {
                MscApplication
                        .getRoomDataBaseInstance()
                        .getDeleteThreadDateDao()
                        .insert(new DeleteThreadDate(
                                account.identity.getPassengerId(),
                                thread.getEntityID(),
                                new Date()
                        ));
            } else {
                date.setDeleteDate(new Date());
                MscApplication
                        .getRoomDataBaseInstance()
                        .getDeleteThreadDateDao()
                        .update(date);
            }
        }
    }

    /**
     * ChatSDK.x().b(thread) is subscribed on a new thread and observed on the main thread. Either
     * callback may be null. The Disposable from onSubscribe is not stored, so nothing in this
     * class cancels a running delete.
     */
    public void deleteThreadWithCallbacks(final co.weldania.core.dao.Thread thread, final Runnable onFailure, final Runnable onSuccess) {

        ChatSDK.x()
                .b(thread)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onComplete() {
                Logger2.warnWithTag("ChatManager", "Complete thread delete");
                // Recorded only after the SDK delete has completed. A failed delete records
                // nothing.
                recordThreadDeleteDate(thread);
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(Throwable error) {
                logError(error);
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
    }

    /**
     * Deletes every wrapped thread in parallel. Task k is set false on failure and true on
     * success, and onDoneAction runs from the aggregator's onAllCompleted.
     */
    public void deleteThreads(List<MscThreadWrapper> threadList, final io.reactivex.functions.Action onDoneAction) {
        TaskAggregator agg = new TaskAggregator(threadList.size()) {
            @Override
            protected void onAllCompleted() {
                if (onDoneAction != null) {
                    try {
                        onDoneAction.run();
                    } catch (Exception e) {
                        logError(e);
                    }

                }
            }
        };

        for (int i = 0; i < threadList.size(); i++) {
            final int k = i;
            deleteThreadWithCallbacks(
                    threadList.get(i).getThread(),
                    () -> markFalse(agg, k),
                    () -> markTrueAt(agg, k));
        }
    }

    /**
     * Push token callback. It is ignored when chat is disabled, the token is empty, or the token
     * equals the stored one. Otherwise the token is stored and sent only if ChatSDK.e().d() is
     * true; if not, it stays stored for a later sendPushToken.
     */
    @Override
    public void onTokenChanged(final String token) {
        if (!MscApplication.getConfiguration().isChatAbilitate()) {
            return;
        }
        if (!TextUtils.isEmpty(token) && !token.equals(pushToken)) {
            pushToken = token;
            try {
                if (ChatSDK.e().d()) {
                   sendPushToken();
                }
            } catch (Exception e) {
                Logger2.errorWithTag("ChatManager", "Exception: ", e);
            }
        }
    }



    /**
     * Unlike onTokenChanged, this sends whenever a non-null token arrives, even one equal to the
     * stored token.
     */
    private void onPushTokenReceived(String token) {

        Logger2.warnWithTag("Chat Manager", "send push token.");
        if (token != null) {
            pushToken = token;
            sendPushToken();
        }
    }

    /**
     * Success order: run the success action, hide the spinner, then forget the callbacks.
     */
    private void finishAuthTask() {
        if (authTask != null) {
            authTask.runOnSuccess();
            authTask.notifyFinish();
            authTask = null;
        }
    }



    /**
     * Completes the login started in onAfterLogin. The callbacks are finished on the UI thread
     * only when an activity is tracked; otherwise they stay pending for the next authenticate. If
     * loginResponse was cleared meanwhile, the NullPointerException is logged and authenticated
     * keeps its old value. historyPending is cleared in every case.
     */
    private void onAuthComplete(Boolean result) {
        try {

            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(() -> finishAuthTask());
            }

            authenticated = loginResponse.registered();

        } catch (Exception e) {
            logError(e);
        }
        historyPending = false;
    }

    /**
     * Callback of the background syncContacts used when threads already exist; it only logs.
     */
    private static void logHistoryRequest(Boolean result) {
        Logger2.warn("Send all history request");
    }

    /**
     * The four dispatch methods iterate a HashMap's values directly. A listener must not put or
     * remove entries in the same map while handling an event, because HashMap iteration fails
     * fast.
     */
    private void dispatchMessageEvent(NetworkEvent networkEvent) {
        for (MessageListener m : messageListeners.values()) {
            m.onMessageEvent(networkEvent);
        }
    }

    private void dispatchThreadEvent(NetworkEvent networkEvent) {
        for (ThreadListener m : threadListeners.values()) {
            m.onThreadEvent(networkEvent);
        }
    }

    private void dispatchContactEvent(NetworkEvent networkEvent) {
        for (ContactListener m : contactListeners.values()) {
            m.onContactEvent(networkEvent);
        }
    }

    private void dispatchPresenceEvent(NetworkEvent networkEvent) {
        for (PresenceListener m : presenceListeners.values()) {
            m.onPresenceEvent(networkEvent);
        }
    }

    /**
     * null is accepted and logged as a generic chat error at debug level; startChat's failure path
     * passes null.
     */
    public static void logError(Throwable t) {
        if (t == null) {
            Logger2.debugWithTag("ChatManager", "chat in Error");
        } else {
            Logger2.errorWithTag("ChatManager", "Error", t);
        }
    }

    /**
     * Sends the original event to every contact listener, not an event built from the reloaded
     * user.
     */
    private void dispatchContactsEvent(NetworkEvent networkEvent, User user) {
        for (ContactListener m : contactListeners.values()) {
            m.onContactEvent(networkEvent);
        }
    }

    /**
     * Reacts to presence and contact events using the user from the event's d field. With no user,
     * every contact's vCard is reloaded through loadUsersAsync. With a user, its avatar hash is
     * cleared and saved, a forced reload follows, and contact listeners get the original event
     * afterwards.
     */
    private void onContactsUpdated(NetworkEvent networkEvent) {
        User user = networkEvent.d;
        if (user == null) {
            ChatManager.loadUsersAsync();

        } else {
            user.setAvatarHash(null);
            networkEvent.d.update();

            ChatManager.refreshUserVCard(
                    networkEvent.d, true,
                    updatedUser -> dispatchContactsEvent(networkEvent, updatedUser)
            );
        }
    }

    /**
     * Result callback of notificationFromMessage, which receives either a value or an error. The
     * notification is posted over the current activity only when no error came back.
     */
    private void onNotificationSent(final MscNotification message, Throwable t) {
        if (t == null) {
            NotificationCenter.sendNotification(message, getCurrentActivity());
        }
    }

    /**
     * Handles content messages (see messageFromAnyFilter). Messages from a configured notification
     * sender become local notifications unless XMPPMessageListener.c(message) is true. Exceptions
     * are logged, and the emitter completes either way.
     */
    private void processMessage(Stanza stanza, io.reactivex.CompletableEmitter emitter) {

        try {

            Message xmppMessage = (Message) stanza;

            org.jxmpp.jid.Jid from = stanza.getFrom();

            Logger2.warnWithTag("ChatManager", "Incoming message from: " + from.toString() + ", messageId: "
                    + stanza.getStanzaId());

            // A message without a language gets "en" set on the stanza object itself before it is
            // used.
            if (xmppMessage.getLanguage() == null) {
                xmppMessage.setLanguage("en");
            }

            String fromJid = from.toString();

            if (MscApplication.getConfiguration().isNotificationSender(fromJid) &&
                    !XMPPMessageListener.c(xmppMessage)){
                disposables.a(NotificationCenter
                        .notificationFromMessage(xmppMessage)
                        .subscribe(this::onNotificationSent));
            }

        } catch (final Exception e) {
            Logger2.errorWithTag("ChatManager", "Exception: ", e);
        }
        emitter.onComplete();
    }


    private static void onMessageParsed() {
        Logger2.warn("ChatManager Message Parser complete");
    }

    /**
     * Each message is processed on a fresh thread from Schedulers.newThread, rather than on the io
     * pool that presences use.
     */
    private void onMessageStanza(Stanza stanza) {

        disposables.a(
                io.reactivex.Completable.create(emitter -> processMessage(stanza, emitter))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribe(ChatManager::onMessageParsed, ChatSDK::s));

    }

    /**
     * Asks BaseApplication.getPresenter(this) once and caches the result, so later calls return
     * the same object. The cast requires the registered presenter to be a ShipApiClient.
     */
    public ShipApiClient getChatComponent() {
        if (chatComponent == null) {
            chatComponent = (ShipApiClient) BaseApplication.getPresenter(this);
        }
        return chatComponent;
    }

    /**
     * These getters return the live fields, not copies, so changes made by callers affect dispatch
     * directly.
     */
    public HashMap<String, ContactListener> getContactListeners() {
        return contactListeners;
    }

    public HashMap<String, ChatUserStatus> getPassengerStatuses() {
        return passengerStatuses;
    }

    public DisposableList getDisposables() {
        return disposables;
    }

    public LoginChatResponse getLoginResponse() {
        return loginResponse;
    }

    public HashMap<String, MessageListener> getMessageListeners() {
        return messageListeners;
    }

    public HashMap<String, ThreadListener> getThreadListeners() {
        return threadListeners;
    }

    public HashMap<String, PresenceListener> getPresenceListeners() {
        return presenceListeners;
    }

    /**
     * Asks the server to disable pushes for this token and user through a DisableNotificationsIQ,
     * and is skipped when no token has been received. Both Errors and Exceptions thrown while
     * sending are caught and logged.
     */
    private void removePushToken(String userId) {

        if (pushToken == null){
            Logger2.debugWithTag("Push Token Remove", "Token null");
            return;
        }

        DisableNotificationsIQ iq = new DisableNotificationsIQ(pushToken, "com.example.chatapp", userId);

        try {
            XMPPManager.Y()
                    .t()
                    .sendIqWithResponseCallback(
                            iq,
                            ChatManager::onPushTokenRemoved
                    );

        } catch (Error | Exception error) {
            Logger2.errorWithTag("Exception!", "Error: ", error);
        }
    }

    @Override
    protected void onCurrentActivityStopped() {
        disposables.b();
        super.onCurrentActivityStopped();
    }


    /**
     * Builds the SDK configuration from the app configuration: chat domain, server and port, the
     * date format for key "1", app colours and the launcher icon. It then starts the SDK with the
     * XMPP interface and network adapters. It does nothing when there is no chat config, and any
     * exception leaves chatReady false, so authenticate tries again on its next call.
     */
    public void initChatSdk() {

        if (MscApplication.getConfiguration().getChatConfig() == null) {
            return;
        }

        try {

            // The current activity goes to both the builder and XMPPInterfaceAdapter.
            Configuration.Builder builder = new Configuration.Builder(getCurrentActivity());

            builder.c("XMPP Chat");

            builder.o(MscApplication.getConfiguration().getDateFormat("1"));

            builder.i(false);

            builder.q(
                    MscApplication.getConfiguration().getChatDomain(),
                    MscApplication.getConfiguration().getChatServer(),
                    MscApplication.getConfiguration().getChatPort(),
                    null);

            builder.k(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
            builder.m(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            builder.l(MscApplication.getInstance().getResources().getColor(R.color.line_separ_gray));
            builder.n(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));

            builder.f(false);

            builder.j(true);

            builder.p(true);

            builder.h(R.mipmap.ic_launcher);

            builder.g(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));

            builder.d(true);

            builder.e("prod");
            builder.b(false);

            // Firebase Messaging auto-init is turned on here, so token generation begins only once
            // chat is configured.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            ChatSDK.o(builder.a(),
                    new XMPPInterfaceAdapter(this.getCurrentActivity()),
                    new XMPPNetworkAdapter());


            // The notification center subscribes to events only after the SDK has been started.
            NotificationCenter.subscribeEvents();

            // Reached only when every earlier step succeeded.
            chatReady = true;

        } catch (Exception error) {
            logError(error);
            chatReady = false;
        }
    }

    // ------------------------------------------------------------------ statics the screens call

    private static ChatManager instance() {
        // The shared manager is whatever the application's getAnalyticsHelper() returns.
        // refreshChatState and checkChatLogin check it for null; the other statics that use it do
        // not.
        return MscApplication.getAnalyticsHelper();
    }

    /**
     * Static, so the counts are shared by all instances and last until clearUnreadCounts. Keys are
     * String.valueOf(sender), so a null sender is counted under "null".
     */
    private static final HashMap<String, Integer> unreadPushCounts = new HashMap<>();

    /**
     * Run before a chat login: the next login asks for history again.
     */
    public static void refreshChatState() {
        // Passes false, so authentication, the login response and the stanza listeners stay as
        // they are.
        if (instance() != null) instance().resetSession(false);
    }

    /**
     * Logs in to the chat backend, then to the chat server.
     */
    public static void loginChatWithCallback(ErrorAwareListener<LoginChatResponse> callback) {
        instance().loginAndAuthenticate(callback);
    }

    /**
     * Same as loginChatWithCallback.
     */
    public static void loginChat(ErrorAwareListener<LoginChatResponse> callback) {
        loginChatWithCallback(callback);
    }

    /**
     * Logs in to the chat server when the chat is on and the account is not logged in there yet.
     */
    public static void checkChatLogin() {
        if (instance() == null || !MscApplication.getConfiguration().isChatAbilitate()) return;
        if (MscApplication.getLoggedAccount() == null || MscApplication.getLoggedAccount().identity == null) return;
        // Only these flags are checked here. authenticating becomes true later, when authenticate
        // starts the SDK login after the backend answers.
        if (!instance().authenticated && !instance().authenticating) {
            instance().loginAndAuthenticate(null);
        }
    }

    /**
     * Registers the account on the chat backend (after the terms are accepted); the answer becomes the
     * login response.
     */
    public static <T extends Response.Listener<LoginChatResponse> & Response.ErrorListener> void requestChatLogin(T listener) {
        // The listener must be both a success listener and an error listener. The response is
        // merged before it is passed on, so a later authenticate uses the newly registered
        // credentials.
        instance().getChatComponent().getEventInfo().registerChat(new ErrorAwareListener<LoginChatResponse>(LoginChatResponse.class) {
            @Override
            public void onResponse(LoginChatResponse response) {
                instance().mergeLoginResponse(response);
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
    }

    /**
     * Runs onReady once the chat server login is done, onError when it fails.
     */
    public static void runChatTask(Runnable onReady, Runnable onError, androidx.fragment.app.Fragment fragment) {
        // onReady and onError are registered only when the fragment is a BaseFragment. Otherwise,
        // any callbacks pending from an earlier call receive the outcome.
        instance().authenticate(onReady::run, onError::run, fragment instanceof BaseFragment ? (BaseFragment) fragment : null);
    }

    /**
     * Opens the chat without a preselected user or bot.
     */
    public static void startChatWithDefault(androidx.fragment.app.Fragment fragment) {
        startChat(fragment, null);
    }

    /**
     * Opens the chat screens (on the given user or bot id, when there is one) once logged in.
     */
    public static void startChat(androidx.fragment.app.Fragment fragment, String id) {
        // In the hub, its chat section (kept on the hub's back stack, under its tab bar); elsewhere the chat screens in place.
        app.postbooking.PostBookingMainFragment hub = FragmentHelper.findToolkitHost(fragment);
        if (hub != null) {
            hub.showChatSection(id);
            return;
        }
        // Outside the hub, the master fragment is opened only after authentication succeeds; a
        // failure only logs.
        runChatTask(() -> com.accenture.base.util.FragmentUtils.navigateAnimated(fragment, app.chat.ui.ChatMasterFragment.newInstance(id)),
                () -> logError(null), fragment);
    }

    /**
     * false when no login response is stored.
     */
    public static boolean canAddPassengers() {
        LoginChatResponse response = instance().getLoginResponse();
        return response != null && response.isCanAddPassengers();
    }

    /**
     * Defaults to true when no login response is stored yet, the opposite default to
     * canAddPassengers.
     */
    public static boolean canOpenChat() {
        LoginChatResponse response = instance().getLoginResponse();
        return response == null || response.canOpenChat();
    }

    // listeners by key: I contacts, J messages, K threads, L presences

    public static void putListenerI(ContactListener listener, String key) { instance().contactListeners.put(key, listener); }

    /**
     * Putting with an existing key replaces that listener. A listener stays in the shared map
     * until removed by its key.
     */
    public static void putListenerJ(MessageListener listener, String key) { instance().messageListeners.put(key, listener); }

    /**
     * Same as putListenerJ.
     */
    public static void addListenerJ(MessageListener listener, String key) { putListenerJ(listener, key); }

    public static void putListenerK(ThreadListener listener, String key) { instance().threadListeners.put(key, listener); }

    public static void putListenerL(PresenceListener listener, String key) { instance().presenceListeners.put(key, listener); }

    public static void removeListenerI(String key) { instance().contactListeners.remove(key); }

    public static void removeListenerJ(String key) { instance().messageListeners.remove(key); }

    public static void removeListenerK(String key) { instance().threadListeners.remove(key); }

    public static void removeListenerL(String key) { instance().presenceListeners.remove(key); }

    /**
     * removeContactListener and removePresenceListener are aliases for removeListenerI and
     * removeListenerL.
     */
    public static void removeContactListener(String key) { removeListenerI(key); }

    public static void removePresenceListener(String key) { removeListenerL(key); }

    /**
     * The current user, through the core's users manager, as a callback on the main thread (null
     * when it can't be had).
     */
    public static void createUserFromEntityId(String entityId, Response.Listener<User> callback) {
        // On failure the callback gets null, both when the call throws and when the stream reports
        // an error. force is always false here.
        try {
            XMPPManager.Y().i.J(jid.EntityIdFactory.create(entityId), false)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(callback::onResponse, e -> {
                        logError(e);
                        callback.onResponse(null);
                    });
        } catch (Exception e) {
            logError(e);
            callback.onResponse(null);
        }
    }

    /**
     * Same as createUserFromEntityId.
     */
    public static void fetchUser(String entityId, Response.Listener<User> callback) {
        createUserFromEntityId(entityId, callback);
    }

    /**
     * Reloads the user's vCard (always, when force is set) and hands the user on.
     */
    public static void refreshUserVCard(User user, boolean force, Response.Listener<User> callback) {
        // Passes the force flag through. Unlike createUserFromEntityId, a failure only logs and
        // the callback is not called.
        try {
            XMPPManager.Y().i.J(jid.EntityIdFactory.create(user.getEntityID()), force)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(callback::onResponse, ChatManager::logError);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Reloads the vCards of every contact in the background.
     */
    public static void loadUsersAsync() {
        // One reload per contact, each answering separately. Every contact listener gets one
        // ContactsUpdated event per reloaded user, so 20 contacts mean up to 20 events per
        // listener.
        for (User user : ChatSDK.h().b()) {
            refreshUserVCard(user, true, u -> {
                for (ContactListener c : instance().contactListeners.values()) {
                    c.onContactEvent(new NetworkEvent(EventType.ContactsUpdated, null, null, u));
                }
            });
        }
    }

    /**
     * A subscription request is accepted, and the requester asked for its presence in turn.
     */
    public static void onSubscriptionRequest(Stanza stanza) {
        // Only presences of type subscribe with a sender are handled.
        if (!(stanza instanceof org.jivesoftware.smack.packet.Presence)) return;
        org.jivesoftware.smack.packet.Presence presence = (org.jivesoftware.smack.packet.Presence) stanza;
        if (presence.getType() != org.jivesoftware.smack.packet.Presence.Type.subscribe || presence.getFrom() == null) return;
        try {
            org.jivesoftware.smack.packet.Presence subscribed = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.subscribed);
            // The subscribed reply goes to the sender's bare JID, and the same bare JID is the id
            // used for the local user.
            subscribed.setTo(presence.getFrom().asBareJid());
            XMPPManager.Y().t().sendStanza(subscribed);
            User user = StorageManager.i().fetchOrCreateUser(presence.getFrom().asBareJid().toString());
            // The user is added as a contact, then its vCard is force-reloaded without notifying
            // any listener. Failures only log.
            ChatSDK.h().addContact(user).subscribe(() -> refreshUserVCard(user, true, u -> { }), ChatManager::logError);
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void clearChatDatabase() {
        StorageManager.i().clear();
    }

    /**
     * Contacts' details reloaded and the group rooms the account belongs to joined; the callback
     * tells whether there were rooms.
     */
    public static void syncContacts(Response.Listener<Boolean> callback) {
        // The vCard reloads start without being waited for; only the room joining reports back to
        // the callback.
        loadUsersAsync();
        ChatGroupHelper.joinGroupRooms(callback);
    }

    /**
     * The contacts (roster users), wrapped.
     */
    public static void loadContacts(Response.Listener<List<MscChatUserWrapper>> callback) {
        // Synchronous despite the callback: the answer arrives before the method returns.
        callback.onResponse(getChatUsers());
    }

    public static List<MscChatUserWrapper> getChatUsers() {
        return MscChatUserWrapper.wrapToUserList(ChatSDK.h().b());
    }

    /**
     * The contacts that are not in the thread yet.
     */
    public static void getFilteredUsers(MscThreadWrapper thread, Response.Listener<List<MscChatUserWrapper>> callback) {
        MscChatUserWrapper.wrapToUserListFiltered(ChatSDK.h().b(), thread, callback);
    }

    /**
     * The contact list reloaded from the server.
     */
    public static void fetchContactsFromServer(Response.Listener<List<User>> callback) {
        // The Smack roster reload waits on the io scheduler, then the stored contacts are read
        // there and delivered on the main thread. On failure it only logs and the callback is not
        // called.
        io.reactivex.Single.fromCallable(() -> {
            XMPPManager.Y().roster().reloadAndWait();
            return ChatSDK.h().b();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, ChatManager::logError);
    }

    /**
     * The blocked users, with their details.
     */
    public static void getBlockedContacts(Response.Listener<List<MscChatUserWrapper>> callback) {
        List<User> users = new ArrayList<>();
        // Every blocked id goes through fetchOrCreateUser before wrapping.
        for (String id : XMPPManager.Y().blocked()) users.add(StorageManager.i().fetchOrCreateUser(id));
        callback.onResponse(MscChatUserWrapper.wrapToUserList(users));
    }

    /**
     * Blocks the users with these ids, then runs onDone.
     */
    public static void refreshUsersList(List<String> ids, Runnable onDone) {
        // The calls run merged. onDone runs once, either when all complete or after the first
        // error ends the merge. With an empty list the merge completes at once and onDone runs
        // immediately.
        List<io.reactivex.Completable> blocks = new ArrayList<>();
        for (String id : ids) blocks.add(ChatSDK.f().b(id));
        io.reactivex.Completable.merge(blocks)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onDone::run, e -> {
                    logError(e);
                    onDone.run();
                });
    }

    /**
     * Adds the user to the contacts, then runs onAdded.
     */
    public static void addContactUser(MscChatUserWrapper user, BaseFragment fragment, Runnable onAdded) {
        // The busy state is shown before the call and hidden in doFinally after either outcome.
        // onAdded runs only on success; errors only log.
        FragmentHelper.setVisibleState(fragment, true);
        ChatSDK.h().addContact(user.getUser())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> FragmentHelper.setVisibleState(fragment, false))
                .subscribe(onAdded::run, ChatManager::logError);
    }

    /**
     * Takes the user off the contacts and tells the contact listeners.
     */
    public static void addContactWithNotify(MscChatUserWrapper user, BaseFragment fragment, Runnable onSuccess, Runnable onError) {
        // On success every contact listener first gets a ContactsUpdated event carrying the user,
        // then onSuccess runs. On failure only onError runs, after logging.
        ChatSDK.h().deleteContact(user.getUser())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    for (ContactListener c : instance().contactListeners.values()) {
                        c.onContactEvent(new NetworkEvent(EventType.ContactsUpdated, null, null, user.getUser()));
                    }
                    onSuccess.run();
                }, e -> {
                    logError(e);
                    onError.run();
                });
    }

    /**
     * Takes the user out of the group through the chat backend; when that user is the current one
     * the room is left too. onDone runs after a successful answer.
     */
    public static void leaveChat(boolean notify, MscThreadWrapper thread, Runnable onDone, ShipApiClient api, Activity activity, User user) {
        // Sends a SET_ROOM_AFFILIATION request for the thread and the user's entity id; only a
        // successful answer is handled here.
        com.accenture.msc.model.instantMessaging.RoomAffiliationRequest request = new com.accenture.msc.model.instantMessaging.RoomAffiliationRequest(
                com.accenture.msc.model.instantMessaging.RoomAffiliationRequest.Method.SET_ROOM_AFFILIATION, thread.getThread(), user.getEntityID());
        api.getChatService().updateRoomAffiliation(request, new ErrorAwareListener<com.accenture.msc.model.RequestResult>(com.accenture.msc.model.RequestResult.class) {
            @Override
            public void onResponse(com.accenture.msc.model.RequestResult result) {
                // For the current user, ChatSDK.x().f(thread, user) is subscribed with errors
                // logged; for anyone else, the user is removed from the local thread. onDone does
                // not wait for either.
                if (user.isMe()) {
                    ChatSDK.x().f(thread.getThread(), user).subscribe(() -> { }, ChatManager::logError);
                } else {
                    thread.getThread().removeUser(user);
                }
                onDone.run();
            }
        });
    }

    /**
     * Deletes the threads on this device, then runs onDone.
     */
    public static void removeUsers(List<MscThreadWrapper> threads, Runnable onDone) {
        instance().deleteThreads(threads, onDone::run);
    }

    /**
     * Threads still to show: not deleted, and a group or a thread with another user.
     */
    public static boolean isThreadVisible(co.weldania.core.dao.Thread thread) {
        // For example, a deleted group gives false, and a one-to-one thread whose otherUser() is
        // null gives false. A live ThreadType.f thread gives true whatever its members are.
        return thread != null && !thread.isDeleted() && (thread.typeIs(ThreadType.f) || thread.otherUser() != null);
    }

    public static List<MscThreadWrapper> getChatThreads() {
        return MscThreadWrapper.wrapToThreadList(ChatSDK.x().c(ThreadType.d));
    }

    /**
     * Keeps the passenger's status on the chat user, whose id is the passenger's chat id.
     */
    public static void saveChatUserStatus(ChatUserStatus status) {
        // Ids without "@" get the chat domain appended, so id "p1" with domain "d" becomes "p1@d".
        // An id without a value is skipped. The flag is stored as the string "true" or "false",
        // which isUserDisembarked reads back.
        String id = status.getPassengerChatId();
        if (id == null) return;
        if (!id.contains("@")) id = id + "@" + MscApplication.getConfiguration().getChatDomain();
        User user = StorageManager.i().fetchOrCreateUser(id);
        user.setMetaValue("disembarked", String.valueOf(status.isDisembarked()));
    }

    public static boolean isUserDisembarked(User user) {
        // A null user or a missing meta value counts as not disembarked.
        return user != null && "true".equals(user.metaValueForKey("disembarked"));
    }

    /**
     * Unread messages of every thread on the badge; hidden at zero.
     */
    public static void updateUnreadBadge(android.widget.TextView badge) {
        // If summing fails partway, the count so far is shown. For example, threads with 2, 0 and
        // 3 unread show "5". Zero hides the badge with GONE, so it takes no layout space.
        int count = 0;
        try {
            for (co.weldania.core.dao.Thread thread : ChatSDK.x().c(ThreadType.d)) count += thread.getUnreadMessagesCount();
        } catch (Exception e) {
            logError(e);
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Counts chat push messages per sender until clearUnreadCounts.
     */
    public static void countUnreadMessage(com.accenture.msc.model.notifications.PushMessage message) {
        // For example, two messages from sender 7 make getUnreadCount return 2 for either of them.
        String key = String.valueOf(message.getSender());
        Integer count = unreadPushCounts.get(key);
        unreadPushCounts.put(key, count == null ? 1 : count + 1);
    }

    /**
     * A sender never counted gives 0.
     */
    public static int getUnreadCount(com.accenture.msc.model.notifications.PushMessage message) {
        Integer count = unreadPushCounts.get(String.valueOf(message.getSender()));
        return count == null ? 0 : count;
    }

    public static void clearUnreadCounts() {
        unreadPushCounts.clear();
    }

    /**
     * Callbacks for the four listener maps; the dispatch methods call them for each matching SDK
     * event.
     */
    public interface ThreadListener {
        void onThreadEvent(NetworkEvent event);
    }

    public interface ContactListener {
        void onContactEvent(NetworkEvent event);
    }

    public interface MessageListener {
        void onMessageEvent(NetworkEvent event);
    }

    public interface PresenceListener {
        void onPresenceEvent(NetworkEvent event);
    }

    /**
     * One screen's pending outcome for authenticate: the two actions and the fragment whose
     * visible state shows progress. Exceptions thrown by the actions are passed to ChatSDK.r
     * instead of propagating to the caller.
     */
    private class AuthCallbacks {
        private final BaseFragment callback;
        private final io.reactivex.functions.Action successAction;
        private final io.reactivex.functions.Action failureAction;

        public AuthCallbacks(final io.reactivex.functions.Action successAction, final io.reactivex.functions.Action failureAction, final BaseFragment callback) {
            this.successAction = successAction;
            this.failureAction = failureAction;
            this.callback = callback;
        }

        public void runOnSuccess() {
            try {
                successAction.run();
            } catch (Exception error) {
                ChatSDK.r(error);
            }
        }

        public void runOnFailure() {
            try {
                failureAction.run();
            } catch (Exception error) {
                ChatSDK.r(error);
            }
        }

        public void notifyStart() {
            if (callback != null) {
                FragmentHelper.setVisibleState(callback, true);
            }
        }

        public void notifyFinish() {
            if (callback != null) {
                FragmentHelper.setVisibleState(callback, false);
            }
        }

    }

}

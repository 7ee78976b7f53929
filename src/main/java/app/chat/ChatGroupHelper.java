/*
 * Provides static helpers for XMPP group chats (multi-user chat rooms). A group vCard request
 * decodes the returned avatar into a bitmap, saves it as a file, and points the thread's image URL
 * at that file. joinGroupRooms first requests the room subscription list and turns the XML reply
 * into a JidsList through XmlToJson and Gson. It then joins every listed room and answers once,
 * through a JoinCountdownListener, after each join has reported. The remaining helpers keep
 * per-thread mute flags in shared preferences, inspect presence extensions, rename a room through
 * its configuration form inside a Completable, and Base64-encode files for message thumbnails.
 */
package app.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.xmpp.util.XmlToJson;

import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.FileUtils;
import co.weldania.core.utils.ImageUtils;
import co.weldania.xmpp.XMPPManager;
import co.weldania.xmpp.utils.CompressFile;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
import com.accenture.base.util.UrlDecoder;
import com.accenture.msc.connectivity.parse.JidsListDeserializer;
import com.accenture.msc.model.instantMessaging.JidsList;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.google.gson.JsonParser;

import app.xmpp.stanzas.MucSubscriptionsIQ;
import app.xmpp.stanzas.VCardIQ;

import io.reactivex.CompletableEmitter;

import com.android.volley.Response;

import java.io.File;
import java.util.Collection;

import io.reactivex.functions.Action;

import app.common.BaseApplication;

import app.session.ChatManager;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

public class ChatGroupHelper {

    /**
     * The callback receives TRUE only when onGroupVcardResponse stores a new image URL. It
     * receives FALSE if building or sending the IQ throws, if the server answers with an error, or
     * if the reply brings no usable or changed avatar.
     */
    public static void requestGroupVcard(co.weldania.core.dao.Thread thread, Response.Listener<Boolean> callback) {
        try {
            VCardIQ requestVCard = new VCardIQ(thread);

            Logger2.warnWithTag("Retrieve Group Vcard XML", requestVCard.toXML("").toString());
            XMPPManager.Y().t().sendIqWithResponseCallback(
                    requestVCard
                    , serverResponse -> onGroupVcardResponse(thread, callback, serverResponse)
                    , e -> onGroupVcardError(callback, e));
        } catch (Exception e) {
            Logger2.debugWithTag("Exception", "send Group VCard " + e.getMessage());
            callback.onResponse(Boolean.FALSE);
        }
    }

    /**
     * Only a success handler is passed to sendIqWithResponseCallback. If building or sending
     * throws, only a debug log is written and the callback is not invoked, so a caller such as
     * joinGroupRooms gets no answer in that case.
     */
    public static void getGroupSubscriptions(Response.Listener<JidsList> callback) {
        try {
            MucSubscriptionsIQ mucSubscriptionsIQ = new MucSubscriptionsIQ();

            Logger2.warnWithTag("Get Subs XML", mucSubscriptionsIQ.toXML("").toString());
            XMPPManager.Y().t().sendIqWithResponseCallback(
                    mucSubscriptionsIQ
                    , serverResponse -> onSubscriptionsResponse(callback, serverResponse));
        } catch (Exception e) {
            Logger2.debugWithTag("Exception", "getGroupSubscriptions " + e.getMessage());
        }
    }

    public static boolean isGroupMuted(MscThreadWrapper threadWrapper) {
        if (threadWrapper == null) {
            return false;
        }
        // The key is a fixed prefix plus the thread's entity ID, so each thread has its own flag;
        // an entity ID "room1" gives the prefix followed by "room1". setGroupMuted must build the
        // identical key, and a null wrapper reads as not muted.
        final String prefKey = "com.accenture.msc.utils.Chat.MUTE_CHAT_GROUP" + threadWrapper.getThread().getEntityID();
        return BaseApplication.getPreferences().getBoolean(prefKey, false);
    }

    public static void setGroupMuted(MscThreadWrapper threadWrapper, boolean isMuted) {
        if (threadWrapper == null) {
            return;
        }
        final String prefKey = "com.accenture.msc.utils.Chat.MUTE_CHAT_GROUP" + threadWrapper.getThread().getEntityID();
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate isGroupMuted call already sees the new value.
        BaseApplication.getPreferences()
                .edit()
                .putBoolean(prefKey, isMuted)
                .apply();
    }

    /**
     * Uses Android's DEFAULT flags; malformed input makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }


    /**
     * Returns true at the first extension that is either a StandardExtensionElement in the
     * vcard-temp:x:update namespace or a MUCUser listing status 104. Any exception, for example
     * from a null presence, is logged and gives false.
     */
    public static boolean hasAvatarUpdate(Stanza presence) {
        try {
            Collection<ExtensionElement> extensions = presence.getExtensions();
            for (ExtensionElement element : extensions) {
                String namespace = element.getNamespace();
                if (namespace.equals("vcard-temp:x:update") && element instanceof StandardExtensionElement) {
                    return true;
                } else if (element instanceof MUCUser) {
                    for (MUCUser.Status sts : ((MUCUser) element).getStatus()) {
                        if (sts.getCode() == 104) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * Returns true only for a MUCUser element whose getItem() is non-null and that carries no status
     * 110. Otherwise it returns false.
     */
    public static boolean isSelfPresence(Stanza presence) {
        // Only the first MUCUser with a non-null item decides the result, and later extensions are
        // not examined. An exception while reading the stanza is logged and falls through to
        // false.
        try {
            Collection<ExtensionElement> extensions = presence.getExtensions();
            for (ExtensionElement element : extensions) {
                if (element instanceof MUCUser) {
                    if (((MUCUser) element).getItem() != null) {
                        Collection<MUCUser.Status> stats = ((MUCUser) element).getStatus();
                        for (MUCUser.Status sts : stats) {
                            if (sts.getCode() == 110) {
                                return false; // <status code="110"/> marks the occupant's own presence
                            }
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * Every join, successful or not, fills its slot with TRUE, so the aggregator always reaches
     * its total even if some rooms fail. The outcome is only logged.
     */
    private static void onRoomJoined(int pos, TaskAggregator joinListener
            , MultiUserChat multiUserChat, Throwable throwable) {
        Logger2.warnWithTag("ChatManagerHelper", "T is: " + pos);
        joinListener.setResult(pos, Boolean.TRUE);
        if (throwable == null) {
            Logger2.warnWithTag("ChatManagerHelper", "Join room with jid success!");
        } else {
            Logger2.errorWithTag("ChatManagerHelper", "Error in join room with jid: ", throwable);
        }
    }

    /**
     * A non-empty list creates one aggregator sized to the list; three JIDs give an aggregator of
     * 3 with slots 0 to 2, and its onAllCompleted reports TRUE. An empty list answers FALSE at
     * once.
     */
    private static void joinRooms(Response.Listener<Boolean> callback, JidsList jidsList) {
        Logger2.warn("Recived Group Jids List! with list: " + jidsList.getJids().size());
        if (jidsList.getJids().size() > 0) {
            TaskAggregator joinListener = new JoinCountdownListener(jidsList.getJids().size(), callback);
            for (int i = 0; i < jidsList.getJids().size(); i++) {
                String jid = jidsList.getJids().get(i);
                // The index is copied into an effectively final local so that each asynchronous
                // join reports to its own slot in the aggregator.
                int finalI = i;
                XMPPManager.Y().j.F(jid, false, true)
                        .subscribe((multiUserChat, throwable) -> onRoomJoined(finalI, joinListener, multiUserChat, throwable));
            }
        } else {
            callback.onResponse(Boolean.FALSE);
        }
    }

    /**
     * The callback fires only if the subscription reply arrives and parses; after that it gets
     * FALSE for an empty list or TRUE once every join has reported.
     */
    public static void joinGroupRooms(Response.Listener<Boolean> callback) {
        getGroupSubscriptions(jidsList -> joinRooms(callback, jidsList));
    }

    /**
     * The reply is logged first, using the raw child content for an UnparsedIQ and the full XML
     * otherwise. Only a parsed VCard with non-empty avatar bytes can lead to TRUE. The bytes are
     * decoded to a Bitmap and written to a file named from the thread's entity ID with "jpg", and
     * the file URI is compared with the stored image URL. A different or missing stored URL
     * updates the thread and answers TRUE; every other path, including an exception, falls through
     * to FALSE.
     */
    private static void onGroupVcardResponse(co.weldania.core.dao.Thread thread, Response.Listener<Boolean> callback, Stanza serverResponse) {
        Logger2.warnWithTag("Group Vcard Response"
                , ((serverResponse instanceof UnparsedIQ)
                        ? ((UnparsedIQ) serverResponse).getContent()
                        : serverResponse.toXML("")).toString());
        if (serverResponse instanceof VCard) {
            try {
                byte[] decodedImage = ((VCard) serverResponse).getAvatar();
                if (decodedImage != null && decodedImage.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
                    File file = ImageUtils.a(ChatSDK.w().i(), bitmap, thread.getEntityID(), "jpg");
                    String oldImagePath = thread.getImageUrl();
                    String imageUrl = Uri.fromFile(file).toString();
                    // Only the URI strings are compared, so a new avatar that produces the same
                    // URI as before reports FALSE and leaves the thread untouched.
                    if (oldImagePath == null || !oldImagePath.equals(imageUrl)) {
                        thread.setImageUrl(imageUrl);
                        thread.update();
                        callback.onResponse(Boolean.TRUE);
                        return;
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        callback.onResponse(Boolean.FALSE);
    }

    private static void onGroupVcardError(Response.Listener<Boolean> callback, Exception e) {
        Logger2.error("Group Vcard Response error", e);
        callback.onResponse(Boolean.FALSE);
    }

    /**
     * Turns the reply text into JSON and deserializes it into a JidsList for the callback. If any
     * step throws, the JSON text (if produced) is logged and the callback is never called.
     */
    private static void onSubscriptionsResponse(Response.Listener<JidsList> callback, Stanza serverResponse) {
        Logger2.warnWithTag("Get Subs Response"
                , ((serverResponse instanceof UnparsedIQ)
                        ? ((UnparsedIQ) serverResponse).getContent()
                        : serverResponse.toXML("")).toString());

        String content = null;
        try {
            // An UnparsedIQ supplies its raw child XML; any other stanza falls back to toString().
            String serverResponseStr = (serverResponse instanceof UnparsedIQ) ?
                    ((UnparsedIQ) serverResponse).getContent().toString() : serverResponse.toString();
            content = XmlToJson.toJson(serverResponseStr).toString();
            JsonParser gson = new JsonParser();
            JidsListDeserializer deserializer = new JidsListDeserializer();
            JidsList jidsList = deserializer.deserialize(gson.parse(content), null);
            callback.onResponse(jidsList);
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + UrlDecoder.firstNonNull(content) + "]", e);
        }
    }

    /**
     * Renames the group room through its configuration form, off the main thread.
     */
    public static void renameGroup(String newGroupName
            , co.weldania.core.dao.Thread thread
            , Action disposables) {

        // There is no subscribeOn, so renameRoom runs on whichever thread subscribes, that is, the
        // thread calling renameGroup. observeOn moves only the completion and error handlers to
        // the main thread, and doFinally runs the supplied Action after either one.
        io.reactivex.Completable.create(emitter -> renameRoom(thread, newGroupName, emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(disposables)
                .subscribe(() -> onRenameComplete()
                        , e -> onRenameError(e));
    }

    /**
     * The room name is sent to the server first, and the local thread is renamed and saved only
     * after sendConfigurationForm returns. If any step throws, the thread keeps its old name and
     * the emitter receives the error. Completable.create also routes an exception thrown by the
     * room lookup before the try to onError.
     */
    private static void renameRoom(co.weldania.core.dao.Thread thread
            , String newGroupName, CompletableEmitter emitter) {

        MultiUserChat multiUserChat = XMPPManager.Y().j.y(thread.getEntityID());
        try {
            Logger2.warnWithTag("ChatManagerHelper", "Start update name of multiUserChat");
            Form submitForm = multiUserChat.getConfigurationForm().createAnswerForm();
            // Only the field named muc#roomconfig_roomname is answered. If the form has no such
            // field, it is submitted unchanged and the local name is still updated.
            for (FormField formField : submitForm.getFields()) {
                if (formField.getVariable().equals("muc#roomconfig_roomname")) {
                    submitForm.setAnswer(formField.getVariable(), newGroupName);
                }
            }

            multiUserChat.sendConfigurationForm(submitForm);
            thread.setName(newGroupName);
            thread.update();
            Logger2.warnWithTag("ChatManagerHelper", "complete update name of multiUserChat");
            emitter.onComplete();

        } catch (Exception t) {
            Logger2.errorWithTag("ChatManagerHelper", "Thread error: ", t);
            emitter.onError(t);
        }
    }

    private static void onRenameComplete() {
        Logger2.warnWithTag("ChatManagerHelper", "complete completable task");
    }

    private static void onRenameError(Throwable e) {
        ChatManager.logError(e);
        ChatSDK.s(e);
    }

    /**
     * Returns null for a null file or for any exception during compression, reading or encoding.
     * The thumbnail code stores that result under the thumbnail key as it is.
     */
    public static String encodeFileBase64(File file) {
        if (file == null) {
            return null;
        }

        try {
            byte[] bytes = FileUtils.a(CompressFile.compressFile(file, 100));
            return org.jivesoftware.smack.util.stringencoder.Base64.encodeToString(bytes);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    public static String encodePathBase64(String sUri) {
        if (sUri == null) {
            return null;
        }

        Uri uri = Uri.parse(sUri);
        String path = uri.getPath();
        return encodeFileBase64(new File(path));
    }


}

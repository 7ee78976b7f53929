/*
 * Sends the onboard chat, inbox and chat-file requests through the inherited dispatch, each method
 * reading its endpoint from MscApplication's configuration by key and building one request object.
 * Most chat operations send different body objects to the same "onboard_chat" key and differ only
 * in that body and the expected response class. The bound on T makes one object serve as both
 * success and error listener, so each request receives the same callback twice. File transfers use
 * byte-array and upload requests that carry their own header maps instead of MappedRequest, with a
 * Date header that httpDate produces on each call.
 */
package app.onboard2;

import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.instantMessaging.ChatFindMeResponse;
import com.accenture.msc.model.instantMessaging.ChatUsersStatus;
import com.accenture.msc.model.instantMessaging.ChatUsersStatusRequest;
import com.accenture.msc.model.instantMessaging.CreateGroupInfo;
import com.accenture.msc.model.instantMessaging.FileDownloadUrl;
import com.accenture.msc.model.instantMessaging.FileSharingUrl;
import com.accenture.msc.model.instantMessaging.LoginChatRequest;
import com.accenture.msc.model.instantMessaging.LoginChatResponse;
import com.accenture.msc.model.instantMessaging.RoomAffiliationRequest;
import com.accenture.msc.model.instantMessaging.UpdateImageInfo;
import com.accenture.msc.model.notifications.InboxPostModel;
import com.accenture.msc.model.notifications.NotificationWrapper;

import com.accenture.msc.MscApplication;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network2.ByteArrayRequest;
import app.network2.FileUploadRequest;
import app.request.MappedRequest;

import com.android.volley.Response;

import app.network.Component;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ChatApi extends RequestDispatcher {

    /**
     * Passes all three arguments straight to RequestDispatcher; this class keeps no fields of its
     * own.
     */
    public ChatApi(Component request, Object caller, ShipApiClient shipApiClient) {
        super(request, caller, shipApiClient);
    }

    public <T extends Response.Listener<ChatFindMeResponse> & Response.ErrorListener> void getChatFindMe(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_chat_find_me");
        // Uses the MappedRequest overload without a body object; the null argument before the
        // listeners is the same in every MappedRequest call of this class.
        dispatch(new MappedRequest<>(getUrl, ChatFindMeResponse.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void createChatGroup(CreateGroupInfo createGroupInfo, T callback) {
        // createChatGroup, updateRoomAffiliation and updateImageInfo share this key, so the three
        // requests differ only in the body object passed.
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        dispatch(new MappedRequest<>(createGroupInfo, postUrl, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void updateRoomAffiliation(RoomAffiliationRequest request, T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        dispatch(new MappedRequest<>(request, postUrl, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void updateImageInfo(UpdateImageInfo request, T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        dispatch(new MappedRequest<>(request, postUrl, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<NotificationWrapper> & Response.ErrorListener>
    void getInboxList(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_inbox_list");
        dispatch(new MappedRequest<>(getUrl, NotificationWrapper.class, null, callback, callback));
    }

    public <T extends Response.Listener<ChatUsersStatus> & Response.ErrorListener>
    void getChatUsersStatus(ChatUsersStatusRequest request, T callback) {

        // An empty user list is answered at once with a fresh ChatUsersStatus on the calling
        // thread and nothing is dispatched, so the callback runs before this method returns.
        if (request.getUsersList().isEmpty()) {
            ChatUsersStatus status = new ChatUsersStatus(); //empty status
            callback.onResponse(status);
        } else {
            String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
            dispatch(new MappedRequest<>(request, postUrl, ChatUsersStatus.class, null, callback, callback));
        }
    }

    public <T extends Response.Listener<LoginChatResponse> & Response.ErrorListener> void registerChat(T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        // registerChat, loginChat and loginChatFindMe send the same LoginChatRequest type to the
        // same key; only the ChatLoginType differs (REGISTER, LOGIN, FINDME).
        LoginChatRequest request = new LoginChatRequest(LoginChatRequest.ChatLoginType.REGISTER);

            dispatch(new MappedRequest<>(request, postUrl, LoginChatResponse.class, null, callback, callback));
    }

    public <T extends Response.Listener<LoginChatResponse> & Response.ErrorListener>
    void loginChat(T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        LoginChatRequest request = new LoginChatRequest(LoginChatRequest.ChatLoginType.LOGIN);
            dispatch(new MappedRequest<>(request, postUrl,
                    LoginChatResponse.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void loginChatFindMe(boolean isAvailable, T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_chat");
        // setFindMe returns the request, which lets the availability flag be set inline; unlike
        // register and login, the response is mapped to RequestResult rather than
        // LoginChatResponse.
        LoginChatRequest request = new LoginChatRequest(LoginChatRequest.ChatLoginType.FINDME).setFindMe(isAvailable);
            dispatch(new MappedRequest<>(request, postUrl, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void postInboxMessage(InboxPostModel message, T callback) {
        // Inbox posts use their own key instead of "onboard_chat".
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_inbox_message_post");
        dispatch(new MappedRequest<>(message, postUrl, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<byte[]> & Response.ErrorListener>
    void downloadFile(FileDownloadUrl target, T listener) {
        // Undoes an HTML-escaped ampersand in the stored link. For example, "f?a=1&amp;b=2"
        // becomes "f?a=1&b=2".
        String url = target.getDownload().replace("&amp;", "&");
         // A fresh header map is built on every call, so the Date value reflects when this
         // download was started.
         Map<String, String> headers = new HashMap<>();
            headers.put("Date", httpDate());
            headers.put("Content-Type", "");
        dispatch(new ByteArrayRequest(0, url, listener, listener, headers));
    }

    public <T extends Response.Listener<String> & Response.ErrorListener>
    void uploadFile(FileSharingUrl target, T listener) {
        // Same unescaping as in downloadFile, so an upload link containing "&amp;" is sent with a
        // plain ampersand.
        String url = target.getUploadUrl().replace("&amp;", "&");
        Map<String, String> headers = new HashMap<>();
        // The checksum is copied from target and not computed here, so it must already match the
        // content returned by getFileToUpload.
        headers.put("Content-MD5", target.getMd5());
        headers.put("Date", httpDate());
        headers.put("Content-Type", "");
        dispatch(new FileUploadRequest(2, url, listener, listener, headers, target.getFileToUpload()));
    }

    /**
     * Formats the current instant as an HTTP date: English three-letter day and month names,
     * two-digit day, four-digit year, 24-hour time and a literal GMT suffix.
     */
    private static String httpDate() {
        // Locale.US keeps day and month names in English whatever the device locale; building a
        // new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // requests.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the time would be in the device's default zone while still labelled GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

}

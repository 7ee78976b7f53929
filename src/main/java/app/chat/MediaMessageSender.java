/*
 * Builds and sends chat media messages and drives the file-transfer IQs around them. An upload
 * computes the file's MD5, sends it in a FileTransferIQ, parses the reply into a FileSharingUrl,
 * and lets an UploadResponseListener upload the file and return that URL. createFileMessage and
 * createStickerMessage build a message on a new thread, emit it once, and chain sendMessage.
 * sendMessage saves the message and thread, continues with ChatSDK.x().h, and marks the message
 * Sent or Failed. A download resolves the stored fileId to a URL through an IQ and fetches the
 * bytes through the presenter, while thumbnails travel as Base64 text.
 */
package app.chat;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import app.xmpp.util.XmlToJson;

import co.weldania.core.base.AbstractThreadHandler;
import co.weldania.core.dao.Message;
import co.weldania.core.rx.ObservableConnector;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.types.MessageSendProgress;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.types.MessageType;
import co.weldania.core.utils.ImageUtils;
import co.weldania.xmpp.ChatIQ.RequestDownloadUrl;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.UrlDecoder;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.parse.FileDownloadUrlDeserializer;
import com.accenture.msc.connectivity.parse.FileSharingUrlDeserializer;
import com.accenture.msc.model.instantMessaging.FileDownloadUrl;
import com.accenture.msc.model.instantMessaging.FileSharingUrl;
import com.google.gson.JsonParser;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;

import app.common.BaseFragment;

import com.android.volley.Response;

import app.navigation.TextViewUtils;

import app.xmpp.stanzas.FileTransferIQ;

import stickers.Sticker;

import io.reactivex.Observable;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;

public class MediaMessageSender {

    /**
     * Key under which buildFileMessage stores the Base64 thumbnail and showMessageThumbnail reads
     * it back. It is a mutable static, so both sides see any reassignment.
     */
    public static String thumbnailDataKey = "thumbnail-data";

    /**
     * Saves the message and its thread, then emits a single progress item and completes.
     * concatWith subscribes to the next source only after this completion, so the local save
     * always comes first.
     */
    private static void prepareMessage(Message message, ObservableEmitter emitter) {
        message.update();
        co.weldania.core.dao.Thread thread = message.getThread();
        thread.update();
        emitter.onNext(new MessageSendProgress(message));
        emitter.onComplete();
    }

    private static void markMessageSent(Message message) {
        message.setMessageStatus(MessageSendStatus.Sent);
        message.update();
    }

    private static void markMessageFailed(Message message, Throwable throwable) {
        message.setMessageStatus(MessageSendStatus.Failed);
        message.update();
    }

    /**
     * The whole chain runs on a new thread. doOnComplete marks the message Sent only after both
     * parts complete, while an error from either part marks it Failed.
     */
    public static Observable<MessageSendProgress> sendMessage(Message message) {
        return Observable
                .<MessageSendProgress>create(emitter -> prepareMessage(message, emitter))
                .concatWith(ChatSDK.x().h(message))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .doOnComplete(() -> markMessageSent(message))
                .doOnError(throwable -> markMessageFailed(message, throwable));
    }

    /**
     * Nothing is built until the observable is subscribed; buildFileMessage then runs on a new
     * thread.
     */
    public static Observable<MessageSendProgress> createFileMessage(FileSharingUrl url, co.weldania.core.dao.Thread thread, boolean isImage) {
        Observable<MessageSendProgress> observable = Observable.create(emitter -> buildFileMessage(isImage, thread, url, emitter));
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    public static Observable<MessageSendProgress> createStickerMessage(Sticker sticker, co.weldania.core.dao.Thread thread) {
        Observable<MessageSendProgress> observable = Observable.create(emitter -> buildStickerMessage(thread, sticker, emitter));
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }


    /**
     * Does nothing for a null message or a missing thumbnail. Malformed Base64 makes decodeBase64
     * throw, and that exception is not caught here.
     */
    public static void showMessageThumbnail(Message message, BaseFragment<ShipApiClient> fragment, ImageView imageView) {
        if (message == null) {
            return;
        }

        String thumbData = (String) message.valueForKey(thumbnailDataKey);
        if (thumbData != null) {
            fragment.getPresenter().getCruiseInfo().loadBytes(imageView, ChatGroupHelper.decodeBase64(thumbData));
        }
    }

    /**
     * The stored value is a drawable resource name looked up at runtime with getIdentifier; a name
     * that is not found resolves to 0.
     */
    public static void showSticker(Message message, ImageView imageView) {
        String drawableIdentifier = (String) message.valueForKey("stickerIdentifier");
        if (drawableIdentifier == null) {
            Logger2.debug("stickerIdentifier is null!");
            return;
        }
        try {
            imageView.setImageResource(MscApplication.getInstance().getResources().getIdentifier(drawableIdentifier, "drawable", MscApplication.getInstance().getPackageName()));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Relies on the "fileId" value that buildFileMessage sets, and returns silently without it.
     * Bytes reach the callback only after the reply parses and the download succeeds; send
     * failures are only logged.
     */
    public static void requestDownloadUrl(Message message, BaseFragment<ShipApiClient> fragment, Response.Listener<byte[]> byteResponseCallback) {
        String uuid = (String) message.valueForKey("fileId");
        if (uuid == null) {
            return;
        }

        RequestDownloadUrl requestDownloadUrl = new RequestDownloadUrl(uuid);
        Logger2.warnWithTag("Request Download url XML", requestDownloadUrl.toXML("").toString());
        try {
            XMPPManager.Y().t().sendIqWithResponseCallback(requestDownloadUrl
                    , serverResponse -> onDownloadUrlResponse(fragment, byteResponseCallback, serverResponse)
                    , e -> onDownloadUrlError(e));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Returns the Base64 (no wrap) encoded MD5 digest of the file, or null on error.
     */
    public static String computeMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            Logger2.debugWithTag("Exception", "MessageDigest MD5 error " + e.getMessage());
            return null;
        }
        // Reads the file in 1024-byte chunks, and try-with-resources closes the stream on every
        // path. A missing file throws FileNotFoundException and yields null. An MD5 digest is 16
        // bytes, which NO_WRAP encoding turns into 24 characters including "==" padding.
        try (FileInputStream stream = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * The callback gets the FileSharingUrl after a successful upload. It gets null when the MD5
     * cannot be computed (then no IQ is sent), when sending throws, when the server returns an
     * error, when the reply does not parse, or when the upload fails.
     */
    public static void requestUploadUrl(File fileToUpload, ShipApiClient client, BaseFragment fragment, Response.Listener<FileSharingUrl> responseCallback) {
        try {
            String md5 = computeMd5(fileToUpload);
            if (md5 == null) {
                responseCallback.onResponse(null);
                return;
            }
            Logger2.warn("File Sharing MD5: " + md5);
            FileTransferIQ fileTransferIQ = new FileTransferIQ(md5);
            Logger2.warnWithTag("Request Upload file url XML", fileTransferIQ.toXML("").toString());

            XMPPManager.Y().t().sendIqWithResponseCallback(
                    fileTransferIQ
                    , serverResponse -> onUploadUrlResponse(fragment, fileToUpload, md5, client, responseCallback, serverResponse)
                    , e -> onUploadUrlError(fragment, responseCallback, e));
        } catch (Exception e) {
            Logger2.debugWithTag("Exception", "Request Upload file url " + e.getMessage());
            responseCallback.onResponse(null);
        }
    }


    /**
     * The reply is turned into JSON and deserialized into a FileDownloadUrl, and the fragment's
     * presenter, cast to ShipApiClient, downloads it. A failed cast is caught by the same handler
     * and logged as a parsing error, and in that case the byte callback is not called.
     */
    private static void onDownloadUrlResponse(BaseFragment fragment, Response.Listener<byte[]> callback, Stanza serverResponse) {
        Logger2.warnWithTag("Request Download url Response"
                , (serverResponse instanceof UnparsedIQ) ? ((UnparsedIQ) serverResponse).getContent().toString() : serverResponse.toXML("").toString());

        String content = null;
        try {
            String serverResponseStr = (serverResponse instanceof UnparsedIQ) ?
                    ((UnparsedIQ) serverResponse).getContent().toString() : serverResponse.toString();
            content = XmlToJson.toJson(serverResponseStr).toString();
            JsonParser gson = new JsonParser();
            FileDownloadUrlDeserializer deserializer = new FileDownloadUrlDeserializer();
            FileDownloadUrl downloadUrl = deserializer.deserialize(gson.parse(content), null);
            Logger2.warn("Ho la url per il download: " + downloadUrl.getDownload());
            ShipApiClient repository = (ShipApiClient) fragment.getPresenter();
            repository.getEventInfo().downloadFile(downloadUrl, new DownloadResponseListener(fragment, callback));
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + UrlDecoder.firstNonNull(content) + "]", e);
        }
    }

    private static void onDownloadUrlError(Exception ex) {
        Logger2.error("Request Upload file url Response error", ex);
    }


    /**
     * sessionKeyId is the MD5 passed in by requestUploadUrl. It is stored back on the parsed URL
     * together with the local file, so the upload step has both. The raw reply is also shown as a
     * toast before parsing.
     */
    private static void onUploadUrlResponse(BaseFragment fragment, File fileToUpload
            , String sessionKeyId, ShipApiClient client, Response.Listener<FileSharingUrl> callback
            , Stanza serverResponse) {
        String sResponse = stanzaToText(serverResponse);
        Logger2.warnWithTag("Request Upload file url Response", sResponse);
        TextViewUtils.showToast(fragment.getContext(), "Upload File Response: " + sResponse);

        String content = null;
        try {
            String serverResponseStr = (serverResponse instanceof UnparsedIQ) ?
                    ((UnparsedIQ) serverResponse).getContent().toString() : serverResponse.toString();
            content = XmlToJson.toJson(serverResponseStr).toString();
            JsonParser gson = new JsonParser();
            FileSharingUrlDeserializer deserializer = new FileSharingUrlDeserializer();
            FileSharingUrl url = deserializer.deserialize(gson.parse(content), null);
            url.setFileToUpload(fileToUpload);
            url.setMd5(sessionKeyId);
            // From here the listener owns the outcome: it answers the callback with this same url
            // on success and with null on failure.
            new UploadResponseListener(fragment, client, url, callback).start();
        } catch (Exception e) {
            Logger2.error("Error parsing: [" + UrlDecoder.firstNonNull(content) + "]", e);
            callback.onResponse(null);
        }

    }

    /**
     * For an XMPPErrorException the toast shows the message, " -> " and the error's stanza; for
     * any other exception it shows the exception's toString. A failure while showing the toast is
     * only logged, and the callback receives null in every case.
     */
    private static void onUploadUrlError(BaseFragment fragment, Response.Listener<FileSharingUrl> callback, Exception e) {
        Logger2.error("Request Upload file url Response error", e);
        try {
            StringBuilder sb = new StringBuilder();
            if (e instanceof XMPPException.XMPPErrorException) {
                sb.append(e.getMessage());
                sb.append(" -> ");
                sb.append(((XMPPException.XMPPErrorException) e).getStanzaError().getStanza());
            } else {
                if (e == null) {
                    sb.append("Throwable null");
                } else {
                    sb.append(e);
                }
            }
            TextViewUtils.showToast(fragment.getContext(), sb.toString());
        } catch (Exception e1) {
            Logger2.logException(e1);
        }
        callback.onResponse(null);
    }

    /**
     * Stores the upload URL under image-url or video-url and also under thumbnail-url and
     * download, with a fixed 200 by 200 size. An image uses the uploaded file itself as its
     * thumbnail, while a video gets a MINI_KIND frame saved as png. The unsent message is emitted
     * first, and then sendMessage's observable and this emitter are handed to the connector.
     */
    private static void buildFileMessage(boolean isImage, co.weldania.core.dao.Thread thread
            , FileSharingUrl url, ObservableEmitter emitter) {
        // viene creato il messaggio.
        Message message;
        if (isImage) {
            message = AbstractThreadHandler.x(MessageType.Image, thread);
            message.setValueForKey(url.getUploadUrl(), "image-url");
        } else {
            message = AbstractThreadHandler.x(MessageType.Video, thread);
            message.setValueForKey(url.getUploadUrl(), "video-url");
        }
        message.setValueForKey(url.getUploadUrl(), "thumbnail-url");
        message.setValueForKey(url.getUploadUrl(), "download");
        message.setValueForKey(200, "image-width");
        message.setValueForKey(200, "image-height");

        message.setValueForKey(url.getFileId(), "fileId");
        message.setValueForKey("Nome del file", "file-name");

        File thumb;
        if (isImage) {
            thumb = url.getFileToUpload();
        } else {
            // createVideoThumbnail returns null when no frame can be read from the file.
            Bitmap toEncode = ThumbnailUtils.createVideoThumbnail(url.getFileToUpload().getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            thumb = ImageUtils.a(ChatSDK.w().i(), toEncode, ChatSDK.k().getEntityID(), ".png");
        }

        message.setValueForKey(ChatGroupHelper.encodeFileBase64(thumb), thumbnailDataKey);

        emitter.onNext(new MessageSendProgress(message));

        ObservableConnector<MessageSendProgress> observableConnector = new ObservableConnector<>();
        Observable<MessageSendProgress> observable = sendMessage(message);
        observableConnector.a(observable, emitter);

    }

    /**
     * The text is the sticker's unicode, a space and the localized chat_sticker string. The
     * drawable name is stored under stickerIdentifier for showSticker to resolve later.
     */
    private static void buildStickerMessage(co.weldania.core.dao.Thread thread, Sticker sticker, ObservableEmitter emitter) {
        Message message = AbstractThreadHandler.x(MessageType.Sticker, thread);
        message.setTextString(sticker.getUnicode() + " " + MscApplication.getInstance().getResources().getString(R.string.chat_sticker));
        message.setValueForKey(sticker.getDrawableName(), "stickerIdentifier");

        emitter.onNext(new MessageSendProgress(message));

        ObservableConnector<MessageSendProgress> observableConnector = new ObservableConnector<>();
        Observable<MessageSendProgress> observable = sendMessage(message);
        observableConnector.a(observable, emitter);

    }

    /**
     * An UnparsedIQ yields its raw child content; any other stanza yields its full XML.
     */
    private static String stanzaToText(Stanza stanza) {
        return ((stanza instanceof UnparsedIQ) ? ((UnparsedIQ) stanza).getContent() : stanza.toXML("")).toString();
    }

}

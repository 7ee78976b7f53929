/*
 * Connects to a STOMP server over an OkHttp WebSocket and turns socket callbacks into lifecycle
 * events and text messages for the base provider. connect() opens a socket and stores it as the
 * current one. Each open, message, close and failure callback first checks under the lock that its
 * socket is still current. A close or failure clears the current socket, after which send() and
 * disconnect() do nothing until the next connect().
 */
package com.brinovo.android.backspin.common.network.stomp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.log.Logger;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.TreeMap;

import okio.ByteString;

public class OkHttpConnectionProvider extends AbstractConnectionProvider {
    private final String url;
    private final OkHttpClient client;
    @Nullable
    private WebSocket socket;

    public OkHttpConnectionProvider(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    @NonNull
    private TreeMap<String, String> extractHeaders(@NonNull Response response) {
        TreeMap<String, String> headers = new TreeMap<>();
        Headers headerMap = response.headers();
        for (String key : headerMap.names()) {
            // OkHttp's Headers.get returns the last value for a repeated name, so only one value
            // per name is kept. The TreeMap orders names case-sensitively.
            headers.put(key, headerMap.get(key));
        }
        return headers;
    }

    @Nullable
    @Override
    Object getSocket() {
        return socket;
    }

    @Override
    void send(String message) {
        WebSocket socket = this.socket;
        if (socket != null) {
            // Sent as a text frame. With no current socket, the message is dropped without error.
            socket.send(message);
        }
    }

    /**
     * A socket replaced by a later connect() is done with: its late frames, open, close or failure
     * must not reach the client as the current session's, nor clear the current socket.
     */
    private synchronized boolean isCurrent(WebSocket webSocket, boolean clear) {
        if (webSocket != socket) return false;
        if (clear) socket = null;
        return true;
    }

    public synchronized void connect() {
        Request request = new Request.Builder().url(url).build();
        // The assignment happens while connect() holds the lock. A callback that fires early
        // blocks in isCurrent until connect() returns, so it compares against the new socket, not
        // the old one.
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, @NonNull Response response) {
                // Open and message callbacks pass false, so the socket stays current for later
                // frames.
                if (!isCurrent(webSocket, false)) return;
                LifecycleEvent openEvent = new LifecycleEvent(LifecycleEvent.Type.OPENED);
                openEvent.setHeaders(extractHeaders(response));
                OkHttpConnectionProvider.this.emitLifecycleEvent(openEvent);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (!isCurrent(webSocket, false)) return;
                // A lone line feed is a STOMP heart-beat. It is only logged and is not passed on
                // as a message.
                if (text.equals("\n")) {
                    Logger.Network.d("received STOMP heart-beat from server");
                } else {
                    OkHttpConnectionProvider.this.emitMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, @NonNull ByteString bytes) {
                if (!isCurrent(webSocket, false)) return;
                // Binary frames are decoded as UTF-8 and delivered like text ones, with no
                // heart-beat check.
                OkHttpConnectionProvider.this.emitMessage(bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with the same code and reason to finish the closing
                // handshake. This callback emits nothing itself and runs without the currency
                // check.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Passing true clears the socket, so any later terminal callback for this socket
                // returns early and send() finds no socket.
                if (!isCurrent(webSocket, true)) return;
                OkHttpConnectionProvider.this.emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (!isCurrent(webSocket, true)) return;
                // A failure is reported as ERROR wrapping the Throwable, then as CLOSED, so
                // listeners that watch only CLOSED still see the connection end.
                OkHttpConnectionProvider.this.emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
                OkHttpConnectionProvider.this.emitLifecycleEvent(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }
        });
    }

    public void disconnect() {
        WebSocket socket = this.socket;
        if (socket != null) {
            // Code 1000 is a normal closure. The socket stays current until onClosed or onFailure
            // clears it.
            socket.close(1000, "");
        }
    }
}

/*
 * Maintains a STOMP-over-WebSocket session for asset tracking, built on an OkHttp connection
 * provider and sending a user-token header. start marks the client started and connects. Each
 * connect replaces any previous StompClient, installs a lifecycle callback and subscribes to the
 * asset-position and asset-alert queues, whose JSON bodies Gson turns into entities for the
 * matching listener. While started, a CLOSED event schedules a reconnect on a new thread after
 * reconnectDelay. start, stop and the reconnect attempt all lock this object, and the started flag
 * decides whether a reconnect proceeds.
 */
package com.brinovo.android.backspin.assets.watcher;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.network.stomp.Action;
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent;
import com.brinovo.android.backspin.common.network.stomp.OkHttpConnectionProvider;
import com.brinovo.android.backspin.common.network.stomp.StompClient;
import com.brinovo.android.backspin.common.network.stomp.StompHeader;
import com.brinovo.android.backspin.common.network.stomp.StompMessage;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class AssetsWebSocketClient {

    public interface AssetPositionListener {
        void onAssetPosition(AssetPositionEntity assetPositionEntity);
    }

    public interface ZoneAlertListener {
        void onZoneAlert(AssetZoneAlertEntity alertEntity);
    }

    public interface LifeCycleListener {
        void onError(LifecycleEvent event);

        void onClosed(LifecycleEvent event);

        void onOpened(LifecycleEvent event);
    }

    /**
     * The current session; every connect replaces it, and disconnect sets it to null.
     */
    private StompClient stompClient;
    private String baseUrl;
    private String userToken;
    private OkHttpClient httpClient;
    private List<StompHeader> headers;

    /**
     * Milliseconds to wait before each reconnect attempt, passed straight to Thread.sleep.
     */
    private long reconnectDelay;
    /**
     * Volatile because the lifecycle callback reads it without taking the lock that start and stop
     * hold while changing it.
     */
    private volatile boolean started;
    /**
     * The most recently scheduled reconnect; scheduling another one or calling stop marks it
     * cancelled.
     */
    private ReconnectionRunnable reconnectionRunnable;

    private AssetPositionListener assetPositionListener;
    private ZoneAlertListener zoneAlertListener;
    private LifeCycleListener lifeCycleListener;

    public AssetsWebSocketClient(String wsBaseUrl, String userToken, long reconnectDelay, OkHttpClient httpClient) {
        this.userToken = userToken;
        // Appends the fixed endpoint path, so a wsBaseUrl ending in a slash would produce a double
        // slash.
        baseUrl = wsBaseUrl + "/assettracking-messaging/positions/ws/v1/websocket";
        this.httpClient = httpClient;

        headers = new ArrayList<>();
        headers.add(new StompHeader("x-brinovo-user-token", this.userToken));

        this.reconnectDelay = reconnectDelay;
    }

    private StompClient createStompClient() {
        // Each call builds a fresh StompClient over a new OkHttpConnectionProvider that shares the
        // same OkHttpClient.
        return new StompClient(new  OkHttpConnectionProvider(baseUrl, httpClient), 10000L);
    }

    /**
     * Marks any earlier attempt cancelled before starting a new one, so an older attempt that
     * wakes later skips its connect.
     */
    private void scheduleReconnect() {
        if (reconnectionRunnable != null) {
            reconnectionRunnable.cancelled = true;
        }
        reconnectionRunnable = new ReconnectionRunnable();
        new Thread(reconnectionRunnable).start();
    }

    public class ReconnectionRunnable implements Runnable {
        public volatile boolean cancelled;

        @Override
        public void run() {
            try {
                // Sleeps outside the lock, so start and stop are not blocked during the delay.
                Thread.sleep(reconnectDelay);
                synchronized (AssetsWebSocketClient.this) {
                    // Checked under the same lock that stop holds, so an attempt that wakes after
                    // stop sees started as false and does nothing.
                    if (!cancelled && started) {
                        Logger.Assets.d( "AssetsWebSocketClient performing reconnection attempt");
                        connect();
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }

    }

    private void connect() {
        // Tears down the old session first, so a reconnect does not keep the old session alongside
        // the new one.
        if (stompClient != null) {
            stompClient.disconnect();
            stompClient = null;
        }
        stompClient = createStompClient();

        stompClient.connect(headers);

        stompClient.setLifecycleListener(new Action<LifecycleEvent>() {
            @Override
            public void call(LifecycleEvent event) {
                switch (event.getType()) {
                    case OPENED:
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onOpened(event);
                        }
                        break;
                    case CLOSED:
                        // stop clears started before disconnecting, so a close caused by stop
                        // schedules nothing; any other close while started schedules a reconnect.
                        if (started) {
                            Logger.Assets.d("scheduling web socket reconnection attempt in " + reconnectDelay + "ms");
                            scheduleReconnect();
                        }
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onClosed(event);
                        }
                        break;
                    case ERROR:
                        if (lifeCycleListener != null) {
                            lifeCycleListener.onError(event);
                        }
                        break;
                }
            }
        });

        stompClient.topic("/user/queue/assetpositions", new Action<StompMessage>() {
            @Override
            public void call(StompMessage message) {
                // Gson parses the JSON body into an AssetPositionEntity; a body Gson cannot parse
                // throws inside this callback.
                AssetPositionEntity assetPositionEntity = GsonUtil.INSTANCE.getGson().fromJson(message.getBody(), AssetPositionEntity.class);
                if (assetPositionListener != null) {
                    assetPositionListener.onAssetPosition(assetPositionEntity);
                }
            }
        });

        stompClient.topic("/user/queue/assetalerts", new Action<StompMessage>() {
            @Override
            public void call(StompMessage message) {
                AssetZoneAlertEntity alertEntity = GsonUtil.INSTANCE.getGson().fromJson(message.getBody(), AssetZoneAlertEntity.class);
                if (zoneAlertListener != null) {
                    zoneAlertListener.onZoneAlert(alertEntity);
                }
            }
        });

        Logger.Assets.d("AssetsWebSocketClient connect");
    }

    /**
     * Expects stompClient to be set; stop calls this only while started, after start has run
     * connect.
     */
    private void disconnect() {
        stompClient.disconnect();
        stompClient = null;
        Logger.Assets.d("AssetsWebSocketClient disconnect");
    }

    public boolean isConnected() {
        // False before the first connect and after stop, when stompClient is null; otherwise the
        // answer comes from the StompClient.
        return stompClient != null && stompClient.isConnected();
    }

    public boolean isStarted() {
        return started;
    }

    public void setAssetPositionListener(AssetPositionListener assetPositionListener) {
        this.assetPositionListener = assetPositionListener;
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public void setZoneAlertListener(ZoneAlertListener zoneAlertListener) {
        this.zoneAlertListener = zoneAlertListener;
    }

    /**
     * Repeat calls while started only log, so no second session is opened.
     */
    public synchronized void start() {
        if (!started) {
            Logger.Assets.d("starting AssetsWebSocketClient...");
            started = true;
            connect();
        } else {
            Logger.Assets.d("AssetsWebSocketClient already started");
        }
    }

    /**
     * Order matters: started goes false and the pending attempt is cancelled before disconnect
     * closes the session.
     */
    public synchronized void stop() {
        String logMsg;

        if (started) {
            started = false;
            if (reconnectionRunnable != null) {
                reconnectionRunnable.cancelled = true;
                reconnectionRunnable = null;
            }
            disconnect();
            logMsg = "stopped AssetsWebSocketClient";
        } else {
            logMsg = "AssetsWebSocketClient already stopped";
        }
        Logger.Assets.d(logMsg);
    }

}

/*
 * Watches connectivity broadcasts and tells a ConnectivityListener only when Wi-Fi goes from up to
 * down or back. onReceive checks whether any Wi-Fi network is connected and logs the SSID when one
 * is. It then compares the answer with the stored wasConnected flag and calls onConnected or
 * onDisconnected only on a change.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.accenture.base.util.Logger2;

public class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityListener listener;

    /**
     * Last reported Wi-Fi state. Because it starts at false, a first broadcast without Wi-Fi
     * notifies nobody, while a first one with Wi-Fi calls onConnected.
     */
    private boolean wasConnected = false;

    public interface ConnectivityListener {
        void onDisconnected();
        void onConnected();
    }

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    /**
     * Helper function to return true if we're connected to a WiFi network, or false otherwise.
     *
     * @param info The NetworkInfo to examine, or null if NetworkInfo is unavailable.
     */
    private boolean isWifiConnected(NetworkInfo info) {
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isWifiConnected = false;

            // From API 23 each network from getAllNetworks is checked. The loop stops at the first
            // connected Wi-Fi one, so the flag stays true, and the flag stays false when the list
            // is empty.
            if (Build.VERSION.SDK_INT >= 23) {
                for (Network cur : connManager.getAllNetworks()) {
                    NetworkInfo curInfo = connManager.getNetworkInfo(cur);
                    isWifiConnected = isWifiConnected(curInfo);
                    if (isWifiConnected)
                        break;
                }
            } else {
                isWifiConnected = isWifiConnected(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
            }

            if (isWifiConnected) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                String ssid = wifiInfo.getSSID();
                Logger2.warn("SSID: " + ssid);
            }

            // Acting only on a change keeps repeated broadcasts with the same state from reaching
            // the listener again.
            if (isWifiConnected != wasConnected) {
                wasConnected = isWifiConnected;

                if (isWifiConnected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }
}

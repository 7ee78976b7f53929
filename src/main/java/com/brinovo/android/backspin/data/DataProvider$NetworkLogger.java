package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.log.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp log lines to the debug level of the network logger. The single instance holds no
 * state.
 */
final class DataProvider$NetworkLogger implements HttpLoggingInterceptor.Logger {
    public static final DataProvider$NetworkLogger INSTANCE = new DataProvider$NetworkLogger();

    @Override
    public final void log(String message) {
        Logger.Network.d(message);
    }
}

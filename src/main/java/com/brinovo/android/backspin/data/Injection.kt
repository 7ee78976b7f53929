package com.brinovo.android.backspin.data

import com.brinovo.android.backspin.common.config.DataConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Provides the shared network dependencies of the data layer. Every call returns a new builder,
 * so each caller can add its own interceptors.
 */
object Injection {

    /**
     * A client builder whose connect, read and write timeouts are the config's http client timeout.
     */
    fun provideOkHttpClientBuilder(dataConfig: DataConfig): OkHttpClient.Builder {
        val timeout = dataConfig.httpClientTimeoutMillis
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
    }
}

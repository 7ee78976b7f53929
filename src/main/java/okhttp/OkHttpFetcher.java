/*
 * Glide DataFetcher that downloads a GlideUrl through OkHttp. loadData builds a request carrying
 * the URL's headers, stores Glide's callback and enqueues the call. OkHttp then answers on its own
 * thread through onFailure or onResponse, which pass either an error or a length-checked stream to
 * that callback. cancel can arrive from another thread while the call is running. cleanup closes
 * the stream and body once Glide is done with them.
 */
package okhttp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";

    private final okhttp3.Call.Factory callFactory;
    private final GlideUrl glideUrl;

    /**
     * Kept so that cleanup can close them after Glide has consumed the data.
     */
    private InputStream stream;
    private ResponseBody response;

    /**
     * Volatile because cancel reads it from a different thread than loadData writes it.
     */
    private volatile okhttp3.Call call;
    private DataFetcher.DataCallback<? super InputStream> callback;

    public OkHttpFetcher(okhttp3.Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void cleanup() {
        // Errors while closing are ignored; the body is still closed afterwards.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // ignored
        }

        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local so the check and the cancel use the same call.
        okhttp3.Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // addHeader keeps duplicates, so every header entry on the GlideUrl is sent.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before enqueue so it is set before OkHttp can deliver a result.
        this.callback = callback;

        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) {
        // The body is kept even for failed responses so cleanup can close it.
        this.response = response.body();
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(this.response).contentLength();
            // ContentLengthInputStream reports a stream that ends before the declared length as an
            // error.
            stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Non-success statuses, such as 404, reach Glide as an HttpException carrying the
            // status message and code.
            callback.onLoadFailed(new com.bumptech.glide.load.HttpException(response.message(), response.code()));
        }
    }
}

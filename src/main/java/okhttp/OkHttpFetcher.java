package okhttp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.h;

import dk.a0_2;
import dk.e_2;
import dk.x_2;
import dk.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import m5.c_2;
import m5.j;

import p4.d;

import w4.g_2;

public class OkHttpFetcher implements d<InputStream>, e_2 {
    private static final String TAG = "OkHttpFetcher";

    private final dk.d.a_2 callFactory;
    private final g_2 glideUrl;

    private InputStream stream;
    private a0_2 response;

    private volatile dk.d call;
    private d.a_2<? super InputStream> callback;

    public OkHttpFetcher(dk.d.a_2 callFactory, g_2 glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void b() {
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
        dk.d local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public o4.a_2 e() {
        return o4.a_2.REMOTE;
    }

    @Override
    public void c(@NonNull h priority, @NonNull d.a_2<? super InputStream> callback) {
        x_2.a_2 requestBuilder = new x_2.a_2().k(glideUrl.h());
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
        }
        x_2 request = requestBuilder.b();
        this.callback = callback;

        call = callFactory.b(request);
        call.Q(this);
    }

    @Override
    public void d(@NonNull dk.d call, @NonNull IOException e) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "OkHttp failed to obtain result", e);
        }

        callback.d(e);
    }

    @Override
    public void f(@NonNull dk.d call, @NonNull z_2 response) {
        this.response = response.a();
        if (response.i()) {
            long contentLength = j.d(this.response).d();
            stream = c_2.b(this.response.a(), contentLength);
            callback.f(stream);
        } else {
            callback.d(new o4.e_2(response.k(), response.c()));
        }
    }
}

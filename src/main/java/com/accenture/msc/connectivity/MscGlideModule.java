package com.accenture.msc.connectivity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.accenture.msc.HttpClientFactory;
import com.bumptech.glide.d;
import com.bumptech.glide.i;
import com.bumptech.glide.integration.okhttp3.b_2;

import dk.u_2;

import g5.a_2;

import java.io.InputStream;

import w4.g_2;

/**
 * Glide module that replaces the default URL loader with an OkHttp-based one using the app's HTTP client.
 */
public class MscGlideModule extends a_2 {

    @Override
    public void a(@NonNull Context context, @NonNull d glide, @NonNull i registry) {
        // the Glide framework offers an OkHttp-based implementation that we can use for this
        u_2 client = HttpClientFactory.createUnsafeHttpClient();
        registry.r(g_2.class, InputStream.class, new b_2.a_2(client));
    }

}

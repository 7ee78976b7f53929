/*
 * Builds Gson instances that encode byte arrays through a dedicated adapter, run a post-processing
 * adapter factory, and accept NaN and infinity. One shared instance is built at class load.
 */
package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.network.gson.ByteArrayTypeAdapter;
import com.brinovo.android.backspin.common.network.gson.PostProcessingTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Util class for exceptional json gson parsing
 */
public final class GsonUtil {
    public static final GsonUtil INSTANCE = new GsonUtil();
    /**
     * Must stay after INSTANCE: static fields initialize in order, so INSTANCE is non-null when
     * createGson runs here.
     */
    private static final Gson defaultGson = INSTANCE.createGson();

    private GsonUtil() {
    }

    public final Gson createGson() {
        Gson result = this.createGsonBuilder().create();

        return result;
    }

    public final GsonBuilder createGsonBuilder() {
        GsonBuilder result = new GsonBuilder();
        ByteArrayTypeAdapter byteAdapter = new ByteArrayTypeAdapter();
        result = result.registerTypeAdapter(byte[].class, byteAdapter);
        result = result.registerTypeAdapterFactory(new PostProcessingTypeAdapter());
        result = result.serializeSpecialFloatingPointValues();

        return result;
    }

    public final Gson getGson() {
        return defaultGson;
    }
}

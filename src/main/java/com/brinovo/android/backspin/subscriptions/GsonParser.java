/*
 * Turns JSON message bodies into event objects. It uses a Gson built from GsonUtil's builder, with
 * an added custom adapter for TrackablePositionUpdate.
 */
package com.brinovo.android.backspin.subscriptions;

import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class GsonParser implements Parser {

    private final Gson gson = GsonUtil.INSTANCE.createGsonBuilder()
            .registerTypeAdapter(TrackablePositionUpdate.class, new TrackablePositionUpdateCreator())
            .create();

    @Override
    public <T> T parse(Class<T> eventClass, String json) {
        Intrinsics.checkNotNullParameter(eventClass, "eventClass");
        Intrinsics.checkNotNullParameter(json, "message");
        // Gson errors on malformed JSON propagate from here; the message handler in Subscriptions
        // catches them and logs.
        return gson.fromJson(json, eventClass);
    }
}

package com.brinovo.android.backspin.subscriptions;

import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.google.gson.Gson;

import oj.m_2;

public final class GsonParser implements Parser {

    /**
     * Uses GsonUtil's shared builder with TrackablePositionUpdateCreator registered for
     * TrackablePositionUpdate.
     */
    private final Gson gson = GsonUtil.INSTANCE.newGsonBuilder()
            .d(TrackablePositionUpdate.class, new TrackablePositionUpdateCreator())
            .b();

    @Override
    public <T> T parse(Class<T> eventClass, String json) {
        m_2.g(eventClass, "eventClass");
        m_2.g(json, "message");
        // Parse exceptions propagate; Subscriptions catches and logs them.
        return gson.fromJson(json, eventClass);
    }
}

/*
 * Wraps another deserializer and checks the response envelope first. It takes the "result" object,
 * or the whole document, and collects into one TaggedRequest every message when "success" is
 * explicitly false plus every entry of the top-level "errors" array. It throws that TaggedRequest
 * if anything was collected, and otherwise hands the unwrapped object to the delegate.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.TaggedRequest;

import lombok.SneakyThrows;

public class ApiDeserializer<T> extends JsonDeserializerWithArguments<T> {
    private final JsonDeserializerWithArguments<? extends T> delegate;

    public ApiDeserializer(JsonDeserializerWithArguments<? extends T> delegate) {
        this.delegate = delegate;
    }

    public static <T> JsonDeserializerWithArguments<T> wrap(JsonDeserializerWithArguments<? extends T> delegate) {
        return new ApiDeserializer<T>(delegate);
    }

    @Override
    @SneakyThrows
    public T deserialize(JsonElement json, Object[] arguments) {
        final JsonObject element = JsonUtils.getObjectOrDefaultElement(json, "result", json);
        // check if there are errors

        TaggedRequest failure = null;
        // A missing "success" counts as true, so only an explicit false reads the messages.
        if (!JsonUtils.getBooleanOrDefault(element, "success", true)) {
            for (final JsonElement messageElement : JsonUtils.getArray(element, "messages")) {
                failure = TaggedRequest.withEntry(failure, JsonUtils.getStringIfPrimitive(messageElement, "code"), JsonUtils.getStringIfPrimitive(messageElement, "message"));
            }
        }
        // Errors are read from the original document, not the unwrapped result, and are chained
        // after any message entries already collected.
        for (final JsonElement errorElement : JsonUtils.getArray(json, "errors")) {
            failure = TaggedRequest.withEntry(failure, JsonUtils.getStringIfPrimitive(errorElement, "code"), JsonUtils.getStringIfPrimitive(errorElement, "message"));
        }
        if (null != failure) throw failure;

        return delegate.deserialize(element, arguments);
    }
}

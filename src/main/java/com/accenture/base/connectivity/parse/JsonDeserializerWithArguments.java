package com.accenture.base.connectivity.parse;

import com.accenture.base.connectivity.GsonHelper;
import com.accenture.base.util.Logger2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A Gson deserializer that receives the arguments handed to {@link GsonHelper#fromString} /
 * {@link GsonHelper#fromReader} through {@link GsonHelper.ArgumentDeserializationContext}.
 *
 * @param <T> the type produced
 */
public abstract class JsonDeserializerWithArguments<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final Object[] arguments = context instanceof GsonHelper.ArgumentDeserializationContext
                ? ((GsonHelper.ArgumentDeserializationContext) context).getArguments()
                : new Object[0];
        final T deserialized = deserialize(json, arguments);
        logDeserialized(json, deserialized);
        return deserialized;
    }

    /**
     * Logs each element with the type it became; subclasses override it to hide bulky fields.
     */
    protected void logDeserialized(JsonElement element, T deserialized) {
        Logger2.warn("JsonDeserializer ["
                + (deserialized == null ? "null" : deserialized.getClass().getSimpleName())
                + "] [" + element + "]");
    }

    /**
     * Builds the object from the JSON element.
     *
     * @param json      the element to read
     * @param arguments the optional arguments of the request (never null when called by Gson)
     * @return the parsed object
     */
    public abstract T deserialize(JsonElement json, Object[] arguments);
}

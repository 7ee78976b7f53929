package com.accenture.base.connectivity.parse;

import com.accenture.base.connectivity.GsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * A Gson serializer that receives the arguments handed to {@link GsonHelper#toJson(Object, Object...)}
 * through {@link GsonHelper.ArgumentSerializationContext}.
 *
 * @param <T> the type written
 */
public abstract class JsonSerializerWithArguments<T> implements JsonSerializer<T> {

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        final Object[] arguments = context instanceof GsonHelper.ArgumentSerializationContext
                ? ((GsonHelper.ArgumentSerializationContext) context).getArguments()
                : new Object[0];
        return serialize(src, arguments);
    }

    /**
     * Writes the object as JSON.
     *
     * @param src       the object to write
     * @param arguments the optional arguments of the request
     * @return the JSON tree
     */
    protected abstract JsonElement serialize(T src, Object[] arguments);
}

/*
 * Lets Gson read and write byte arrays as one Base64 string instead of a JSON array of numbers.
 * The same adapter handles both directions for byte[].
 */
package com.brinovo.android.backspin.common.network.gson;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ByteArrayTypeAdapter implements JsonDeserializer<byte[]>, JsonSerializer<byte[]> {
    // ----------------------------------------------------------------------------------------------------
    // Interface Implementation
    // ----------------------------------------------------------------------------------------------------

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // NO_WRAP expects the text on one line with no line breaks. A null element is passed on to
        // Base64.decode as a null string and is not handled here.
        return Base64.decode(json != null ? json.getAsString() : null, Base64.NO_WRAP);
    }

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        // NO_WRAP keeps the encoded string free of line feeds, so it stays a plain JSON string
        // value.
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}

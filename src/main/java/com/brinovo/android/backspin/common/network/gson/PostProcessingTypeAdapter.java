/*
 * Wraps the adapter Gson would normally use for any type. After an object has been read, this
 * factory calls onDeserialized on it if it implements OnGsonDeserialization. Writing passes
 * straight through unchanged.
 */
package com.brinovo.android.backspin.common.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostProcessingTypeAdapter implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory and returns the next matching adapter, so the
        // wrapper never gets itself back and cannot recurse endlessly.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T entity) throws IOException {
                delegate.write(out, entity);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T entity = delegate.read(in);

                // Nested objects pass through the same wrapper, so their hooks run before their
                // parent's. A null result fails instanceof and is returned as is.
                if (entity instanceof OnGsonDeserialization) {
                    ((OnGsonDeserialization) entity).onDeserialized();
                }

                return entity;
            }
        };
    }
}

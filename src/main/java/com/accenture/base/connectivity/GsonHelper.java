package com.accenture.base.connectivity;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Utility class to allow passing of additional arguments into the serialization and deserialization methods.
 */
public class GsonHelper {

    /**
     * The final version of the Gson instance we're going to use.
     */
    private final Gson gson;

    /**
     * configure is called from this constructor before any subclass field initialisers have run,
     * so overrides must not rely on the subclass's own instance fields.
     */
    public GsonHelper() {
        final GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.setLenient();
        gsonBuilder.serializeNulls();

        // Adapters must be added here, before create(), because the built Gson cannot be changed
        // later.
        configure(gsonBuilder);

        // Finally build the Gson instance
        this.gson = gsonBuilder.create();
    }

    /**
     * Registers a class which, given arguments, should be able to deserialize itself from JSON.
     *
     * @param <T> the type of the desired object
     * @param builder the GsonBuilder to configure
     * @param clazz the class the deserializer deals with
     * @param deserializer the deserializer for the type
     */
    protected static <T> void registerDeserializer(GsonBuilder builder, Class<T> clazz, final JsonDeserializerWithArguments<T> deserializer) {
        // This adapter has no serializer: writing this type goes on to the adapter Gson would use
        // without it (a serializer registered for the class too, else Gson's default).
        builder.registerTypeAdapterFactory(ArgumentTypeAdapter.newFactory(clazz, deserializer, null));
    }

    /**
     * Registers a class which, given arguments, should be able to serialize itself
     *
     * @param <T> the type of the desired object
     * @param builder the GsonBuilder to configure
     * @param clazz the class the serializer deals with
     * @param serializer the serializer for the type
     */
    protected static <T> void registerSerializer(GsonBuilder builder, Class<T> clazz, final JsonSerializerWithArguments<T> serializer) {
        // This adapter has no deserializer: reading this type goes on to the next adapter for it.
        builder.registerTypeAdapterFactory(ArgumentTypeAdapter.newFactory(clazz, null, serializer));
    }

    /**
     * Deserializes objects from a JSON stream.
     *
     * @param <T>        the target type
     * @param reader     The source reader
     * @param clazz      The target type class
     * @param arguments  The optional list of arguments
     * @return           The parsed object
     */
    public final <T> T fromReader(Reader reader, Class<T> clazz, Object... arguments) {
        // Create a custom JSON reader to carry the arguments only
        final ArgumentJsonReader jsonReader = new ArgumentJsonReader(reader, arguments);

        // The adapters cast the reader to ArgumentJsonReader, so this wrapper must be the one
        // handed to gson.
        final Object result = gson.fromJson(jsonReader, clazz);
        // A null result is never returned. It is reported as JsonSyntaxException wrapping an EOFException.
        if (result == null) {
            throw new JsonSyntaxException(new EOFException());
        }

        @SuppressWarnings("unchecked")
        final T copy = (T)result;
        return copy;
    }

    /**
     * Deserializes objects from a string.
     *
     * @param <T>        the target type
     * @param json       The source data
     * @param clazz      The target type class
     * @param arguments  The optional list of arguments
     * @return           The parsed object
     */
    public final <T> T fromString(String json, Class<T> clazz, Object... arguments) {
        final ArgumentJsonReader jsonReader = new ArgumentJsonReader(new StringReader(json), arguments);

        final Object result = gson.fromJson(jsonReader, clazz);
        if (result == null) {
            // The EOFException message carries the whole input string.
            throw new JsonSyntaxException(new EOFException(json));
        }

        @SuppressWarnings("unchecked")
        final T copy = (T)result;
        return copy;
    }

    /**
     * Configure the Gson behaviour by adding type adapters with
     * {@link #registerDeserializer(GsonBuilder, Class, JsonDeserializerWithArguments)} and
     * {@link #registerSerializer(GsonBuilder, Class, JsonSerializerWithArguments)}.
     *
     * @param builder The builder to configure
     */
    protected void configure(GsonBuilder builder) {

    }

    /**
     * Serializes the object to a string
     * @param object    The object
     * @param arguments The variable arguments
     * @return          The serialized JSON
     */
    public final String toJson(Object object, Object... arguments) {
        final StringWriter sw = new StringWriter();

        final ArgumentJsonWriter argumentsWriter = new ArgumentJsonWriter(sw, arguments);
        // object.getClass() selects the adapter for the runtime type, and a null object throws
        // NullPointerException here. The argument writer is required by the adapters' cast.
        gson.toJson(object, object.getClass(), argumentsWriter);

        return sw.toString();
    }

    /**
     * A serialization context that can be used by custom {@link JsonSerializerWithArguments} types. Implementations
     * will have access to the arguments passed into {@link #toJson(Object, Object...)}.
     */
    public static final class ArgumentSerializationContext implements JsonSerializationContext {
        /**
         * This is an empty array, not null, when the caller passes no arguments.
         */
        private final Object[] arguments;

        /**
         * Constructs a new {@link ArgumentSerializationContext}.
         *
         * @param arguments the optional variable arguments to include in the serialization process.
         */
        private ArgumentSerializationContext(Object... arguments) {
            this.arguments = arguments;
        }

        /**
         * Get the optional arguments to assist the serialization process.
         *
         * @return the arguments to assist in serialization
         */
        public Object[] getArguments() {
            return arguments;
        }

        /**
         * Not supported by this context.
         *
         * @param src      the object that needs to be converted to Json.
         * @param typeOfSrc the actual type (fully genericized version) of the source object.
         * @return never returns
         * @throws UnsupportedOperationException always
         */
        @Override
        public JsonElement serialize(Object src) {
            throw new UnsupportedOperationException();
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            // Nested serialization through this context is not available, so serializers must
            // build child elements themselves.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * A deserialization context that can be used by custom {@link JsonDeserializerWithArguments} types. Implementations
     * will have access to the arguments passed into {@link #fromReader(Reader, Class, Object...)} and
     * {@link #fromString(String, Class, Object...)}.
     */
    public static final class ArgumentDeserializationContext implements JsonDeserializationContext {
        /**
         * This is an empty array, not null, when the caller passes no arguments.
         */
        private final Object[] arguments;

        /**
         * Constructs a new {@link ArgumentDeserializationContext}.
         *
         * @param arguments the optional variable arguments to include in the deserialization process.
         */
        private ArgumentDeserializationContext(Object... arguments) {
            this.arguments = arguments;
        }

        /**
         * Not supported by this context.
         *
         * @param <T>     the type of the desired object.
         * @param json the data being deserialized.
         * @param typeOfT The type of the Object to deserialize to.
         * @return never returns
         * @throws UnsupportedOperationException always
         */
        @Override
        public <T> T deserialize(JsonElement json, Type typeOfT) {
            // Nested deserialization through this context is not available, so deserializers must
            // read child elements themselves.
            throw new UnsupportedOperationException();
        }

        /**
         * Get the optional arguments to assist the deserialization process.
         *
         * @return the arguments to assist in deserialization
         */
        public Object[] getArguments() {
            return arguments;
        }
    }

    /**
     * A {@link JsonReader} wrapper which allows arguments to be attached to the reader.
     */
    private static final class ArgumentJsonReader extends JsonReader {
        /**
         * The optional variable arguments to include in the deserialization process.
         */
        final Object[] arguments;

        /**
         * Constructs a new {@link ArgumentJsonReader}.
         *
         * @param in the {@link Reader} to decorate.
         * @param arguments the optional arguments
         */
        public ArgumentJsonReader(Reader in, Object... arguments) {
            super(in);
            this.arguments = arguments;
        }
    }

    /**
     * A {@link JsonWriter} wrapper which allows arguments to be attached to the writer.
     */
    private static final class ArgumentJsonWriter extends JsonWriter {
        /**
         * The optional variable arguments to include in the serialization process.
         */
        final Object[] arguments;

        /**
         * Constructs a new {@link ArgumentJsonWriter}.
         *
         * @param out the {@link Writer} to decorate.
         * @param arguments the optional arguments.
         */
        public ArgumentJsonWriter(Writer out, Object... arguments) {
            super(out);
            this.arguments = arguments;
        }
    }

    /**
     * Bridges a JsonDeserializer or JsonSerializer to Gson's streaming TypeAdapter API and passes
     * on the arguments carried by the wrapping reader or writer. Either side may be null: that
     * direction goes on to the adapter Gson would use without this one, as Gson's TreeTypeAdapter does.
     */
    public static final class ArgumentTypeAdapter<T> extends TypeAdapter<T> {
        private final Class<T> type;
        private final JsonDeserializer<T> deserializer;
        private final JsonSerializer<T> serializer;
        private Gson gson;
        private TypeAdapterFactory factory;
        private TypeAdapter<T> delegate;

        /** The factory that registers this adapter for exactly the given class, as registerTypeAdapter does. */
        static <T> TypeAdapterFactory newFactory(final Class<T> type, final JsonDeserializer<T> deserializer, final JsonSerializer<T> serializer) {
            return new TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> typeToken) {
                    if (!typeToken.equals(TypeToken.get(type))) {
                        return null;
                    }
                    final ArgumentTypeAdapter<T> adapter = new ArgumentTypeAdapter<T>(type, deserializer, serializer);
                    adapter.gson = gson;
                    adapter.factory = this;
                    return (TypeAdapter<R>) adapter;
                }
            };
        }

        /** The adapter after this one for the type, looked up on first use. */
        private TypeAdapter<T> delegate() {
            if (delegate == null) {
                delegate = gson.getDelegateAdapter(factory, TypeToken.get(type));
            }
            return delegate;
        }

        /**
         * Constructs a new {@link ArgumentTypeAdapter}.
         *
         * @param type the class type
         * @param deserializer the deserializer for the type, which supports optional arguments.
         * @param serializer the serializer for the type, which supports optional arguments
         */
        public ArgumentTypeAdapter(
                Class<T> type,
                JsonDeserializer<T> deserializer,
                JsonSerializer<T> serializer) {
            this.type = type;
            this.deserializer = deserializer;
            this.serializer = serializer;
        }

        /**
         * Converts JSON read from the reader into a Java object.
         *
         * @param reader the reader to read from
         * @return the parsed object
         */
        @Override
        public T read(JsonReader reader) throws IOException {
            if (deserializer == null) {
                return delegate().read(reader);
            }
            // The whole value is parsed into a tree first, because JsonDeserializer works on a
            // JsonElement.
            final JsonElement tree = Streams.parse(reader);
            // Only ArgumentJsonReader passes this cast. Any other JsonReader throws
            // ClassCastException, and fromReader and fromString are what supply the right type.
            final ArgumentJsonReader argumentReader = (ArgumentJsonReader)reader;

            return deserializer.deserialize(
                    tree,
                    type,
                    new ArgumentDeserializationContext(argumentReader.arguments));
        }

        /**
         * Converts Java object to JSON and writes it to the writer.
         *
         * @param writer the writer
         * @param value the property value
         */
        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            // Only ArgumentJsonWriter, as supplied by toJson, passes this cast. A null value is
            // written as a JSON null.
            if (value == null) {
                writer.nullValue();
                return;
            }
            if (serializer == null) {
                delegate().write(writer, value);
                return;
            }
            final ArgumentJsonWriter argumentsWriter = (ArgumentJsonWriter)writer;

            // The serializer receives the runtime class of the value, which may be a subtype of T.
            Streams.write(
                    serializer.serialize(
                            value,
                            value.getClass(),
                            new ArgumentSerializationContext(argumentsWriter.arguments)),
                    writer);
        }
    }
}

/*
 * Builds a small GsonHelper whose only registered type, Name, is read through
 * ApiDeserializer.wrap, then feeds it envelopes. One is a success that must be unwrapped, one a
 * failure listed under result.messages, and one carries a top-level errors array. Each failure is
 * checked by finding a TaggedRequest anywhere in the thrown exception's cause chain and matching
 * its code in two ways. Writing a Name is also checked, falling back to Gson's default form.
 */
package com.accenture.msc.connectivity.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.accenture.base.connectivity.GsonHelper;
import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import app.account.TaggedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The response envelope: the payload is unwrapped, server errors become a TaggedRequest with their codes. */
@RunWith(RobolectricTestRunner.class)
public class ApiDeserializerTest {

    /** Reads "data.name" of the unwrapped result, as the app's model deserializers read "data". */
    private static final class Name { final String value; Name(String value) { this.value = value; } }

    /**
     * configure is the subclass hook for registering deserializers; Name is the only type added.
     */
    private static final GsonHelper GSON = new GsonHelper() {
        @Override
        protected void configure(GsonBuilder builder) {
            registerDeserializer(builder, Name.class, ApiDeserializer.wrap(new JsonDeserializerWithArguments<Name>() {
                @Override
                public Name deserialize(JsonElement json, Object[] arguments) {
                    // json is the result object after wrap has unwrapped the envelope, so
                    // data.name is read from it. arguments[0] is the extra argument given to
                    // fromString, appended to the name.
                    return new Name(json.getAsJsonObject().getAsJsonObject("data").get("name").getAsString() + arguments[0]);
                }
            }));
        }
    };

    @Test
    public void successfulResultIsUnwrappedWithTheRequestArguments() {
        // The "!" travels as the request argument: "Aurora" + "!" gives "Aurora!".
        Name name = GSON.fromString("{\"result\":{\"success\":true,\"data\":{\"name\":\"Aurora\"}}}", Name.class, "!");

        assertEquals("Aurora!", name.value);
    }

    /** A type registered only to be read is written as Gson writes it by default (it threw on the missing serializer). */
    @Test
    public void aTypeRegisteredOnlyToBeReadIsWrittenAsGsonWritesIt() {
        // Name's only field is value, so Gson's reflective form is {"value":"Aurora"}.
        assertEquals("{\"value\":\"Aurora\"}", GSON.toJson(new Name("Aurora")));
    }

    @Test
    public void failureMessagesAndTopLevelErrorsCarryTheirCodes() {
        assertTaggedWith("{\"result\":{\"success\":false,\"messages\":[{\"code\":\"402\",\"message\":\"Unknown booking\"}]}}", "402");
        // The top-level errors array must still produce an error even though result.success is
        // true.
        assertTaggedWith("{\"errors\":[{\"code\":\"401\",\"message\":\"Token expired\"}],\"result\":{\"success\":true}}", "401");
    }

    private static void assertTaggedWith(String body, String code) {
        try {
            // An empty argument is passed, since the call must throw before any name is built.
            GSON.fromString(body, Name.class, "");
            fail("no error for " + body);
        } catch (Exception e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof TaggedRequest)) cause = cause.getCause();
            assertTrue("not a TaggedRequest: " + e, cause instanceof TaggedRequest);
            assertTrue(((TaggedRequest) cause).hasKey(code));
            // The code is checked both through hasKey and through the matcher from matchesAny, so
            // both lookups must see it.
            assertTrue(TaggedRequest.matchesAny(code).matches((TaggedRequest) cause));
        }
    }
}

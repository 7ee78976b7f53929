/*
 * Turns a JSON string into an instance of the requested class.
 */
package com.brinovo.android.backspin.subscriptions;

public interface Parser {

    <T> T parse(Class<T> eventClass, String json);
}

package com.dorderia.ab;

import org.json.JSONArray;

/**
 * A snapshot of the events the SDK still stores: their ids and the events themselves, in the order
 * they were recorded.
 */
public class MktoEventDecriptor {
    public final String[] ids;
    public final JSONArray events;

    MktoEventDecriptor(String[] ids, JSONArray events) {
        this.ids = ids;
        this.events = events;
    }
}

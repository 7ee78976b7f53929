/*
 * Accumulates the lead's fields in one JSONObject that associateLead sends as the lead.
 */
package com.dorderia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The person the device belongs to, as handed to Dorderia.associateLead: standard fields plus
 * free custom fields.
 */
public class DorderiaLead {
    /**
     * toJson returns this object itself, and associateLead reads it only when its request runs, so
     * setters called before then change what is sent.
     */
    private final JSONObject fields = new JSONObject();

    /**
     * A JSONException from put becomes an unchecked IllegalArgumentException, so the setters
     * declare no checked exception.
     */
    private void put(String key, String value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setFirstName(String firstName) {
        put("firstName", firstName);
    }

    public void setLastName(String lastName) {
        put("lastName", lastName);
    }

    /**
     * Sent under the key dateOfBirth.
     */
    public void setBirthDay(String birthDay) {
        put("dateOfBirth", birthDay);
    }

    /**
     * Shares the key space with the setters above, so setCustomField("firstName", "A") replaces
     * the first name.
     */
    public void setCustomField(String key, String value) {
        put(key, value);
    }

    JSONObject toJson() {
        return fields;
    }
}

/*
 * Collects the "jid" of each subscription entry into a JidsList. The "subscription" array is read
 * under "subscriptions", or from the top-level element when that key is absent.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.instantMessaging.JidsList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class JidsListDeserializer extends JsonDeserializerWithArguments<JidsList> {

    @Override
    public JidsList deserialize(JsonElement element, Object[] args) {

        JsonElement root = JsonUtils.getElement(element, "subscriptions", element);

        JsonArray subscriptionList = JsonUtils.getArray(root, "subscription");
        JidsList subscriptions = new JidsList();

        for(JsonElement entryEl : subscriptionList) {

            // Entries are added in array order, and no duplicate check is made here.
            String id = JsonUtils.getStringIfPrimitive(entryEl, "jid");

            subscriptions.addJid(id);
        }

        return subscriptions;
    }
}

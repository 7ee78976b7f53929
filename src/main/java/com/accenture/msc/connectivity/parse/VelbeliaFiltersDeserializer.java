/*
 * Reads the "categories" and "port_category" arrays of the response's "data" object. Each category
 * carries a name, id, color and excursion count, and each port pair carries its excursion count,
 * port code and category.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.google.gson.JsonElement;

/**
 * Collects category filters and port/category pairs into one VelbeliaFilters. All categories come
 * first, then the ports, each in response order.
 */
public class VelbeliaFiltersDeserializer extends JsonDeserializerWithArguments<VelbeliaFilters> {
    @Override
    public VelbeliaFilters deserialize(JsonElement rootElement, Object[] args) {
        VelbeliaFilters velbeliaFilters = new VelbeliaFilters();
        // The "data" object is looked up again for the second loop rather than kept in a variable,
        // and both loops read the same object.
        for (JsonElement jsonObject : JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(rootElement, "data"), "categories")) {
            // excursionCount is read with getInt rather than a defaulting getter, unlike the
            // string fields.
            int excursionCount = JsonUtils.getInt(jsonObject, "excursionCount");
            String color = JsonUtils.getStringIfPrimitive(jsonObject, "color");
            String name = JsonUtils.getStringIfPrimitive(jsonObject, "name");
            String id = JsonUtils.getStringIfPrimitive(jsonObject, "id");
            // CategoryFilter takes name, id, color and then the count, which is not the order they
            // are read in.
            VelbeliaFilters.CategoryFilter categoryFilter = new VelbeliaFilters.CategoryFilter(name, id, color, excursionCount);
            velbeliaFilters.add(categoryFilter);
        }

        for (JsonElement jsonObject : JsonUtils.getArrayFromObject(JsonUtils.getObjectFromElement(rootElement, "data"), "port_category")) {
            int excursionCount = JsonUtils.getInt(jsonObject, "excursionCount");
            String portCode = JsonUtils.getStringIfPrimitive(jsonObject, "portCode");
            String category = JsonUtils.getStringIfPrimitive(jsonObject, "category");
            // RiferimentPort puts the count first, before the port code and category.
            VelbeliaFilters.RiferimentPort riferimentPort = new VelbeliaFilters.RiferimentPort(excursionCount, portCode, category);
            velbeliaFilters.add(riferimentPort);
        }
        return velbeliaFilters;
    }
}

/*
 * Serializes an excursion filter request for the "search-excursion" wizard endpoint: the chosen
 * port goes under "ports", and every selected category id, in list order, goes under "categories".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FilterRequestSerializer extends BaseWizardSerializer<VelbeliaFilters.FilterRequest> {

    @Override
    protected String getEndpoint(VelbeliaFilters.FilterRequest src, Object[] args) {
        return "search-excursion";
    }

    @Override
    protected JsonObject buildBody(VelbeliaFilters.FilterRequest src, Object[] args) {
        JsonObject returnedObject = new JsonObject();

        JsonArray ports = null;
        // No port, or the all-ports sentinel code, leaves ports null, which Gson's JsonObject.add
        // stores as JSON null, so the "ports" key is still sent.
        if (src.getPort() != null && !src.getPort().getCode().equals("com.accenture.msc.fragment.postbooking.velbelia.ALLPORTS")) {
            ports = new JsonArray();
            ports.add("\"" + src.getPort().getCode() + "\"");
        }
        returnedObject.add("ports", ports);

        JsonArray categories = new JsonArray();
        for (int i = 0; i < src.size(); i++) {
            categories.add("\"" + src.get(i).getId() + "\"");
        }
        returnedObject.add("categories", categories);

        return returnedObject;
    }
}

/*
 * Builds the menu response from the optional "thingsTodo" and "usefulInfo" sections of data,
 * parsing each into a MenuSection only when it is present.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.thingstodo.ThingsToDo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MenuInfoDeserializer extends JsonDeserializerWithArguments<MenuInfoResponse> {

    @Override
    public MenuInfoResponse deserialize(JsonElement json, Object[] contentTreeArgs) {
        JsonElement data = JsonUtils.getElement(json, "data",json);
        // The same list goes to both section parses and then into the response. Whatever the
        // parses add ends up in one list, with thingsTodo handled first.
        ArrayList<ThingsToDo> thingsToDos = new ArrayList<>();

        JsonObject thingsTodoJson = JsonUtils.getObjectFromElement(data, "thingsTodo");
        // A missing section stays null rather than becoming an empty section.
        MenuInfoResponse.MenuSection thingsTodoSection = thingsTodoJson != null ? MenuInfoResponse.parse(thingsTodoJson, thingsToDos) : null;
        JsonObject usefulInfoJson = JsonUtils.getObjectFromElement(data, "usefulInfo");
        MenuInfoResponse.MenuSection usefulInfoSection = usefulInfoJson != null ? MenuInfoResponse.parse(usefulInfoJson, thingsToDos) : null;

        return new MenuInfoResponse(thingsTodoSection, usefulInfoSection, thingsToDos);
    }
}

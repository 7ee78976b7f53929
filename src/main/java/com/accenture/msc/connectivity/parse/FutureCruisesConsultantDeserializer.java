/*
 * Passes the "data" member of a response, or the root when it is absent, to
 * NewMscSectionMenu.parseColsuntant and returns the resulting menu.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;
import com.google.gson.JsonElement;

public class FutureCruisesConsultantDeserializer extends JsonDeserializerWithArguments<NewMscSectionMenu> {

    @Override
    public NewMscSectionMenu deserialize(JsonElement json, Object[] args) {

        return NewMscSectionMenu.parseColsuntant(JsonUtils.getElement(json, "data", json));

    }
}

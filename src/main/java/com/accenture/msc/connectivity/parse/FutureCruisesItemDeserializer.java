/*
 * Builds a NewMscSectionItem from the response's "data" member, or from the root when it is
 * absent, calling parseItem with null as its second argument.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.google.gson.JsonElement;

public class FutureCruisesItemDeserializer extends JsonDeserializerWithArguments<NewMscSectionItem> {

    @Override
    public NewMscSectionItem deserialize(JsonElement json, Object[] args) {

        return NewMscSectionItem.parseItem(JsonUtils.getElement(json,"data",json),null);

    }
}

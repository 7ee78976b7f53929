/*
 * Builds a NewMscSectionItemAggregator by handing the response's "data" member, or the root when
 * there is none, to NewMscSectionItemAggregator.parseItem.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.google.gson.JsonElement;

public class FutureCruisesItemAggregatorDeserializer extends JsonDeserializerWithArguments<NewMscSectionItemAggregator> {

    @Override
    public NewMscSectionItemAggregator deserialize(JsonElement json, Object[] args) {

        return NewMscSectionItemAggregator.parseItem(JsonUtils.getElement(json,"data",json));

    }
}

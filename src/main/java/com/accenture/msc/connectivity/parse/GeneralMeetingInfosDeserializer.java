/*
 * Parses the "generalMeetingInfos" array of a response into GeneralMeetingInformation entries, one
 * per array element and in array order, and wraps them in a GeneralMeetingInfos value.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class GeneralMeetingInfosDeserializer extends JsonDeserializerWithArguments<ValdatroProcedure.GeneralMeetingInfos> {

    @Override
    public ValdatroProcedure.GeneralMeetingInfos deserialize(JsonElement json, Object[] args) {
        // Falls back to the root, so the array is read from either a wrapped or a bare payload.
        JsonElement data = JsonUtils.getElement(json, "data", json);
        List<ValdatroProcedure.GeneralMeetingInformation> generalMeetingInfos = new ArrayList<>();
        for (JsonElement item : JsonUtils.getArray(data, "generalMeetingInfos")) {
            String color = JsonUtils.getStringIfPrimitive(item, "color");
            String meetingPoint = JsonUtils.getStringIfPrimitive(item, "meetingPoint");
            String deck = JsonUtils.getStringIfPrimitive(item, "deck");
            // Only "information" is read as HTML into Spanned text; color, meeting point, deck and
            // time stay plain strings.
            Spanned information = JsonUtils.getHtml(item, "information");
            String time = JsonUtils.getStringIfPrimitive(item, "time");
            generalMeetingInfos.add(new ValdatroProcedure.GeneralMeetingInformation(color, meetingPoint, deck, information, time));
        }
        return new ValdatroProcedure.GeneralMeetingInfos(generalMeetingInfos);
    }
}

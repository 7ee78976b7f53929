/*
 * Reads a generic request outcome. Success comes from the "result" wrapper; a deep link, group id,
 * unread count and app-rating flag come from its "data" child.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

public class RequestResultDeserializer extends
        JsonDeserializerWithArguments<RequestResult>
{
    @Override
    public RequestResult deserialize(JsonElement je, Object[] extras) {
        JsonElement elem = JsonUtils.getElement(je, "result", je);
        boolean success = JsonUtils.getBoolean(elem, "success");
        // elem is reassigned here, so success must be read first. After this line, lookups go to
        // data, or stay on the wrapper if data is absent.
        elem = JsonUtils.getElement(elem, "data", elem);
        String code = JsonUtils.getStringIfPrimitive(elem, "discoverDeepLink");
        QrCodeLink qrCode = QrCodeLink.parseString(code);

        String groupId = JsonUtils.getStringIfPrimitive(elem, "groupId");
        // A missing unread count becomes 0 and a missing rating flag becomes false.
        int newRead = JsonUtils.getIntOrDefault(elem, "messageToRead", 0);
        boolean appRating = JsonUtils.getBooleanOrDefault(elem, "appRating", false);
        return new RequestResult(success, qrCode, groupId, newRead, appRating);
    }
}

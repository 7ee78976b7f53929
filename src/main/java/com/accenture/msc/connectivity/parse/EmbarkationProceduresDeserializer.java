/*
 * Builds an EmbarkationProcedures list from the "embarkationProcedures" array of a response, one
 * Item per array entry in array order, with each entry's deep link turned into a QrCodeLink.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.EmbarkationProcedures;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

public class EmbarkationProceduresDeserializer extends JsonDeserializerWithArguments<EmbarkationProcedures> {

    @Override
    public EmbarkationProcedures deserialize(JsonElement json, Object[] args) {
        EmbarkationProcedures embarkationProcedures = new EmbarkationProcedures();
        // Falls back to the root element, so both wrapped {"data": {...}} and bare payloads are
        // read.
        JsonElement data = JsonUtils.getElement(json, "data", json);
        for (JsonElement item : JsonUtils.getArray(data, "embarkationProcedures")) {
            String id = JsonUtils.getStringIfPrimitive(item, "id");
            String titleKey = JsonUtils.getStringIfPrimitive(item, "titleKey");
            String messageKey = JsonUtils.getStringIfPrimitive(item, "messageKey");
            // -1 marks an entry with no numberDays value.
            int numberDays = JsonUtils.getIntOrDefault(item, "numberDays", -1);
            String deeplink = JsonUtils.getStringIfPrimitive(item, "deepLink");
            // The raw deep link string is not kept; only its parsed QrCodeLink reaches the Item.
            QrCodeLink qrCodeLink = QrCodeLink.parseString(deeplink);
            embarkationProcedures.add(new EmbarkationProcedures.Item(id, titleKey, messageKey, numberDays, qrCodeLink));
        }
        return embarkationProcedures;
    }
}

/*
 * Reads the "data" array into a ShipBrochures list, with one ShipBrochure for each entry that has
 * a title.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Pdf;
import com.accenture.msc.model.shipBrochure.ShipBrochure;
import com.google.gson.JsonElement;

public class ShipBrochureDeserializer extends JsonDeserializerWithArguments<ShipBrochure.ShipBrochures> {
    @Override
    public ShipBrochure.ShipBrochures deserialize(JsonElement element, Object[] args) {
        ShipBrochure.ShipBrochures shipBrochures = new ShipBrochure.ShipBrochures();
        for (JsonElement jsonObject : JsonUtils.getArray(element,"data")){
            String title = JsonUtils.getStringIfPrimitive(jsonObject,"title");
            Pdf pdfUrls = null;
            // Each "pdf" element is parsed in turn, but only the last result is kept, and an array
            // with no elements leaves pdfUrls null.
            for (JsonElement subJsonObject : JsonUtils.getArray(jsonObject,"pdf")){
                pdfUrls = Pdf.parse(subJsonObject);
            }
            // Entries without a string title are dropped, while a null Pdf is still accepted.
            if(null != title) {
                shipBrochures.add(new ShipBrochure(title, pdfUrls));
            }
        }
        return shipBrochures;
    }
}

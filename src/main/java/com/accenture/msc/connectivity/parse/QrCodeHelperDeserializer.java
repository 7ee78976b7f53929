/*
 * Reads the QR code help entries from the "qrcodeHelper" array under "data", or under the root
 * when "data" is absent. The entries are returned in array order inside one QrCodeHelper.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.qrCode.QrCodeHelperElement;
import com.google.gson.JsonElement;

public class QrCodeHelperDeserializer extends
        JsonDeserializerWithArguments<QrCodeHelperElement.QrCodeHelper>
{

    @Override
    public QrCodeHelperElement.QrCodeHelper deserialize(JsonElement je, Object[] extras) {
        JsonElement elem = JsonUtils.getElement(je, "data", je);
        String title;
        Spanned description;
        GraphicContext img;

        QrCodeHelperElement.QrCodeHelper helper = new QrCodeHelperElement.QrCodeHelper();

        // The three locals declared above are overwritten on every pass, and each entry gets its
        // own QrCodeHelperElement.
        for(JsonElement jsonElem : JsonUtils.getArray(elem, "qrcodeHelper")) {
            description = JsonUtils.getHtml(jsonElem, "description");
            title= JsonUtils.getStringIfPrimitive(jsonElem,"title");
            // The image context is parsed from the entry element itself, alongside its title and
            // HTML description.
            img= GraphicContext.parseTotal(jsonElem);
            helper.add(new QrCodeHelperElement(title,description,img));
        }
        return helper;
    }
}

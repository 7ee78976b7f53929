/*
 * Parses the internet package list into an InternetPackages with a title, an HTML description and
 * the parsed products.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.google.gson.JsonElement;

public class InternetPackagesDeserializer extends JsonDeserializerWithArguments<InternetPackages> {
    @Override
    public InternetPackages deserialize(JsonElement jsonElement, Object[] args) {

        // requirePinCode is read from the outer element, not from data, and is handed to every
        // product parse.
        String requirePinCode = JsonUtils.getStringIfPrimitive(jsonElement, "requirePinCode");

        // data falls back to the element itself, so title, description and products are found with
        // or without the wrapper.
        JsonElement jsonDataElement = JsonUtils.getElement(jsonElement, "data", jsonElement);

        String title = JsonUtils.getStringIfPrimitive(jsonDataElement, "title");

        Spanned description = JsonUtils.getHtml(jsonDataElement, "description");

        InternetPackages internetPackages = new InternetPackages(title, description);

        for (JsonElement internetPackageElement : JsonUtils.getArray(jsonDataElement, "products")) {
            InternetPackage internetPackage = InternetPackage.parse(internetPackageElement, requirePinCode);
            // Products that parse to null are skipped, so the result can hold fewer entries than
            // the array.
            if (internetPackage != null) {
                internetPackages.add(internetPackage);
            }
        }

        return internetPackages;

    }
}

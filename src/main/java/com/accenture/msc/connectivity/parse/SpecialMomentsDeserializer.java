/*
 * Turns the root "specialmoments" array into a SpecialMoments list, with one SpecialMoment per
 * entry in response order; no entry is skipped.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.foodAndBeverage.SpecialMoments;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;

public class SpecialMomentsDeserializer extends JsonDeserializerWithArguments<SpecialMoments> {
    @Override
    public SpecialMoments deserialize(JsonElement rootElement, Object[] args) {

        SpecialMoments specialMoments = new SpecialMoments();

        for (JsonElement jsonObject : JsonUtils.getArray(rootElement,"specialmoments")){
            // Bookability comes from BookableUtils applied to the whole entry rather than from a
            // single field here.
            Boolean bookable = BookableUtils.isBookable(jsonObject);

            Boolean forCabin = JsonUtils.getBoolean(jsonObject,"forCabin");
            String category = JsonUtils.getStringIfPrimitive(jsonObject,"category");
            // maxPackage falls back to 0 when absent.
            int maxPackage = JsonUtils.getIntOrDefault(jsonObject,"maxPackage",0);
            String currency = JsonUtils.getStringIfPrimitive(jsonObject,"currency");
            String priceMax = JsonUtils.getStringIfPrimitive(jsonObject,"priceMax");
            String priceMin = JsonUtils.getStringIfPrimitive(jsonObject,"priceMin");
            String name = JsonUtils.getStringIfPrimitive(jsonObject,"name");
            String image = JsonUtils.getStringIfPrimitive(jsonObject,"image");
            String description = JsonUtils.getStringIfPrimitive(jsonObject,"description");

            // The currency and the minimum and maximum price strings are combined into one Prices
            // value, and the image string becomes the entry's GraphicContext.
            Prices prices = Prices.from(currency,priceMin,priceMax);
            GraphicContext graphicContext = new GraphicContext(image);

            // In the constructor, description comes before the graphic context and name, and
            // maxPackage is last, which differs from the order the fields are read in.
            specialMoments.add(new SpecialMoments.SpecialMoment(bookable,forCabin,category,prices,description,graphicContext,name,maxPackage));
        }

        return specialMoments;
    }
}

/*
 * Turns the root "specialtyrestaurants" array into a SpecialtyRestaurants list, one
 * SpecialtyRestaurant per entry in response order. It follows the same pattern as the special
 * moments parsing but keeps only bookability, prices, description, image and name.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.foodAndBeverage.SpecialtyRestaurants;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;

public class SpecialtyRestaurantPackagesDeserializer extends JsonDeserializerWithArguments<SpecialtyRestaurants> {

    @Override
    public SpecialtyRestaurants deserialize(JsonElement rootElement, Object[] args) {
        SpecialtyRestaurants specialtyRestaurants = new SpecialtyRestaurants();

        for (JsonElement jsonObject : JsonUtils.getArray(rootElement,"specialtyrestaurants")){
            // Bookability is decided by BookableUtils from the whole entry.
            Boolean bookable = BookableUtils.isBookable(jsonObject);
            String currency = JsonUtils.getStringIfPrimitive(jsonObject,"currency");
            String priceMax = JsonUtils.getStringIfPrimitive(jsonObject,"priceMax");
            String priceMin = JsonUtils.getStringIfPrimitive(jsonObject,"priceMin");
            String name = JsonUtils.getStringIfPrimitive(jsonObject,"name");
            String image = JsonUtils.getStringIfPrimitive(jsonObject,"image");
            String description = JsonUtils.getStringIfPrimitive(jsonObject,"description");

            // Prices combines the currency with the minimum and maximum price strings, and the
            // image string is wrapped in a GraphicContext; every entry is added whether or not
            // these fields are present.
            Prices prices = Prices.from(currency,priceMin,priceMax);
            GraphicContext graphicContext = new GraphicContext(image);

            specialtyRestaurants.add(new SpecialtyRestaurants.SpecialtyRestaurant(bookable,prices,description,graphicContext,name));
        }

        return specialtyRestaurants;
    }
}

/*
 * Builds the purchased food and beverage list from the response's "data" member. The standard and
 * alcoholic terms are read once as HTML and passed, with a null menu URL, to Drink.parseDrink for
 * each element of the "foodAndBeverage" array, keeping the array order.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;
import com.google.gson.JsonElement;

public class PurchasedFAndBDeserializer extends
        JsonDeserializerWithArguments<FoodBeverageOnBoardPurchasedList> {

    @Override
    public FoodBeverageOnBoardPurchasedList deserialize(JsonElement je, Object[] extras) {
        FoodBeverageOnBoardPurchasedList list = new FoodBeverageOnBoardPurchasedList();
        // Null is the fallback here, not the root element as in the other parsers.
        JsonElement elem = JsonUtils.getElement(je, "data", null);

        Spanned standardTerms = JsonUtils.getHtml(elem, "terms");
        Spanned alcoholicTerms = JsonUtils.getHtml(elem, "alcoholicTermsAndConditions");
        String menuUrl = null;

        for(JsonElement elemChild : JsonUtils.getArray(elem, "foodAndBeverage")) {
            list.add(Drink.parseDrink(elemChild, standardTerms, alcoholicTerms, menuUrl));
        }

        return list;
    }
}

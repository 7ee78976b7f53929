/*
 * Parses a drinks or food and beverage reply into Drinks. The pin code comes from the top level of
 * the reply, and the general and alcohol terms come from data. One of three layouts is then
 * chosen: a nested categories tree, a flat foodAndBeverage list, or a flat packages list. If none
 * is present, an empty Drinks is returned. Every drink gets the same terms, alcohol text and pin
 * code.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrinksDeserializer extends JsonDeserializerWithArguments<Drinks> {

    /**
     * Orders drinks with a null category first. Null against non-null gives -1, non-null against
     * null gives 1, two nulls give 0, and two categories use their own compareTo.
     */
    private static int compareCategory(Drink d1, Drink d2) {
        if (d1.getCategory() != null) {
            if (d2.getCategory() != null)
                return d1.getCategory().compareTo(d2.getCategory());
            else
                return 1;
        } else if (d2.getCategory() != null)
            return -1;
        else
            return 0;
    }

    /**
     * Recursive. Subcategories are parsed and added before the category's own items, and the
     * nesting follows the JSON down to any depth.
     */
    private FandBCategory parseCategory(JsonElement object, Spanned terms, Spanned alcohol, String pinCode) {
        String categoryName = JsonUtils.getStringIfPrimitive(object, "name");
        String categoryIconIndex = JsonUtils.getStringOrDefault(object, "iconIndex", null);
        String categoryColor = JsonUtils.getStringOrDefault(object, "color", null);
        FandBCategory category = new FandBCategory(categoryName, categoryIconIndex, categoryColor);

        for (JsonElement categoryElement : JsonUtils.getArray(object, "categories")) {
            category.add(parseCategory(categoryElement, terms, alcohol, pinCode));
        }
        for (JsonElement itemElement : JsonUtils.getArray(object, "items")) {
            category.add(Drink.parseDrink(itemElement, terms, alcohol, pinCode));
        }

        return category;
    }

    /**
     * typeElements names the array to read inside the given element, so one method serves both
     * foodAndBeverage and packages.
     */
    private Drinks parseDrinks(String typeElements, JsonElement array, Spanned terms, Spanned alcohol, String pinCode) {
        List<Drink> list = new ArrayList<>();
        for (JsonElement itemElement : JsonUtils.getArray(array, typeElements)) {
            list.add(Drink.parseDrink(itemElement, terms, alcohol, pinCode));
        }
        // Collections.sort is stable, so drinks in the same category keep the order the server
        // sent.
        Collections.sort(list, (drink, drink2) -> compareCategory(drink, drink2));
        return new Drinks(list);
    }

    @Override
    public Drinks deserialize(JsonElement object, Object[] connectivityDeserializers) {
        // The pin code is read from the reply's top level, not from data.
        final String pinCode = JsonUtils.getStringIfPrimitive(object, "requirePinCode");

        // No fallback to the reply here: without data, the container is null.
        JsonElement container = JsonUtils.getElement(object, "data", null);

        Spanned terms = JsonUtils.getHtml(container, "terms");
        Spanned alcohol = JsonUtils.getHtml(container, "alcoholicTermsAndConditions");

        // The layouts are tried in a fixed order: categories first, then foodAndBeverage, then
        // packages. The first one present wins.
        if (JsonUtils.getElement(container, "categories", null) != null) {
            Drinks drinks = new Drinks();

            for (JsonElement categoryElement : JsonUtils.getArray(container, "categories")) {
                drinks.add(parseCategory(categoryElement, terms, alcohol, pinCode));
            }
            return drinks;

        } else if (JsonUtils.getElement(container, "foodAndBeverage", null) != null) {
            return parseDrinks("foodAndBeverage", container, terms, alcohol, pinCode);

        } else if (JsonUtils.getElement(container, "packages", null) != null) {
            return parseDrinks("packages", container, terms, alcohol, pinCode);

        } else {
            // No known layout is present, so an empty Drinks is returned.
            return new Drinks();
        }
    }
}

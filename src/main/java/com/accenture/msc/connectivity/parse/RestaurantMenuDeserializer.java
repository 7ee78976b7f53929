/*
 * Parses menu dates from "data", passing a locale taken from a Language given as the first
 * argument.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.restaurant.MenuDates;
import com.google.gson.JsonElement;

import java.util.Locale;

public class RestaurantMenuDeserializer extends
        JsonDeserializerWithArguments<MenuDates> {

    @Override
    public MenuDates deserialize(JsonElement je, Object[] args) {
        Locale locale = null;
        if (args != null && args.length > 0) {
            // The locale stays null when no argument is given or reading it fails, for example
            // when the first argument is not a Language. The error is logged and parsing still
            // goes on.
            try {
                locale = ((Language) args[0]).getLocale();
            } catch (Exception e) {
                Logger2.errorWithTag("MenuParse", "Error", e);
            }
        }
        return MenuDates.parse(JsonUtils.getElement(je, "data", je), locale);
    }
}

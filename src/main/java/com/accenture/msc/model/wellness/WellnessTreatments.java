/*
 * Builds WellnessTreatment objects from JSON elements and collects them as an aggregation.
 * parseWellnessTreatment reads every field with defaults and resolves the category. It returns
 * null when the id or name is missing. Otherwise it constructs the treatment, chains the age-range
 * and pin setters, sets discount, original price and the not-bookable reason, and finally calls
 * valid().
 */
package com.accenture.msc.model.wellness;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.AgeRange;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;

import java.io.Serializable;

public class WellnessTreatments extends Aggregation<WellnessTreatment> implements Serializable {

    /**
     * Matches the code against the children's category codes; a null code or no match returns a
     * placeholder category built from empty strings and a new GraphicContext instead of null.
     */
    private static WellnessCategory getCategory(String categoryCode, WellnessCategories categories) {
        if (categoryCode != null) {
            for (WellnessCategory category : categories.getChildren()) {
                if (categoryCode.equals(category.getCategoryCode())) {
                    return category;
                }
            }
        }
        return new WellnessCategory("", "", "", new GraphicContext());
    }

    /**
     * Terms, age ranges and pin are supplied by the caller rather than read from the element.
     */
    public static WellnessTreatment parseWellnessTreatment(JsonElement element, WellnessCategories wellnessCategories, WellnessCategory treatmentCategory, Spanned termsAndCondition, AgeRange infant, AgeRange child, AgeRange adult, String pin) {

        String treatmentId = JsonUtils.getStringIfPrimitive(element, "id");
        boolean bookable = BookableUtils.isBookable(element);
        Spanned description = JsonUtils.getHtml(element, "description");
        // A missing duration becomes -1, so the treatment's duration helpers return null; service
        // charge and discount default to 0.
        int duration = JsonUtils.getIntOrDefault(element, "duration", -1);
        String name = JsonUtils.getStringIfPrimitive(element, "name");
        String bookingType = JsonUtils.getStringIfPrimitive(element, "bookingType");
        String categoryCode = JsonUtils.getStringIfPrimitive(element, "categoryCode");
        // A given treatmentCategory takes precedence, and wellnessCategories is only consulted
        // when it is null.
        WellnessCategory category = treatmentCategory == null ? getCategory(categoryCode, wellnessCategories) : treatmentCategory;
        Price price = Price.parse(JsonUtils.getObjectFromElement(element, "price"));
        Price originalPrice = Price.parse(JsonUtils.getObjectFromElement(element, "originalPrice"));
        GraphicContext graphicContext = GraphicContext.parseTotal(element);
        Location location = Location.parse(JsonUtils.getObjectFromElement(element, "location"));
        int serviceChargePercentage = JsonUtils.getIntOrDefault(element, "serviceChargePercentage", 0);
        int discount = JsonUtils.getIntOrDefault(element, "discount", 0);

        // Checked after all fields are read; a missing id or name yields null, which callers must
        // handle.
        if (name == null || treatmentId == null) {
            return null;
        }

        WellnessTreatment wellnessTreatment = new WellnessTreatment(
                treatmentId,
                description,
                duration,
                name,
                bookable,
                price,
                graphicContext,
                category,
                bookingType,
                location,
                termsAndCondition,
                serviceChargePercentage).setAdult(adult)
                .setChild(child)
                .setInfant(infant)
                .setPin(pin);

        wellnessTreatment.setDiscount(discount);
        wellnessTreatment.setOriginalPrice(originalPrice);
        // A missing reason becomes "NONE" rather than null.
        wellnessTreatment.setNoBookableReason(new NoBookableReason(JsonUtils.getStringOrDefault(element, "noBookableReason", "NONE")));
        // Called last, after the original price is set, because valid() checks both prices.
        wellnessTreatment.valid();

        return wellnessTreatment;
    }
}

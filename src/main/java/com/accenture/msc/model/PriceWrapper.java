/*
 * Holds one priced option parsed from JSON: its current and original price, code, title, enabled
 * flag, an age range looked up by code, and the list of codes it covers. Parsed instances always
 * include their own code in that list. The static helpers turn a possibly null wrapper into
 * display text. A disabled wrapper shows the not-allowed string, and a price of zero or less shows
 * the free string.
 */
package com.accenture.msc.model;

import android.content.Context;
import android.text.SpannableString;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.AgeRange;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PriceWrapper implements Aggregation.Element {

    /**
     * The checks run in order. A null wrapper gives null. The enabled flag is checked before the
     * price, so a disabled wrapper without a price still gets text. A value of 0 or a negative one
     * such as -5 shows the free label.
     */
    public static SpannableString getOrangePrice(PriceWrapper wrapper, Context context) {
        if (wrapper == null)
            return null;
        if (!wrapper.isEnabled())
            return new SpannableString(context.getString(R.string.escursion_not_allowed));
        if (wrapper.getPrice() == null)
            return null;
        if (wrapper.getPrice().getValue() <= 0)
            return new SpannableString(context.getString(R.string.price_free));
        return wrapper.getPrice().formatColorOrange();
    }

    /**
     * Ignores the enabled flag, unlike getPrice and getOrangePrice.
     */
    public static String getOriginalPrice(PriceWrapper wrapper) {
        if (wrapper == null)
            return null;
        if (wrapper.getOriginalPrice() == null)
            return null;
        return wrapper.getOriginalPrice().format();
    }

    public static SpannableString getOriginalPriceStrikethrough(PriceWrapper wrapper) {
        if (wrapper == null)
            return null;
        if (wrapper.getOriginalPrice() == null)
            return null;
        return wrapper.getOriginalPrice().formatStrikethrough();
    }

    /**
     * Applies the same sequence of checks as getOrangePrice but returns unstyled text.
     */
    public static String getPrice(PriceWrapper wrapper, Context context) {
        if (wrapper == null)
            return null;
        if (!wrapper.isEnabled())
            return context.getString(R.string.escursion_not_allowed);
        if (wrapper.getPrice() == null)
            return null;
        if (wrapper.getPrice().getValue() <= 0)
            return context.getString(R.string.price_free);
        return wrapper.getPrice().format();
    }

    public static String getTitle(PriceWrapper wrapper, boolean uppercase) {
        if (wrapper == null)
            return null;
        String title = wrapper.getTitle();
        if (title == null)
            return null;
        // toUpperCase uses the device's default locale.
        return uppercase ? title.toUpperCase() : title;
    }

    /**
     * Missing price fields give null Prices, a missing title gives "", and a code absent from
     * codesMap gives a null age range. The own code is appended after the listed aggregated codes,
     * so ["A","B"] with code "C" becomes [A, B, C].
     */
    public static PriceWrapper parse(JsonElement priceElement, HashMap<String, AgeRange> codesMap) {
        // helper that return a PriceWrapper
        String code = JsonUtils.getStringIfPrimitive(priceElement, "code");
        Price price = Price.parse(JsonUtils.getElement(priceElement, "price", null));
        Price originalPrice = Price.parse(JsonUtils.getElement(priceElement, "originalPrice", null));
        String title = JsonUtils.getStringOrDefault(priceElement, "title", "");
        boolean enabled = JsonUtils.getBoolean(priceElement, "enabled");
        AgeRange ageRange = codesMap.get(code);
        ArrayList<String> aggregatedCodes = new ArrayList<>(Arrays.asList(JsonUtils.getStringArray(priceElement, "aggregatedCodes")));
        aggregatedCodes.add(code);

        return new PriceWrapper(price, originalPrice, code, title, enabled, ageRange, aggregatedCodes);
    }

    private final String code;
    private final String title;
    private final Price price;
    private final Price originalPrice;
    private final boolean enabled;
    private final AgeRange ageRange;
    /**
     * Returned directly by getAggregatedCodes, so callers share and can modify this list.
     */
    private final ArrayList<String> aggregatedCodes;

    public PriceWrapper(Price price) {
        // A convenience wrapper: enabled, with no code, title, original price or age range, and an
        // empty code list.
        this(price, null, null, null, true, null, new ArrayList<String>());
    }

    public PriceWrapper(Price price, Price originalPrice ,String code, String promotionTitle, boolean enabled, AgeRange ageRange, ArrayList<String> aggregatedCodes) {
        this.price = price;
        this.originalPrice = originalPrice;
        this.code = code;
        this.title = promotionTitle;
        this.enabled = enabled;
        this.ageRange = ageRange;
        this.aggregatedCodes = aggregatedCodes;
    }

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public String getAgeRangeString() {
        return ageRange == null ? "" : ageRange.toString();
    }

    public ArrayList<String> getAggregatedCodes() {
        return aggregatedCodes;
    }

    public String getCode() {
        return code;
    }

    public SpannableString getOrangePrice() {
        return price == null ? null : price.formatColorOrange();
    }

    public Price getOriginalPrice() {
        return originalPrice;
    }

    public Price getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

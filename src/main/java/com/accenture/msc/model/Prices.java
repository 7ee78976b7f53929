/*
 * Pairs an optional minimum Price with a maximum Price. The static helpers build the pair from
 * strings or from JSON elements, and the getters format either end.
 */
package com.accenture.msc.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.JsonElement;

public class Prices {

    /**
     * An empty currency gives null. An empty minPrice falls back to maxPrice, so ("EUR", "",
     * "120") gives 120 for both ends. If both are empty the result is null. Non-numeric text makes
     * Float.parseFloat throw NumberFormatException.
     */
    @Nullable
    public static Prices from(String currency, String minPrice, String maxPrice) {
        if (TextUtils.isEmpty(currency)) {
            // invalid currency
            return null;
        }
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = maxPrice;
        }

        if (TextUtils.isEmpty(minPrice)) {
            // if there are not minPrice, maxPrice is already empty
            return null;
        }
        return new Prices(
                new Price(currency, Float.parseFloat(minPrice)),
                new Price(currency, Float.parseFloat(maxPrice))
        );
    }

    /**
     * A null element becomes a null Price at that end, because Price.parse returns null for it.
     */
    public static Prices parse(JsonElement minPrice, JsonElement maxPrice) {
        return new Prices(Price.parse(minPrice), Price.parse(maxPrice));
    }

    @Nullable
    private final Price min;

    @NonNull
    private final Price max;

    public Prices(@NonNull Price max) {
        this(null, max);
    }

    public Prices(@Nullable Price min, @NonNull Price max) {
        this.min = min;
        this.max = max;
    }

    public String formatMaxPrice(@StringRes int pattern) {
        return max == null ? null : max.format(pattern);
    }

    public String formatMinPrice(@StringRes int pattern) {
        return min == null ? null : min.format(pattern);
    }

    /**
     * The currency is taken from the maximum price only.
     */
    public Currency getCurrency() {
        return max.getCurrency();
    }

    @NonNull
    public Price getMax() {
        return max;
    }

    public String getMaxFormat() {
        return max == null ? null : max.format();
    }

    @Nullable
    public Price getMin() {
        return min;
    }

    public String getMinFormat() {
        return min == null ? null : min.format();
    }

    public boolean hasMinPrice() {
        return min != null;
    }
}

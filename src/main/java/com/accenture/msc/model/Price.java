/*
 * Represents an amount of money with a currency and a service-charge percentage. It can be parsed
 * from JSON, combined by static sum and difference helpers, and rendered through Currency pattern
 * strings or coloured and struck-through spans. The amount is final and arithmetic returns new
 * instances, but the currency can change: format() fills a missing one in place.
 */
package com.accenture.msc.model;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import androidx.annotation.StringRes;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public final class Price implements Serializable, Aggregation.Element {


    /**
     * A null argument counts as a zero EUR price. The result takes priceB's currency when priceB
     * is non-null, otherwise priceA's. For example, a float difference such as 7.0499997 comes out
     * as 7.05.
     */
    public static Price diffPrices(Price priceA, Price priceB) {
        if (priceA == null)
            priceA = new Price();

        Price result = priceB == null ? priceA : priceB;
        if (priceB == null)
            priceB = new Price();

        // Float.toString yields the short decimal form of the float, so BigDecimal rounds that
        // rather than the float's full binary expansion; the scale is 2 with half-up rounding.
        BigDecimal price = new BigDecimal(Float.toString(priceA.value - priceB.value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return new Price(result.getCurrency(), price.floatValue());
    }

    /**
     * A missing serviceChargePercentage becomes 0. The currency string goes through Currency.from.
     */
    public static Price parse(JsonElement priceElement) {
        // helper that return a Price or null
        if (priceElement == null)
            return null;

        Price price = new Price(
                JsonUtils.getStringIfPrimitive(priceElement, "currency"),
                JsonUtils.getFloat(priceElement, "value")
        );

        int serviceChargePercentage = JsonUtils.getIntOrDefault(priceElement, "serviceChargePercentage", 0);
        price.setServiceCharge(serviceChargePercentage);

        return price;
    }

    public static Price parse(JsonElement priceElement, Price defaultPrice) {
        // helper that return a Price or a default one
        Price result = parse(priceElement);
        return result != null ? result : defaultPrice;
    }

    /**
     * Uses the same null and currency rules and the same two-decimal rounding as diffPrices; two
     * nulls give zero EUR.
     */
    public static Price sumPrices(Price priceA, Price priceB) {
        if (priceA == null)
            priceA = new Price();

        Price result = priceB == null ? priceA : priceB;
        if (priceB == null)
            priceB = new Price();

        BigDecimal price = new BigDecimal(Float.toString(priceA.value + priceB.value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return new Price(result.getCurrency(), price.floatValue());
    }

    /**
     * Null entries are skipped and the sum is not rounded. The currency is taken from the first
     * non-null element. An empty list yields zero EUR.
     */
    public static Price sumPrices(List<Price> priceList) {
        if (!priceList.isEmpty()) {
            float totalPrice = 0;
            Price first = null;
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i) != null) {
                    if (first == null)
                        first = priceList.get(i);
                    totalPrice += priceList.get(i).getValue();
                }
            }
            // A list holding only nulls also yields zero EUR.
            return first != null ? new Price(first.getCurrency(), totalPrice) : new Price();
        } else {
            return new Price();
        }
    }

    public static Price sumPrices(Price... priceList) {
        return sumPrices(Arrays.asList(priceList));
    }

    /**
     * Final, so multiply, getAbs and the sums build new Price objects. Those objects keep the
     * default service charge of 0 rather than this one's.
     */
    private final float value;
    private Currency currency;
    private int serviceCharge = 0;

    public Price() {
        this(Currency.from("EUR"), 0);
    }

    public Price(Currency currency, float value) {
        this.currency = currency;
        this.value = value;
    }

    public Price(String currency, float value) {
        this(Currency.from(currency), value);
    }

    /**
     * Assigning the fallback currency mutates this instance, so later calls and getCurrency() see
     * it. The fallback is the bootstrap default when the configuration has one, otherwise EUR.
     */
    public String format() {
        // set default currency if needed
        if (currency == null) {
            currency = MscApplication.getConfiguration().getBootstrap() != null
                    ? MscApplication.getConfiguration().getBootstrap().getCurrencyDefault()
                    : Currency.from("EUR");
        }
        return format(R.string.format_currency_symbol_name);
    }

    public String format(@StringRes int patternId) {
        return format(MscApplication.getInstance().getResources().getString(patternId));
    }

    /**
     * Delegates to Currency.format without the missing-currency fallback that format() applies.
     */
    public String format(String pattern) {
        return currency.format(pattern, value);
    }

    public SpannableString formatColorOrange() {
        String price = format();
        SpannableString spannableString = new SpannableString(price);
        // The colour span covers the whole formatted string, from index 0 to its length.
        spannableString.setSpan(new ForegroundColorSpan(MscApplication.getInstance().getResources().getColor(R.color.orange_sales)), 0, price.length(), 0);

        return spannableString;
    }

    public SpannableString formatStrikethrough() {
        String price = format();
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new StrikethroughSpan(), 0, price.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_translucent70)), 0, price.length(), 0);
        return spannableString;
    }

    /**
     * Falls back to EUR when no currency is set, for example -12.5 becomes 12.5.
     */
    public Price getAbs() {
        return new Price(getCurrency() != null ? getCurrency() : Currency.from("EUR"), (float) Math.abs(getValue()));
    }

    public Currency getCurrency() {
        return currency;
    }

    public Price getPriceFree() {
        return new Price(currency, 0);
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    /**
     * Widens the stored float, so the result carries float precision, not double.
     */
    public double getValue() {
        return value;
    }

    public Price multiply(float multiplier) {
        return new Price(currency, value * multiplier);
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}

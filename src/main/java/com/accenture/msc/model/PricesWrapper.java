/*
 * Collects parsed PriceWrapper entries in JSON order, together with a map from every aggregated
 * code to its wrapper and a hash string from the same JSON. Lookups can go through the map,
 * through position (the first or second entry) or by a passenger's price code.
 */
package com.accenture.msc.model;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class PricesWrapper extends Aggregation<PriceWrapper> {

    /**
     * Each wrapper is mapped under every code it aggregates. When two entries share a code, the
     * later one replaces the earlier one in the map, while both stay in the list.
     */
    public static PricesWrapper parse(JsonElement pricesElement, HashMap<String, AgeRange> codesMap) {
        String pricesHash = JsonUtils.getStringIfPrimitive(pricesElement, "pricesHash");
        PricesWrapper wrapper = new PricesWrapper(pricesHash);
        for (JsonElement priceElement : JsonUtils.getArray(pricesElement, "prices")) {
            PriceWrapper priceWrapper = PriceWrapper.parse(priceElement, codesMap);
            for (String code : priceWrapper.getAggregatedCodes()) {
                // aggregate every priceWrapper by code
                wrapper.put(code, priceWrapper);
            }

            wrapper.add(priceWrapper);
        }
        return wrapper;
    }

    private final String pricesHash;
    private final HashMap<String, PriceWrapper> priceMap = new HashMap<>();

    public PricesWrapper(String pricesHash) {
        this.pricesHash = pricesHash;
    }

    public PriceWrapper getFirstPrice() {
        return isEmpty() ? null : get(0);
    }

    /**
     * Scans the entries in order and returns the first one whose codes contain the passenger's
     * price code, so it can differ from the map's last-wins entry. A null price code gives null.
     */
    public PriceWrapper getPrice(PassengerWrapper passenger) {
        if (passenger.getPriceCode() == null)
            return null;

        for (PriceWrapper price : getChildren()) {
            if (price.getAggregatedCodes().contains(passenger.getPriceCode())) {
                return price;
            }
        }
        return null;
    }

    public HashMap<String, PriceWrapper> getPriceMap() {
        return priceMap;
    }

    public String getPricesHash() {
        return pricesHash;
    }

    public PriceWrapper getSecondPrice() {
        return size() < 2 ? null : get(1);
    }

    public void put(String code, PriceWrapper price) {
        priceMap.put(code, price);
    }
}

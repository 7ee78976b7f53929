/*
 * Lists the specialty restaurants on offer, each a SpecialtyRestaurant element of the shared
 * Aggregation holding its bookability, prices, description, graphics and name.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Prices;

import java.io.Serializable;

public class SpecialtyRestaurants extends Aggregation<SpecialtyRestaurants.SpecialtyRestaurant> {

    /**
     * Values are fixed by the constructor, and only getters are exposed outside this package.
     */
    public static class SpecialtyRestaurant implements Aggregation.Element, Serializable {

        private boolean bookable;
        private Prices prices;
        /**
         * Unlike the other fields, description and restaurantName are package-private, so other
         * classes in this package can read or assign them directly without going through the
         * constructor.
         */
        String description;
        private final GraphicContext graphicContext;
        String restaurantName;

        public SpecialtyRestaurant(boolean bookable, Prices prices, String description, GraphicContext graphicContext, String restaurantName) {
            this.bookable = bookable;
            this.prices = prices;
            this.description = description;
            this.graphicContext = graphicContext;
            this.restaurantName = restaurantName;
        }

        public String getDescription() {
            return description;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public Prices getPrices() {
            return prices;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public boolean isBookable() {
            return bookable;
        }
    }
}

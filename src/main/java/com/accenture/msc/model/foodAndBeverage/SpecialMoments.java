/*
 * Lists the special moments on offer, each one a SpecialMoment element of the shared Aggregation.
 * Each element is set entirely by its constructor and exposes only getters, so its bookability,
 * cabin flag, category, prices, description, graphics, name and maximum package count stay as
 * built.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Prices;

import java.io.Serializable;

public class SpecialMoments extends Aggregation<SpecialMoments.SpecialMoment> {

    /**
     * Serializable, so serializing an element also writes out its Prices and GraphicContext
     * fields.
     */
    public static class SpecialMoment implements Aggregation.Element, Serializable {

        private boolean bookable;
        /**
         * Stored separately from bookable; the constructor sets the two flags independently of
         * each other.
         */
        private boolean forCabins;
        private String category;
        private Prices prices;
        private String description;
        private final GraphicContext graphicContext;
        private String name;
        /**
         * Stored as given; the constructor accepts any int, including zero or negative values,
         * without checking.
         */
        private int maxPackages;

        public SpecialMoment(boolean bookable, boolean forCabins, String category, Prices prices, String description, GraphicContext graphicContext, String name, int maxPackages) {
            this.bookable = bookable;
            this.forCabins = forCabins;
            this.category = category;
            this.prices = prices;
            this.description = description;
            this.graphicContext = graphicContext;
            this.name = name;
            this.maxPackages = maxPackages;
        }

        public String getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public int getMaxPackages() {
            return maxPackages;
        }

        public String getName() {
            return name;
        }

        public Prices getPrices() {
            return prices;
        }

        public boolean isBookable() {
            return bookable;
        }

        public boolean isForCabins() {
            return forCabins;
        }
    }
}

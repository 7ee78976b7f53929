/*
 * An aggregation of luggage categories, each with a description, two flags and a list of items.
 * Luggage entries are built with chained setters, each returning the same object. Item values are
 * fixed by the Item constructor. The generic parameter ties this aggregation to Luggage elements.
 */
package com.accenture.msc.model.embarkationProcedure;

import com.accenture.msc.model.Aggregation;

import java.util.ArrayList;
import java.util.List;

public class Luggages extends Aggregation<Luggages.Luggage> {

    /**
     * One entry inside a category: a name, a description and three flags, all set once in the
     * constructor.
     */
    public static class Item {
        private String name;
        private String description;
        private boolean check;
        private boolean moreDescription;
        private boolean videoLink;

        public Item(String name, String description, boolean check, boolean moreDescription, boolean videoLink) {
            this.name = name;
            this.description = description;
            this.check = check;
            this.moreDescription = moreDescription;
            this.videoLink = videoLink;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public boolean isMoreDescription() {
            return moreDescription;
        }

        public boolean isVideoLink() {
            return videoLink;
        }
    }

    /**
     * One luggage category. It has no constructor of its own, so fields start null or false and
     * the items list starts empty.
     */
    public static class Luggage implements Element {
        private String category;
        private String description;
        /**
         * Initialised here and never reassigned, so getItems never returns null.
         */
        private List<Item> items = new ArrayList<>();
        private boolean moreDescription;
        private boolean videoLink;

        public String getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the live internal list; changes made by the caller show up in this category.
         */
        public List<Item> getItems() {
            return items;
        }

        public boolean isMoreDescription() {
            return moreDescription;
        }

        public boolean isVideoLink() {
            return videoLink;
        }

        public Luggage setCategory(String category) {
            this.category = category;
            return this;
        }

        public Luggage setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Despite the name this appends: each call adds one more item and keeps earlier ones, so
         * calling it twice with the same item stores it twice.
         */
        public Luggage setItem(Item item) {
            items.add(item);
            return this;
        }

        public Luggage setMoreDescription(boolean moreDescription) {
            this.moreDescription = moreDescription;
            return this;
        }

        public Luggage setVideoLink(boolean videoLink) {
            this.videoLink = videoLink;
            return this;
        }
    }
}

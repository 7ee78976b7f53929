package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;

public class UsefullInformation {

    public static class ThingsToSee implements Aggregation.Element {

        private final String name;
        private final Spanned description;
        private final String category;
        private final String type;
        private final GraphicContext graphicContext;
        private final String portCode;
        private final Spanned shortDescription;
        /**
         * Null until setCopyrights is called, since the constructor does not take it.
         */
        private String copyrights;
        /**
         * Starts as an empty instance, so getVelbeliaExcursions returns null only after
         * setVelbeliaExcursions(null).
         */
        private VelbeliaExcursions velbeliaExcursions = new VelbeliaExcursions();

        public ThingsToSee(String name, Spanned description, String category, String type, GraphicContext graphicContext, String portCode, Spanned shortDescription) {
            this.name = name;
            this.description = description;
            this.category = category;
            this.type = type;
            this.graphicContext = graphicContext;
            this.portCode = portCode;
            this.shortDescription = shortDescription;
        }

        public String getCategory() {
            return this.category;
        }

        public String getCopyrights() {
            return copyrights;
        }

        public Spanned getDescription() {
            return this.description;
        }

        /**
         * Returns the same object as getThumbnail; there is no separate gallery field.
         */
        public GraphicContext getMediaGallery() {
            return graphicContext;
        }

        public String getName() {
            return this.name;
        }

        public String getPortCode() {
            return this.portCode;
        }

        public VelbeliaExcursions getVelbeliaExcursions() {
            return velbeliaExcursions;
        }

        public Spanned getShortDescription() {
            return shortDescription;
        }

        public GraphicContext getThumbnail() {
            return this.graphicContext;
        }

        public String getType() {
            return this.type;
        }

        public void setCopyrights(String copyrights) {
            this.copyrights = copyrights;
        }

        public void setVelbeliaExcursions(VelbeliaExcursions velbeliaExcursions) {
            this.velbeliaExcursions = velbeliaExcursions;
        }

    }

    public static class WhereToEatList extends Aggregation<WhereToEat> {}

    public static class ThingtoSeeList extends Aggregation<ThingsToSee> {}

    /**
     * The element type is ThingsToSee, not a class of its own, so entries here use the ThingsToSee
     * fields and getters.
     */
    public static class WhatToEatList extends Aggregation<ThingsToSee> {}

    /**
     * An entry made of four strings, all fixed at construction; unlike ThingsToSee it has no
     * mutable state.
     */
    public static class WhereToEat implements Aggregation.Element {

        private final String name;
        private final String address;
        private final String portCode;
        private final String category;

        public WhereToEat(String name, String address, String portCode, String category) {
            this.name = name;
            this.address = address;
            this.portCode = portCode;
            this.category = category;
        }

        public String getAddress() {
            return this.address;
        }

        public String getCategory() {
            return this.category;
        }

        public String getName() {
            return this.name;
        }

        public String getPortCode() {
            return this.portCode;
        }
    }
}

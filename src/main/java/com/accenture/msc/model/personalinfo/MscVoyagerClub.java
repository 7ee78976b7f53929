/*
 * Holds a passenger with a point string, plus two kinds of Aggregation elements.
 * ClubPointCollection rows carry a name, an id and three text values; CardMscClub cards carry
 * graphics, a description, a point range and a color. Getters turn missing data into display
 * values: "-" for an absent row value, white for a missing color and null for a non-positive point
 * bound.
 */
package com.accenture.msc.model.personalinfo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.BasePassengerWrapper;

public class MscVoyagerClub {

    public static class ClubPointCollection implements Aggregation.Element{

        private final String name;
        private final String id;
        private final String value1;
        private final String value2;
        private final String value3;

        public ClubPointCollection(String name, String id, String value1, String value2, String value3) {
            this.name = name;
            this.id = id;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * A null value shows as "-"; value2 and value3 follow the same rule.
         */
        public String getValue1() {
            return this.value1 == null ? "-" : this.value1;
        }

        public String getValue2() {
            return this.value2 == null ? "-" : this.value2;
        }

        public String getValue3() {
            return this.value3 == null ? "-" : this.value3;
        }
    }

    /**
     * Typed Aggregation of point rows.
     */
    public static class ClubPointCollections extends Aggregation<ClubPointCollection> {}

    public static class CardMscClub implements Aggregation.Element{

        private final GraphicContext graphicContext;
        private final Drawable drawable;
        private final String name, id;
        private final Spanned description;
        private final int highPoint, lowPoint;
        private final String color;

        /**
         * lowPoint comes before highPoint in the parameter list.
         */
        public CardMscClub(GraphicContext graphicContext, Drawable drawable, String name, String id, Spanned description, int lowPoint, int highPoint, String color) {
            this.graphicContext = graphicContext;
            this.drawable = drawable;
            this.name = name;
            this.id = id;
            this.description = description;
            this.lowPoint = lowPoint;
            this.highPoint = highPoint;
            this.color = color;
        }

        /**
         * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
         * text it cannot parse; a null color gives white.
         */
        public int getColor() {
            return color != null ? Color.parseColor(color) : Color.WHITE;
        }

        public Spanned getDescription() {
            return description;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        /**
         * Only positive bounds are shown: 500 gives "500", while 0 or a negative number gives
         * null; getLowPoint works the same way.
         */
        public String getHighPoint() {
            return highPoint > 0 ? String.valueOf(this.highPoint) : null;
        }

        public String getId() {
            return id;
        }

        public String getLowPoint() {
            return lowPoint > 0 ? String.valueOf(this.lowPoint) : null;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Typed Aggregation of club cards.
     */
    public static class CardsMscClub extends Aggregation<CardMscClub> {}

    private final BasePassengerWrapper passenger;
    /**
     * Points are kept as text, exactly as passed in.
     */
    private final String point;

    public MscVoyagerClub(BasePassengerWrapper passenger, String point) {
        this.passenger = passenger;
        this.point = point;
    }

    public BasePassengerWrapper getPassenger() {
        return passenger;
    }

    public String getPoint() {
        return point;
    }
}

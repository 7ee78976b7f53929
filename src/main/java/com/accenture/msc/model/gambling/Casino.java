/*
 * Mutable holder for the casino's texts, location, opening times, game manufacturers, game types,
 * events and graphics. The full constructor fills everything except the event list, which only
 * setEventElementList assigns. The no-argument constructor leaves every field null for the setters
 * to fill one at a time. Nested GamblingTimes pairs an id and name with a set of time ranges, and
 * MoreInfo describes one manufacturer entry with styled text and graphics.
 */
package com.accenture.msc.model.gambling;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure for the Casino data.
 */
public class Casino {

    /**
     * Id and name can be changed through setters, but the time ranges are fixed by the constructor
     * because no setter exists for them.
     */
    public static class GamblingTimes {
        private String id;
        private String name;
        private TimeRange.Ranges rangesList;

        public GamblingTimes(String id, String name, TimeRange.Ranges rangesList) {
            this.id = id;
            this.name = name;
            this.rangesList = rangesList;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public TimeRange.Ranges getRangesList() {
            return rangesList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * All four fields are final and set once in the constructor, so they are never reassigned
     * after creation.
     */
    public static class MoreInfo {
        private final String name;
        /**
         * Spanned, so the description can carry styled text rather than a plain string.
         */
        private final Spanned description;
        private final GraphicContext graphicContext;
        private final String id;

        public MoreInfo(String name, Spanned description, GraphicContext graphicContext, String id) {
            this.name = name;
            this.description = description;
            this.graphicContext = graphicContext;
            this.id = id;
        }

        public Spanned getDescription() {
            return description;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private Spanned description;
    private Spanned disclaimer;
    private String name;
    /**
     * Manufacturer entries are MoreInfo objects, each with its own id, name, styled description
     * and graphics.
     */
    private List<MoreInfo> gameManufacturerList;
    private List<CasinoToG> typeOfGamesList;
    private Location gamblingLocation;
    private List<GamblingTimes> gamblingTimesList;
    /**
     * Declared as ArrayList rather than List, so setEventElementList accepts only that concrete
     * type. It stays null until that setter runs, because neither constructor assigns it.
     */
    private ArrayList<DailyActivity> eventElementList;
    private GraphicContext graphicContext;

    /**
     * Stores each list and object reference as passed, without copying, so later changes to a
     * passed list show through the getters.
     */
    public Casino(Spanned description, Spanned disclaimer, String name, List<MoreInfo> gameManufacturerList, List<CasinoToG> typeOfGamesList, Location gamblingLocation, List<GamblingTimes> gamblingTimesList, GraphicContext graphicContext) {
        this.description = description;
        this.disclaimer = disclaimer;
        this.name = name;
        this.gameManufacturerList = gameManufacturerList;
        this.typeOfGamesList = typeOfGamesList;
        this.gamblingLocation = gamblingLocation;
        this.gamblingTimesList = gamblingTimesList;
        this.graphicContext = graphicContext;
    }

    /**
     * Leaves all fields null; each getter returns null until its matching setter is called.
     */
    public Casino() {
    }

    public Spanned getDescription() {
        return description;
    }

    public Spanned getDisclaimer() {
        return disclaimer;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this casino's events.
     */
    public ArrayList<DailyActivity> getEventElementList() {
        return eventElementList;
    }

    public Location getGamblingLocation() {
        return gamblingLocation;
    }

    public List<GamblingTimes> getGamblingTimesList() {
        return gamblingTimesList;
    }

    public List<MoreInfo> getGameManufacturerList() {
        return gameManufacturerList;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getName() {
        return name;
    }

    public List<CasinoToG> getTypeOfGamesList() {
        return typeOfGamesList;
    }

    public void setDescription(Spanned description) {
        this.description = description;
    }

    public void setDisclaimer(Spanned disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setEventElementList(ArrayList<DailyActivity> eventElementList) {
        this.eventElementList = eventElementList;
    }

    public void setGamblingLocation(Location gamblingLocation) {
        this.gamblingLocation = gamblingLocation;
    }

    public void setGamblingTimesList(List<GamblingTimes> gamblingTimesList) {
        this.gamblingTimesList = gamblingTimesList;
    }

    public void setGameManufacturerList(List<MoreInfo> gameManufacturerList) {
        this.gameManufacturerList = gameManufacturerList;
    }

    public void setGraphicContext(GraphicContext graphicContext) {
        this.graphicContext = graphicContext;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeOfGamesList(List<CasinoToG> typeOfGamesList) {
        this.typeOfGamesList = typeOfGamesList;
    }
}

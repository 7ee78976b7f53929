/*
 * Holds the home page data as immutable values: three port summaries, daily programs, cards, quick
 * links, the unread inbox count and an on-board status. PortShortHomePage.parse builds each port
 * summary from one JSON element, and the caller passes the date format used for its arrival time.
 * The outer constructor turns a free-text status into an OnBoardStatus value. Most port-level
 * getters on the outer class read from the current port, and several of them return null or false
 * when there is no current port.
 */
package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.qrCode.QuickLink;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.session.OceanCayController;

/**
 * Data for the home page: the next, current and valdatro ports, daily programs, cards, quick
 * links, the unread inbox count and the on-board status.
 */
public class HomePagePort {

    //region PortShortHomePage
    public static class PortShortHomePage {

        /**
         * Null when parse finds no usable "arrivalTime" value for the given format.
         */
        private final Date arrivalTime;

        private final String subtitleForHomePage;

        private final String name;

        private final String portCode;

        private final Spanned description;

        private final GraphicContext mediaGallery;

        /**
         * False unless the JSON carries a true "isArrived" flag, because parse defaults a missing
         * flag to false.
         */
        private final boolean isArrived;

        public PortShortHomePage(Date arrivalTime, String subtitleForHomePage, String name, String portCode, Spanned description, GraphicContext mediaGallery, boolean isArrived) {
            this.arrivalTime = arrivalTime;
            this.subtitleForHomePage = subtitleForHomePage;
            this.name = name;
            this.portCode = portCode;
            this.description = description;
            this.mediaGallery = mediaGallery;
            this.isArrived = isArrived;
        }

        /**
         * Returns null for a null element; otherwise each field is read independently, so a JSON
         * object with missing keys still yields a summary with those fields empty.
         */
        public static PortShortHomePage parse(JsonElement json, SimpleDateFormat simpleDateFormat) {
            if (json == null)
                return null;
            Date arrivalTime = JsonUtils.getDate(json, "arrivalTime", simpleDateFormat);
            String subtitle = JsonUtils.getStringIfPrimitive(json, "subtitleForHomePage");
            String typology = JsonUtils.getStringIfPrimitive(json, "name");
            String portCode = JsonUtils.getStringIfPrimitive(json, "portCode");
            Spanned html = JsonUtils.getHtml(json, "description");
            // The gallery is parsed from the same element as the other fields, not from a nested
            // key.
            GraphicContext graphicContext = GraphicContext.parseTotal(json);
            boolean isArrived = JsonUtils.getBooleanOrDefault(json, "isArrived", false);
            // The JSON "name" value, held in the local typology, becomes the summary's name.
            return new PortShortHomePage(arrivalTime, subtitle, typology, portCode, html, graphicContext, isArrived);
        }


        public Date getArrivalTime() {
            return arrivalTime;
        }

        public Spanned getDescription() {
            return description;
        }

        public GraphicContext getMediaGallery() {
            return mediaGallery;
        }

        public String getName() {
            return name;
        }

        public String getPortCode() {
            return portCode;
        }

        public String getSubtitleForHomePage() {
            return subtitleForHomePage;
        }

        public boolean isArrived() {
            return isArrived;
        }

    }

    //endregion

    private final PortShortHomePage nextPort;

    private final PortShortHomePage currentPort;

    private final PortShortHomePage valdatroPort;

    private final DailyPrograms dailyPrograms;

    private final QuickLink.QuickLinks quickLinks;

    private final int toReadInbox;

    private final DailyPrograms cards;
    /**
     * Not final, but set only in the constructor; null when the status string was null or not
     * recognised.
     */
    private OceanCayController.OnBoardStatus onBoardStatus;

    public HomePagePort(PortShortHomePage nextPort, PortShortHomePage currentPort, PortShortHomePage valdatroPort, DailyPrograms dailyPrograms, QuickLink.QuickLinks quickLinks, int toReadInbox, DailyPrograms cards, String status) {
        this.nextPort = nextPort;
        this.valdatroPort = valdatroPort;
        this.dailyPrograms = dailyPrograms;
        this.currentPort = currentPort;
        this.quickLinks = quickLinks;
        this.toReadInbox = toReadInbox;
        this.cards = cards;
        // Matching ignores case, so "OnBoard" and "ONBOARD" both lower to "onboard" and give
        // ON_BOARD; a spelling such as "on_board" falls through to null.
        onBoardStatus = status == null ? null : switch (status.toLowerCase()) {
            case "suggestonboard" -> OceanCayController.OnBoardStatus.SUGGEST_ON_BOARD;
            case "onboard" -> OceanCayController.OnBoardStatus.ON_BOARD;
            case "suggestoceancay" -> OceanCayController.OnBoardStatus.SUGGEST_OCEAN_CAY;
            case "oceancay" -> OceanCayController.OnBoardStatus.OCEAN_CAY;
            default -> null;
        };
    }

    /**
     * currentPort must be non-null here, because it is dereferenced without the guard used by
     * getName and getMediaGallery.
     */
    public Date getArrivalTime() {
        return currentPort.getArrivalTime();
    }

    public DailyPrograms getCards() {
        return cards;
    }

    public PortShortHomePage getCurrentPort() {
        return currentPort;
    }

    public DailyPrograms getDailyPrograms() {
        return dailyPrograms;
    }

    public PortShortHomePage getValdatroPort() {
        return valdatroPort;
    }

    /**
     * Returns null when there is no current port.
     */
    public GraphicContext getMediaGallery() {
        return currentPort != null ? currentPort.getMediaGallery() : null;
    }

    public String getName() {
        return currentPort != null ? currentPort.getName() : null;
    }

    public PortShortHomePage getNextPort() {
        return nextPort;
    }

    public OceanCayController.OnBoardStatus getOnBoardStatus() {
        return onBoardStatus;
    }

    /**
     * Like getArrivalTime, this needs a non-null currentPort.
     */
    public String getPortCode() {
        return currentPort.getPortCode();
    }

    public QuickLink.QuickLinks getQuickLinks() {
        return quickLinks;
    }

    public String getSubtitleForHomePage() {
        return currentPort != null ? currentPort.getSubtitleForHomePage() : null;
    }

    public int getToReadInbox() {
        return toReadInbox;
    }

    /**
     * False both when there is no current port and when the current port has not arrived.
     */
    public boolean isArrived() {
        return currentPort != null && currentPort.isArrived();
    }
}

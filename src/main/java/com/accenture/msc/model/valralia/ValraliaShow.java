/*
 * Models one show in a venue: fixed texts, prices and ids, plus replaceable lists of showings and
 * menus. The first filterShow drops dates on which a cart passenger already has a booking at the
 * given location. The second keeps only showings whose requested slot survives getFiltered.
 * isFewSeat and isSoldOut read whichever showing list is current, so the order of filtering
 * changes their results.
 */
package com.accenture.msc.model.valralia;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValraliaShow implements Aggregation.Element {
    private final String showName;
    private final String showTitle;
    private final Prices prices;

    private final GraphicContext graphicContext;

    private final String id;
    private final String pin;
    private final int[] days; //where this show is provided

    private final Spanned showDescription;
    private final Spanned briefDescription;

    private int serviceChargePercentage;

    /**
     * Replaced as a whole by setShowingsValraliaInfo and by both filters, never edited in place.
     */
    private List<ShowingsValraliaInfo> showingsValraliaInfo = new ArrayList<>();
    private List<ValraliaMenu> menuList = new ArrayList<>();

    /**
     * firstAvailable and lastSoldOut are set only through their setters. ValraliaDuSoleils then
     * reduces them across its shows.
     */
    private Date firstAvailable;
    private Date lastSoldOut;

    public ValraliaShow(String showName,
                      String showTitle,
                      Prices prices,
                      GraphicContext graphicContext,
                      String id,
                      String pin,
                      int[] days,
                      Spanned showDescription,
                      Spanned briefDescription,
                      int serviceChargePercentage) {
        this.showName = showName;
        this.showTitle = showTitle;
        this.prices = prices;
        this.graphicContext = graphicContext;
        this.id = id;
        this.pin = pin;
        this.days = days;
        this.showDescription = showDescription;
        this.briefDescription = briefDescription;
        this.serviceChargePercentage = serviceChargePercentage;
    }

    public void addMenu(ValraliaMenu valraliaMenu) {
        menuList.add(valraliaMenu);
    }

    /**
     * Keeps a showing only when no cart passenger has a booking that day in locationId; a booking
     * at another location does not remove the date. For example, with two dates and one passenger
     * booked at this location on the second, only the first date remains.
     */
    public void filterShow(final List<PassengerWrapper> passengerInCart, String locationId) {
        List<ShowingsValraliaInfo> filteredShowingsValralia = new ArrayList<>();
        for (final ShowingsValraliaInfo showingValraliaInfo : getShowingsValraliaInfo()) {
            boolean thereIsNoBookings = true;
            for (final PassengerWrapper passengerWrapper : passengerInCart) {
                List<PassengerBooking> bookingList = passengerWrapper.getBookingsforDay(showingValraliaInfo.getDate());
                for (PassengerBooking booking : bookingList) {
                    if (booking.isInSameLocation(locationId)) {
                        thereIsNoBookings = false;
                        break;
                    }
                }
                // Stops checking further passengers as soon as one conflict is found for this
                // date.
                if (!thereIsNoBookings) break;
            }

            if (thereIsNoBookings) filteredShowingsValralia.add(showingValraliaInfo);
        }
        setShowingsValraliaInfo(filteredShowingsValralia);
    }

    /**
     * Entries for which getFiltered returns null are dropped. The list can therefore become empty,
     * after which isFewSeat and isSoldOut return false.
     */
    public void filterShow(boolean onlyShow) {
        List<ShowingsValraliaInfo> f = new ArrayList<>();
        for (ShowingsValraliaInfo s : showingsValraliaInfo) {
            ShowingsValraliaInfo showingsValraliaInfo = s.getFiltered(onlyShow);
            if (showingsValraliaInfo != null) f.add(showingsValraliaInfo);
        }
        setShowingsValraliaInfo(f);
    }

    public Spanned getBriefDescription() {
        return briefDescription;
    }

    public int[] getDays() {
        return days;
    }

    public Date getFirstAvailable() {
        return firstAvailable;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getId() {
        return id;
    }

    public Date getLastSoldOut() {
        return lastSoldOut;
    }

    public List<ValraliaMenu> getMenuList() {
        return menuList;
    }

    public String getPin() {
        return pin;
    }

    public Prices getPrices() {
        return prices;
    }

    /**
     * Returns the stored integer as text, so 10 becomes "10".
     */
    public String getServiceChargePercentage() {
        return String.valueOf(serviceChargePercentage);
    }

    public Spanned getShowDescription() {
        return showDescription;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public List<ShowingsValraliaInfo> getShowingsValraliaInfo() {
        return showingsValraliaInfo;
    }

    /**
     * True only when at least one showing exists and every showing reports few seats; an empty
     * list returns false.
     */
    public boolean isFewSeat() {
        for (ShowingsValraliaInfo showingValraliaInfo : showingsValraliaInfo) {
            if (!showingValraliaInfo.isFewSeat())
                return false;
        }
        return !showingsValraliaInfo.isEmpty();
    }

    /**
     * Uses the same rule with isSoldOut.
     */
    public boolean isSoldOut() {
        for (ShowingsValraliaInfo showingValraliaInfo : showingsValraliaInfo) {
            if (!showingValraliaInfo.isSoldOut())
                return false;
        }
        return !showingsValraliaInfo.isEmpty();
    }

    public void setFirstAvailable(Date firstAvailable) {
        this.firstAvailable = firstAvailable;
    }

    public void setLastSoldOut(Date lastSoldOut) {
        this.lastSoldOut = lastSoldOut;
    }

    public void setShowingsValraliaInfo(List<ShowingsValraliaInfo> showingsValraliaInfo) {
        this.showingsValraliaInfo = showingsValraliaInfo;
    }
}

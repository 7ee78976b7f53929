/*
 * Models the show list of one theatre venue: an aggregation of TheatreShow elements, each carrying
 * a DataTime schedule whose time slots are ShowTime instances with seat counts, position and
 * duration. Lookups find a show by id and take the venue location from the first show. TheatreShow
 * derives display text from the first slot of the first scheduled day, and isSoldOut scans every
 * slot for remaining seats when the configured strategy enables it. Several TheatreShow fields
 * stay mutable, so booking state such as cancellability, ticket number and the non-bookable reason
 * can change after construction.
 */
package com.accenture.msc.model.theatreShow;

import android.text.Spanned;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;
import app.navigation.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TheatreShows extends Aggregation<TheatreShows.TheatreShow> {

    /**
     * Set once in the constructor and separate from the ids of the contained shows.
     */
    private final String id;


    public TheatreShows(String id) {
        this.id = id;
    }




    public String getId() {
        return id;
    }

    /**
     * Uses the first show's location as the venue for the whole list. Returns null when the list
     * has no shows.
     */
    public Location getLocation(){

        if(size()>0){

            return get(0).getLocation();
        }
        return null;
    }


    /**
     * Scans the shows in order, comparing each show's id to the argument with equals. Returns the
     * first match, or null.
     */
    public TheatreShow getTheatreShowById(String id){

        for(TheatreShow theatreShow : getChildren()){
            if(theatreShow.getId().equals(id)){
                return theatreShow;
            }
        }
        return null;
    }

    /**
     * TheatreShow parses these by exact constant name with valueOf, so an unrecognised name throws
     * IllegalArgumentException.
     */
    public enum BookingType {
        NoReservationNeeded,
        OncePerCruise,
        OncePerWeek,
        FreeReservation
    }

    /**
     * One scheduled performance. It extends a DataTime time slot with seat data, a display
     * position, a duration computed once, and flags for bookability and on-air state.
     */
    public static class ShowTime extends DataTime.TimeSlot {
        private final int occupancy;
        private final String id;
        private final int seatsLeft;
        private final int position;
        private final boolean onAir;
        private final boolean bookable;
        private final int duration;
        /**
         * Each instance gets its own formatters: dateFormat1 feeds getShowTime and dateFormat10
         * feeds getNoReservationTime.
         */
        private final SimpleDateFormat dateFormat1 = DateUtils.loadDateFormat();
        private final SimpleDateFormat dateFormat10 = DateUtils.getDefaultDayFormat();

        public ShowTime(Date dateAndTime, Date endTime, int occupancy, String id, int seatsLeft, int position, boolean onAir, boolean bookable) {
            super(dateAndTime, endTime);
            this.occupancy = occupancy;
            this.id = id;
            this.seatsLeft = seatsLeft;
            this.position = position;
            this.onAir = onAir;
            this.bookable = bookable;
            // Duration is -1 when either bound is missing. Otherwise it is the
            // DateUtils.hoursBetween result for the two times, cast to int.
            if (endTime == null || dateAndTime == null) {
                duration = -1;
            } else {
                duration = (int) DateUtils.hoursBetween(endTime, dateAndTime);
            }
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public String getId() {
            return id;
        }

        public String getNoReservationTime(){
            // Returns an empty string when there is no start date. Otherwise it formats the start
            // with the default day format through formatAmPm.
            return getDateAndTime() != null ? DateUtils.formatAmPm(getDateAndTime(), dateFormat10) : "";
        }

        public int getOccupancy() {
            return occupancy;
        }

        public int getPosition() {
            return position;
        }

        public int getSeatsLeft() {
            return seatsLeft;
        }

        public String getShowTime(){
            // Works like getNoReservationTime but formats with the loaded date format instead.
            return  getDateAndTime() != null ? DateUtils.formatAmPm(getDateAndTime(), dateFormat1) : "";
        }

        public String getTurn() {
             // Builds the label from the number_showing string resource by replacing {showNumb}
             // with position. For example, position 3 puts 3 in place of the placeholder.
             return MscApplication.getInstance().getString(R.string.number_showing).replace("{showNumb}",String.valueOf(position));
        }

        public boolean isBookable() {
            return bookable;
        }

        public boolean isOnAir() {
            return onAir;
        }
    }

    public static class TheatreShow implements Element, Serializable {

        private final DataTime showDateList;
        private final Location location;
        private final String showName;
        private final String mainArtistList;
        private final GraphicContext graphicContext;
        private final boolean bookable;
        private final String pin;
        private final String id;
        private final Spanned description;
        private final Spanned shortDescription;
        private final boolean noReservationNeeded;
        private final String noReservationMessage;
        private final BookingType bookingType;
        private final boolean alreadySee;
        private final int minAge;
        /**
         * Booking state that can change after construction through the setters below.
         */
        private NoBookableReason noBookableReason;
        private boolean refreshFromCancelled;
        private boolean cancellable = false;
        private String ticketNumber;


        /**
         * Leaves every other field null, false or 0. Through the null fallback, the booking type
         * becomes OncePerCruise.
         */
        @Deprecated
        public TheatreShow(String id) {
            this(id, null, null, null, null, null, null, false, null, false, null, null, null, 0, null);
        }

        public TheatreShow(String id, Spanned description,
                           Location location,
                           String mainArtistList, DataTime showDateList, String showName, GraphicContext graphicContext,
                           boolean bookable, String pin,
                           boolean noReservationNeeded, String noReservationMessage, String bookingType,
                           Spanned shortDescription, int minAge, String showStatus) {
            super();
            this.id = id;
            this.description = description;
            this.location = location;
            this.mainArtistList = mainArtistList;
            this.showDateList = showDateList;
            this.showName = showName;
            this.graphicContext = graphicContext;
            this.bookable = bookable;
            this.pin = pin;
            this.noReservationNeeded = noReservationNeeded;
            this.noReservationMessage = noReservationMessage;
            // A null bookingType defaults to OncePerCruise. Any other value must match a
            // BookingType constant name exactly.
            this.bookingType = BookingType.valueOf(bookingType == null ? "OncePerCruise" : bookingType);
            this.shortDescription = shortDescription;
            this.minAge = minAge;
            // alreadySee is true when showStatus matches DidShow or DidShowAndUpComing under
            // TextViewUtils.equalsIgnoreEmpty.
            this.alreadySee = TextViewUtils.equalsIgnoreEmpty(showStatus, "DidShow") || TextViewUtils.equalsIgnoreEmpty(showStatus, "DidShowAndUpComing");
        }

        public BookingType getBookingType() {
            return bookingType;
        }

        public Spanned getDescription() {
            return description;
        }

        public String getDurationHours() {
            // Uses only the duration of the first slot of the first day, formatted by
            // TextViewUtils.formatDuration. A -1 duration from a missing bound reaches the
            // formatter unchanged. Returns null when the schedule has no days.
            if (!showDateList.getDayAndTimeList().isEmpty()) {
                return TextViewUtils.formatDuration(((ShowTime) showDateList.getDayAndTimeList().get(0).getTimeList().get(0)).getDuration());
            }
            return null;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public String getId() {
            return id;
        }

        public Location getLocation() {
            return location;
        }

        public String getMainArtistList() {
            return mainArtistList;
        }

        public int getMinAge() {
            return minAge;
        }

        public NoBookableReason getNoBookableReason() {
            return noBookableReason;
        }

        public String getNoReservationMessage() {
            return noReservationMessage;
        }

        /**
         * Replaces {showTime} in the raw message with getNoReservationNeededTime. Returns null
         * when the message or the schedule is missing, or when the schedule has no days.
         */
        public String getNoReservationMessagge() {
            if (noReservationMessage != null && showDateList != null && !showDateList.getDayAndTimeList().isEmpty()) {
                return noReservationMessage.replace("{showTime}", getNoReservationNeededTime());
            }
            return null;
        }

        public String getNoReservationNeededTime() {
            if(showDateList!=null && !showDateList.getDayAndTimeList().isEmpty()) {
                // Only the first slot of the first day counts. A slot that is not a ShowTime
                // yields an empty string.
                DataTime.TimeSlot timeSlot = showDateList.getDayAndTimeList().get(0).getTimeList().get(0);
                return timeSlot instanceof ShowTime ? ((ShowTime) timeSlot).getNoReservationTime() : "";
            }
            return "";
        }

        public String getPin() {
            return pin;
        }

        public Spanned getShortDescription() {
            return shortDescription;
        }

        public DataTime getShowDateList() {
            return showDateList;
        }

        public String getShowName() {
            return showName;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public boolean isAlreadySee() {
            return alreadySee;
        }

        public boolean isBookable() {
            return bookable;
        }

        public boolean isCancellable() {
            return cancellable;
        }

        public boolean isNoReservationNeeded() {
            return noReservationNeeded;
        }

        public boolean isRefreshFromCancelled() {
            return refreshFromCancelled;
        }

        public boolean isSoldOut() {
            // Always false when the configured strategy turns sold-out handling off.
            if (!MscApplication.getConfiguration().getStrategy().isSoldOutEnabled()) {
                return false;
            }
            // Returns false at the first slot with seats left. Returns true only when no slot on
            // any day has more than zero seats, which includes a schedule with no days at all.
            for (DataTime.DayAndTime showDate : showDateList.getDayAndTimeList()) {
                for (DataTime.TimeSlot showTime : showDate.getTimeList()) {
                    if (((ShowTime) showTime).getSeatsLeft() > 0) {
                        return false;
                    }
                }
            }
            return true;
        }

        public void setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
        }

        public void setNoBookableReason(NoBookableReason noBookableReason) {
            this.noBookableReason = noBookableReason;
        }

        public void setRefreshFromCancelled(boolean refreshFromCancelled) {
            this.refreshFromCancelled = refreshFromCancelled;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }
    }
}

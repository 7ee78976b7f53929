/*
 * Turns a theatre listing response into TheatreLocations. deserialize unwraps the optional "data"
 * wrapper and walks the "theaters" array, or reads a single "theater" object when the array yields
 * nothing. For each theatre it builds a Location, its shows and its GraphicContext. parseShows
 * turns each event into a TheatreShow and each of the event's dates into a ShowTime, numbering the
 * slots within each day. deserialize gets one UTC date-time format and reads the top-level pin
 * mode once, then hands both to every parseShows call.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.theatreShow.TheatreLocation;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.navigation.BookableUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TheatreDeserializer extends JsonDeserializerWithArguments<TheatreLocations> {

    /**
     * Reads the theatre no-reservation date text from the application resources.
     */
    private String noReservationDateText(String category) {
        return MscApplication.getInstance().getResources().getString(R.string.theatre_show_no_need_reservation_date);
    }


    /**
     * Builds one TheatreShows keyed by the theatre id, with one TheatreShow for each entry of
     * "events". location and pinMode are passed unchanged to every show. An event without "dates"
     * still yields a show, with an empty DataTime.
     */
    private TheatreShows parseShows(JsonElement theatreJson, SimpleDateFormat sdf, String pinMode, Location location) {
        String id = JsonUtils.getStringIfPrimitive(theatreJson, "id");
        TheatreShows shows = new TheatreShows(id);

        TheatreShows.TheatreShow show = null;
        // For every event
        for (JsonElement eventJson : JsonUtils.getArray(theatreJson, "events")) {
            // Bookability is decided at two levels through BookableUtils: once for the event here
            // and again for each date below.
            boolean isEventBookable = BookableUtils.isBookable(eventJson);
            boolean isNoReservationNeeded = JsonUtils.getBooleanOrDefault(eventJson, "noReservationNeeded", false);
            String name = JsonUtils.getStringIfPrimitive(eventJson, "name");
            Spanned description = JsonUtils.getHtml(eventJson, "description");
            GraphicContext graphicContext = GraphicContext.parseTotal(eventJson);
            String eld = JsonUtils.getStringIfPrimitive(eventJson, "id");
            String ticketNumber = JsonUtils.getStringIfPrimitive(eventJson, "ticketNumber");
            boolean isCancellable = JsonUtils.getBooleanOrDefault(eventJson, "cancellable", false);
            String category = JsonUtils.getStringOrDefault(eventJson, "category", null);
            String bookingType = JsonUtils.getStringOrDefault(eventJson, "bookingType", null);
            Spanned description2 = JsonUtils.getHtml(eventJson, "shortDescription");
            String bookedStatus = JsonUtils.getStringOrDefault(eventJson, "status", null);
            int minAge = JsonUtils.getIntOrDefault(eventJson, "minAge", 0);

            // index numbers the slots within one calendar day, starting at 1; lastdate holds the
            // start date of the first slot of the day being numbered.
            List<DataTime.TimeSlot> dateList = new ArrayList<>();
            Date lastdate = null;
            int index = 1;
            // For dates
            for (JsonElement dateJson : JsonUtils.getArray(eventJson, "dates")) {
                String stringStarDate = JsonUtils.getStringIfPrimitive(dateJson, "startEvent");
                Date startDate = DateUtils.parseDate(stringStarDate, sdf);
                String stringEndDate = JsonUtils.getStringIfPrimitive(dateJson, "endEvent");
                Date endDate = DateUtils.parseDate(stringEndDate, sdf);

                int occupancy = 0;
                // With the occupancy strategy disabled, occupancy stays 0 and availablePlaces
                // keeps its 546 default; with it enabled, a missing "occupancy" or "seatsLeft"
                // field reads as 0.
                if (MscApplication.getConfiguration().getStrategy().isTheatreOccupancyEnabled())
                    occupancy = JsonUtils.getIntOrDefault(dateJson, "occupancy", 0);

                int availablePlaces = 546;
                if (MscApplication.getConfiguration().getStrategy().isTheatreOccupancyEnabled())
                    availablePlaces = JsonUtils.getIntOrDefault(dateJson, "seatsLeft", 0);

                String dateId = JsonUtils.getStringIfPrimitive(dateJson, "id");
                boolean isOnAir = JsonUtils.getBoolean(dateJson, "onAir");
                boolean isDateBookable = BookableUtils.isBookable(dateJson);

                // The first slot only seeds lastdate, so the day check below sees the same day and
                // index stays 1.
                if (lastdate == null) {
                    lastdate = startDate;
                }
                // Resetting on a day change numbers the slots per day: starts Mon 18:00, Mon
                // 21:00, Tue 18:00 get 1, 2, 1. This relies on the slots arriving grouped by day;
                // Mon, Tue, Mon would give 1, 1, 1.
                if (!DateUtils.isSameDay(lastdate, startDate)) {
                    lastdate = startDate;
                    index = 1;
                }
                dateList.add(new TheatreShows.ShowTime(startDate, endDate, occupancy, dateId, availablePlaces, index, isOnAir, isDateBookable));
                ++index;
            }

            DataTime dataTime = new DataTime(dateList);
            String featuring = JsonUtils.getStringIfPrimitive(eventJson, "featuring");
            show = new TheatreShows.TheatreShow(eld, description, location, featuring, dataTime, name, graphicContext, isEventBookable, pinMode, isNoReservationNeeded, noReservationDateText(category), bookingType, description2, minAge, bookedStatus);
            show.setTicketNumber(ticketNumber);
            show.setCancellable(isCancellable);
            // A missing "noBookableReason" is treated as the value "NONE".
            show.setNoBookableReason(new NoBookableReason(JsonUtils.getStringOrDefault(eventJson, "noBookableReason", "NONE")));

            shows.add(show);
        }

        return shows;
    }

    @Override
    public TheatreLocations deserialize(JsonElement json, Object[] arguments) {
        SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        // The pin mode is read from the top level, outside "data", and shared by every show of
        // every theatre.
        String pinMode = JsonUtils.getStringIfPrimitive(json, "requirePinCode");
        // Falls back to the root itself when there is no "data" wrapper, so both response shapes
        // parse the same way.
        JsonElement element = JsonUtils.getElement(json, "data", json);

        TheatreLocations locations = new TheatreLocations();

        for (JsonElement theatreJson : JsonUtils.getArray(element, "theaters")) {
            JsonElement locationJson = JsonUtils.getElement(theatreJson, "location", null);
            Location location = Location.parse(locationJson);
            // When the parsed location carries no id, the theatre's own id is used instead.
            if (location.getId() == null)
                location.setId(JsonUtils.getStringIfPrimitive(theatreJson, "id"));
            TheatreShows shows = parseShows(theatreJson, sdf, pinMode, location);
            GraphicContext graphicContext = GraphicContext.parseTotal(theatreJson);
            locations.add(new TheatreLocation(location, shows, graphicContext));
        }

        // Single-theatre responses put one object under "theater" instead of an array; it is read
        // only when "theaters" produced nothing.
        if (locations.isEmpty()) {
            JsonElement theatreJson = JsonUtils.getElement(element, "theater", null);
            if (theatreJson != null) {
                JsonElement locationJson = JsonUtils.getElement(theatreJson, "location", null);
                Location location = Location.parse(locationJson);
                TheatreShows shows = parseShows(theatreJson, sdf, pinMode, location);
                GraphicContext graphicContext = GraphicContext.parseTotal(theatreJson);
                locations.add(new TheatreLocation(location, shows, graphicContext));
            }
        }

        return locations;
    }
}

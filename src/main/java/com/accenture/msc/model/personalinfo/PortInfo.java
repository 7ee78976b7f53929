/*
 * Gathers port, terminal, country, meeting point and times for one end of a cruise, either from
 * explicit values or from an itinerary combined with valdatro personal info. The itinerary
 * constructor uses the first stop for departure and the last stop for arrival, and the valdatro
 * data supplies the meeting details. Getters format the values for display, with default text for
 * a missing check-in time and for the port and country line.
 */
package com.accenture.msc.model.personalinfo;

import android.content.Context;

import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.velbelia.Itinerary;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.util.Date;

/**
 * Port, terminal and meeting details for embarkation or valdatro.
 */
public class PortInfo {
    private String port;
    private String terminal;
    private Date arrivalDate;
    private String meetingPoint;
    private String country;
    private Date meetingTime;
    private String meetingTimeStr;
    private Date checkInTimeDate;

    public PortInfo(Date arrivalDate, String port) {
        // Sets only date and port; every other detail stays null.
        this(arrivalDate, port, null, null, null,null, null);
    }

    public PortInfo(Date arrivalDate, String port, String terminal, String meetingPoint, String country, Date meetingTime, Date checkInTimeDate) {
        this.arrivalDate = arrivalDate;
        this.port = port;
        this.terminal = terminal;
        this.meetingPoint = meetingPoint;
        this.country = country;
        this.meetingTime = meetingTime;
        this.checkInTimeDate = checkInTimeDate;
    }

    /**
     * meetingTime and checkInTimeDate are never set here, so they stay null.
     */
    public PortInfo(ValdatroProcedure.ValdatroPersonalInfo personalValdatro, Itinerary itinerary, boolean isDeparture) {
        if (isDeparture) {
            if (itinerary != null) {
                arrivalDate = itinerary.getDepartureDate();
                // Port and country come from the itinerary's departure port, falling back to the
                // first stop when null; the terminal always comes from the first stop.
                port = itinerary.getDeparturePort().getPortName() != null ? itinerary.getDeparturePort().getPortName() : itinerary.get(0).getName();
                terminal = itinerary.get(0).getTerminalName();
                country = itinerary.getDeparturePort().getCountry() != null ? itinerary.getDeparturePort().getCountry() : itinerary.get(0).getCountry();
            }

            if (personalValdatro != null) {
                // A valdatro terminal replaces the itinerary one only when it is non-null.
                if (personalValdatro.getTerminal() != null) {
                    terminal = personalValdatro.getTerminal();
                }
                meetingPoint = personalValdatro.getMeetingPoint();
            }
            meetingTimeStr = null;
        } else {
            if (itinerary != null) {
                // Arrival uses the last stop (index 4 in a five-stop itinerary) as the fallback
                // and as the terminal source.
                int lastIndex = itinerary.size() - 1;
                arrivalDate = itinerary.getArrivalDate();
                port = itinerary.getArrivalPort().getPortName() != null ? itinerary.getArrivalPort().getPortName() : itinerary.get(lastIndex).getName();
                country = itinerary.getArrivalPort().getCountry() != null ? itinerary.getArrivalPort().getCountry() : itinerary.get(lastIndex).getCountry();
                terminal = itinerary.get(lastIndex).getTerminalName();
            }

            if (personalValdatro == null) {
                return;
            }
            // Unlike departure, the valdatro terminal overwrites the itinerary value even when
            // null, and its time text becomes meetingTimeStr.
            terminal = personalValdatro.getTerminal();
            meetingPoint = personalValdatro.getMeetingPoint();
            meetingTimeStr = personalValdatro.getTime();
        }

    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public Date getCheckInTimeDate() {
        return checkInTimeDate;
    }

    /**
     * Returns default localized text when no check-in time exists; otherwise the time is formatted
     * with the app time format.
     */
    public String getCheckinTime(Context context) {
        if (checkInTimeDate == null) {
            return context.getString(R.string.my_cruise_embarkation_info_check_in_time_default);
        }

        return DateUtils.getTimeFormat().format(checkInTimeDate);
    }

    public String getCountry() {
        return country;
    }

    /**
     * Port "Genoa" and country "Italy" give "Genoa, Italy". Either value alone is returned without
     * the comma, and both null give an empty string.
     */
    public String getDepartureFrom() {
        StringBuilder builder = new StringBuilder();

        if (port != null) {
            builder.append(port);
        }

        if (port != null && country != null) {
            builder.append(", ");
        }

        if (country != null) {
            builder.append(country);
        }

        return builder.toString();
    }

    public String getMeetingPoint() {
        return meetingPoint;
    }

    public Date getMeetingTime() {
        return meetingTime;
    }

    public String getMeetingTimeStr() {
        // Never returns null, so callers can display it directly.
        return meetingTimeStr != null ? meetingTimeStr : "";
    }

    public String getPort() {
        return port;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}

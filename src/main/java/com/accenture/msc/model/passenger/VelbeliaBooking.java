/*
 * Immutable value holding a booking's name, code, duration, port details and begin and end dates,
 * with helpers that turn them into display text. getInformation joins the name, the localized
 * duration label and the port text, each on its own line, and each helper turns a missing value
 * into an empty string.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import java.util.Date;

public class VelbeliaBooking {

    private final int duration;
    private final String name;
    private final String codeNo;
    private final String portCountry;
    private final String portName;
    private final String portCode;
    /**
     * Both dates keep the references passed in; no copy is made.
     */
    private final Date enddate;
    private final Date begdate;

    public VelbeliaBooking(int duration, String name, String codeNo, String portCountry, String portName, String portCode,
                         Date enddate, Date begdate) {
        this.duration = duration;
        this.name = name;
        this.codeNo = codeNo;
        this.portCountry = portCountry;
        this.portName = portName;
        this.portCode = portCode;
        this.enddate = enddate;
        this.begdate = begdate;
    }


    public Date getBegdate() {
        return begdate;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationStr() {
        // A duration of zero or less gives an empty string, so no label is shown; a positive value
        // gives the localized label, a space and the formatted duration.
        return duration > 0 ? MscApplication.getInstance().getString(R.string.wellness_duration) + " " + TextViewUtils.formatDuration(duration) : "";
    }

    public Date getEnddate() {
        return enddate;
    }


    public String getInformation() {
        // Every part is framed by newlines, so empty parts still leave blank lines; with all parts
        // empty the result is four newlines.
        return "\n"
                + getName()
                + "\n"
                + getDurationStr()
                + "\n"
                + getPortInfo()
                + "\n";
    }

    public String getName() {
        return this.name != null ? name : "";
    }

    public String getPortCode() {
        return portCode;
    }

    public String getPortCountry() {
        return portCountry;
    }

    public String getPortInfo() {

        // For port name Genoa and country Italy the result is "Genoa - Italy"; with only the
        // country it is "Italy"; with both null it is empty.
        String result = "";

        if (getPortName() != null) {
            result += getPortName();
        }

        if (getPortName() != null && getPortCountry() != null) {
            result += " - ";
        }

        if (getPortCountry() != null) {
            result += getPortCountry();
        }

        return result;
    }

    public String getPortName() {
        return portName;
    }
}

/*
 * Describes one package by name and description, with date, passengers, total price and service
 * code set after construction. The nested classes are typed aggregations of DailyActivity and
 * PackageIncluded items. getPassengerCount summarizes the passenger list as adult and child counts
 * with localized labels.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import java.util.Date;
import java.util.List;

public class PackageIncluded implements Aggregation.Element {

    public static class AddOnAggregation extends Aggregation<DailyActivity> {}

    public static class PackageIncludedAggregation extends Aggregation<PackageIncluded> {}

    private Date date;
    private final CharSequence name;
    private final CharSequence description;
    private List<Passenger> passengers;
    private Price totalPrice;
    private String serviceCode;

    /**
     * Copies field references, so the copy shares the passenger list and the price object with the
     * source.
     */
    public PackageIncluded(PackageIncluded base) {
        this.name = base.getName();
        this.description = base.getDescription();
        this.passengers = base.getPassengers();
        this.totalPrice = base.getTotalPrice();
        this.serviceCode  = base.getServiceCode();
        this.date = base.getDate();
    }

    public PackageIncluded(CharSequence name, CharSequence description) {
        this.name = name;
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getName() {
        return name;
    }

    /**
     * Counts adults with isAdult and treats everyone else as a child. For example, three
     * passengers with two adults give "2 <adults label> 1 <child label>", where the adults label
     * is chosen by count and the child string is fixed. Returns null when no list was set and ""
     * for an empty list.
     */
    public String getPassengerCount() {
        if (passengers == null) {
            return null;
        }
        int nPassenger = passengers.size();
        int adult = 0;
        for (Passenger p : passengers) {
            if (p.isAdult()) {
                adult++;
            }
        }
        int child = nPassenger - adult;
        StringBuilder builder = new StringBuilder();
        if (adult > 0) {
            builder.append(adult);
            builder.append(" ");
            builder.append(TextViewUtils.getAdultsLabel(adult, MscApplication.getInstance()));
        }
        // A space separates the two parts only when both are present.
        if (adult > 0 && child > 0) {
            builder.append(" ");
        }
        if (child > 0) {
            builder.append(child);
            builder.append(" ");
            builder.append(MscApplication.getInstance().getResources().getString(R.string.child));
        }
        return builder.toString();
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTotalPrice(Price totalPrice) {
        this.totalPrice = totalPrice;
    }

}

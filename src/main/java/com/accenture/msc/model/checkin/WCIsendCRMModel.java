/*
 * Holds passenger information together with departure, arrival, picture, cruise id and booking
 * number strings. The fields have getters but no setters, so values come only through the full
 * constructor.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.passenger.PassengerInformation;

public class WCIsendCRMModel {
    private PassengerInformation passengerInformation;
    private String departure;
    private String arrival;
    private String picture;
    private String cruiseId;
    private String bookingNumber;

    /**
     * Leaves every field null, and the class offers no method to fill them afterwards.
     */
    public WCIsendCRMModel() {
    }

    public WCIsendCRMModel(PassengerInformation passengerInformation, String departure, String arrival, String picture, String
            cruiseId, String bookingNumber) {
        this.passengerInformation = passengerInformation;
        this.departure = departure;
        this.arrival = arrival;
        this.picture = picture;
        this.cruiseId = cruiseId;
        this.bookingNumber = bookingNumber;
    }

    public String getArrival() {
        return arrival;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public String getCruiseId() {
        return cruiseId;
    }

    public String getDeparture() {
        return departure;
    }

    public PassengerInformation getPassengerInformation() {
        return passengerInformation;
    }

    public String getPicture() {
        return picture;
    }
}

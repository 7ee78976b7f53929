/*
 * Describes one cruise: ship name, itinerary description, number of days, two PortInfo values and
 * the passengers, plus cabins, an active flag and identifiers that are filled in later. Each of
 * the other two constructors runs through the one that takes Passengers. The cabin-list
 * constructor then gathers the passengers of every cabin into a new Passengers and stores it in
 * place of the empty one it passed along. getCanvasDescription builds a resource name from a
 * description and uses it to look up localized text.
 */
package com.accenture.msc.model.personalinfo;

import android.text.TextUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.velbelia.Itinerary;

import app.navigation.TextViewUtils;

import java.util.List;

public class Cruise {

    /**
     * These three are final and set only by the constructors; the remaining fields can be replaced
     * by setters.
     */
    private final String itineraryDescription;
    private final int numberDay;
    private final String shipName;
    private PortInfo embarkationInfo;
    private PortInfo valdatroInfo;
    private GraphicContext images;
    private Passengers passengers;
    /**
     * Boxed Boolean, so it stays null unless the cabin-list constructor or setActive assigns it.
     */
    private Boolean active;
    private List<Cabin> cabins;

    private String cruiseId;

    private String shipCode;
    private String bookingNumber;
    private String office;
    private String market;


    /**
     * The ship name comes from the application configuration at construction time, and the number
     * of days comes from the itinerary; cabins and active stay null.
     */
    public Cruise(Itinerary itinerary, ValdatroProcedure.ValdatroPersonalInfo valdatroPersonalInfo) {
        // The valdatro PortInfo is built from the procedure data with false, and the
        // embarkation PortInfo from null with true. The order matches the target constructor's
        // parameters.
        this(
                MscApplication.getConfiguration().getShipName(),
                itinerary.getDescription(),
                new PortInfo(valdatroPersonalInfo, itinerary, false),
                new PortInfo(null, itinerary, true),
                itinerary.getDurationDay(),
                new Passengers()
        );
    }

    /**
     * Only the six given values are stored; cabins, active and the identifier fields are left
     * null.
     */
    public Cruise(String shipName, String itineraryDescription,
                  PortInfo valdatroInfo, PortInfo embarkationInfo,
                  int numberDay, Passengers passengers) {
        this.shipName = shipName;
        this.itineraryDescription = itineraryDescription;
        this.valdatroInfo = valdatroInfo;
        this.embarkationInfo = embarkationInfo;
        this.numberDay = numberDay;
        this.passengers = passengers;
    }

    public Cruise(String shipName, String itineraryDescription,
                  PortInfo valdatroInfo, PortInfo embarkationInfo,
                  int numberDay, List<Cabin> cabinList, Boolean active) {

        // The empty Passengers passed here is replaced at the end of this constructor.
        this(
                shipName,
                itineraryDescription,
                valdatroInfo,
                embarkationInfo,
                numberDay,
                new Passengers()
        );
        // The caller's list reference is kept, so later edits to that list show in getCabins, but
        // the passenger list built below does not follow them.
        this.cabins = cabinList;
        this.active = active;

        // collect the passengers of all cabins
        Passengers passengerList = new Passengers();
        // cabinList must not be null, or the loop throws. Passengers are added in cabin order,
        // then in each cabin's own order; two cabins holding 2 and 3 passengers give 5, and a
        // passenger listed in two cabins is added twice.
        for (Cabin cabin : cabinList) {
            for (Passenger passenger : cabin.getPassengers().getChildren()) {
                passengerList.add(passenger);
            }
        }
        setPassengers(passengerList);


    }

    /**
     * @return localized canvas name for the given description
     */
    public static String getCanvasDescription(String description) {

        // Null or empty input is returned unchanged, so null in gives null out.
        if (TextUtils.isEmpty(description)) {
            return description;
        }
        // For the description "Mediterranean" the resource name is
        // "mediterranean_my_cruise_info_canvas_name"; toLowerCase uses the default locale. The
        // description itself is also passed to the lookup.
        String resourceName=description.toLowerCase() + "_my_cruise_info_canvas_name";
        return TextViewUtils.getLocalizedString(description, resourceName);
    }

    public Boolean getActive() {
        return active;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public List<Cabin> getCabins() {
        return cabins;
    }

    public String getCruiseId() {
        return cruiseId;
    }

    public PortInfo getValdatroInfo() {
        return valdatroInfo;
    }

    public PortInfo getEmbarkationInfo() {
        return embarkationInfo;
    }

    public GraphicContext getImages() {
        return images;
    }

    public String getItineraryDescription() {
        return itineraryDescription;
    }

    public String getMarket() {
        return market;
    }

    public int getNumberDay() {
        return numberDay;
    }

    public String getOffice() {
        return office;
    }

    public Passengers getPassengers() {
        return passengers;
    }

    public String getShipCode() {
        return shipCode;
    }

    public String getShipName() {
        return shipName;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    /**
     * Replacing the cabins does not rebuild the passengers; those stay as the constructor or
     * setPassengers left them.
     */
    public void setCabins(List<Cabin> cabins) {
        this.cabins = cabins;
    }

    public void setCruiseId(String cruiseId) {
        this.cruiseId = cruiseId;
    }

    public void setValdatroInfo(PortInfo valdatroInfo) {
        this.valdatroInfo = valdatroInfo;
    }

    public void setEmbarkationInfo(PortInfo embarkationInfo) {
        this.embarkationInfo = embarkationInfo;
    }

    public void setImages(GraphicContext images) {
        this.images = images;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    /**
     * Independent of cabins: the passengers set here need not match the cabin contents.
     */
    public void setPassengers(Passengers passengers) {
        this.passengers = passengers;
    }

    public void setShipCode(String shipCode) {
        this.shipCode = shipCode;
    }




}

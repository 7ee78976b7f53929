/*
 * Holds one guest's booking as the profile screens read it. Plain setters fill it and plain
 * getters read it back, and a few derived getters walk the nested passenger and package objects.
 * getCabinNumber, getInternetId and getExperience check each link of their chain and return null
 * rather than throwing when a link is missing. getAddOnList builds a fresh list on each call from
 * the activity aggregation and the on-board drink aggregation. Only bookingStatusCode is fixed at
 * construction; every other field can be replaced at any time.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.passenger.TravelMates;

import java.util.ArrayList;
import java.util.List;

/**
 * What the profile screens show of a guest's booking: the guest and the cabin mates, the cruise,
 * dining, packages and add-ons, flights, transfers and hotels.
 */
public class BookingInfoWrapper {

    /**
     * Final, so the status cannot change after construction; the no-argument constructor leaves it
     * null.
     */
    private final String bookingStatusCode;
    private String officeCode;
    private String marketCode;
    private String groupID;
    private boolean groupage;
    private boolean allBooked;
    private float netBalance;
    private float totalPrice;
    private String privacyPolicyLink;
    private PassengerInformation passengerInformation;
    private List<PassengerInformation> passengerInformationList;
    private TravelMates travelMates;
    private Cruise cruise;
    private List<Cruise> cruiseList;
    private MyCruiseInformation myCruiseInformation;
    private DiningInfo diningInfo;
    private Drink foodAndBeveragePackage;
    private PackageIncluded foodAndBeverageIncluded;
    private FoodBeverageOnBoardPurchasedList fAndBPack;
    private PackageIncluded.AddOnAggregation activityBookingList;
    private List<PackageIncluded> includedItems;
    private List<TransportInformation> airBooking;
    /**
     * Starts as an empty list rather than null, so getTransferList returns a list that can be
     * added to until setTransferList replaces it, possibly with null; airBooking and the other
     * lists start null.
     */
    private List<TransportInformation> transferList = new ArrayList<>();
    private List<HotelBooking> hotelBookingList;

    /**
     * Delegates to the one-argument constructor so that the final bookingStatusCode is assigned in
     * one place; the result has a null status.
     */
    public BookingInfoWrapper() {
        this(null);
    }

    public BookingInfoWrapper(String bookingStatusCode) {
        this.bookingStatusCode = bookingStatusCode;
    }

    /**
     * Null when there is no passenger information or it carries no passenger; otherwise whatever
     * cabin number the passenger holds, which may itself be null.
     */
    public String getCabinNumber() {
        return passengerInformation != null && passengerInformation.getPassenger() != null
                ? passengerInformation.getPassenger().getCabinNumber() : null;
    }

    public String getInternetId() {
        return passengerInformation != null ? passengerInformation.getInternetId() : null;
    }

    /**
     * The label of the guest's experience: the one found among the booked packages, else the one
     * of the guest's booking; null when neither is known.
     */
    public String getExperience() {
        // The package experience wins: when myCruiseInformation carries one, the booking's own
        // experience value is never read, even if it differs. With both set, the package label is
        // returned; with only the booking value set, that value is returned.
        if (myCruiseInformation != null && myCruiseInformation.getMyExperience() != null) {
            // The stored experience goes through the static helper on MyCruiseInformation to
            // become a label; it is not returned as is.
            return MyCruiseInformation.getExperience(myCruiseInformation.getMyExperience());
        }
        // Each link of passenger information, passenger and booking is checked, so a partly filled
        // wrapper yields null instead of a NullPointerException.
        if (passengerInformation != null && passengerInformation.getPassenger() != null
                && passengerInformation.getPassenger().getBooking() != null) {
            return passengerInformation.getPassenger().getBooking().getExperienceValue();
        }
        return null;
    }

    /**
     * The add-ons (DailyActivity) followed by the food and beverage packages bought on board (Drink).
     */
    public List<Object> getAddOnList() {
        // A new list on every call, so two calls never return the same list and a caller may
        // change the result without touching this wrapper.
        final List<Object> addOns = new ArrayList<>();
        // A null source just leaves its part out, so with both sources null the result is an empty
        // list, never null; the children are added as references, not copied.
        if (activityBookingList != null) addOns.addAll(activityBookingList.getChildren());
        if (fAndBPack != null) addOns.addAll(fAndBPack.getChildren());
        return addOns;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupage(boolean groupage) {
        this.groupage = groupage;
    }

    public void setAllBooked(boolean allBooked) {
        this.allBooked = allBooked;
    }

    public void setNetBalance(float netBalance) {
        this.netBalance = netBalance;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public PassengerInformation getPassengerInformation() {
        return passengerInformation;
    }

    /**
     * Drives getCabinNumber, getInternetId and the fallback branch of getExperience, so replacing
     * it changes what all three return.
     */
    public void setPassengerInformation(PassengerInformation passengerInformation) {
        this.passengerInformation = passengerInformation;
    }

    public List<PassengerInformation> getPassengerInformationList() {
        return passengerInformationList;
    }

    public void setPassengerInformationList(List<PassengerInformation> passengerInformationList) {
        this.passengerInformationList = passengerInformationList;
    }

    public TravelMates getTravelMates() {
        return travelMates;
    }

    public void setTravelMates(TravelMates travelMates) {
        this.travelMates = travelMates;
    }

    public Cruise getCruise() {
        return cruise;
    }

    public void setCruise(Cruise cruise) {
        this.cruise = cruise;
    }

    public void setCruiseList(List<Cruise> cruiseList) {
        this.cruiseList = cruiseList;
    }

    /**
     * Supplies the first choice of getExperience; setting it to null makes getExperience fall back
     * to the booking's value.
     */
    public void setMyCruiseInformation(MyCruiseInformation myCruiseInformation) {
        this.myCruiseInformation = myCruiseInformation;
    }

    public DiningInfo getDiningInfo() {
        return diningInfo;
    }

    public void setDiningInfo(DiningInfo diningInfo) {
        this.diningInfo = diningInfo;
    }

    public Drink getFoodAndBeveragePackage() {
        return foodAndBeveragePackage;
    }

    /**
     * Overloaded by the PackageIncluded version below, which fills a different field; Java picks
     * the overload by the argument's static type, and a bare null argument does not compile
     * because both overloads match it.
     */
    public void setFoodAndBeveragePackage(Drink foodAndBeveragePackage) {
        this.foodAndBeveragePackage = foodAndBeveragePackage;
    }

    /**
     * The drinks package found among the booked packages (it stays in the included items too).
     */
    public void setFoodAndBeveragePackage(PackageIncluded foodAndBeverageIncluded) {
        // getFoodAndBeveragePackage still returns the Drink field, so a value set through this
        // overload is not seen through that getter.
        this.foodAndBeverageIncluded = foodAndBeverageIncluded;
    }

    public FoodBeverageOnBoardPurchasedList getfAndBPack() {
        return fAndBPack;
    }

    /**
     * The children of this list form the second part of getAddOnList, after the activities.
     */
    public void setfAndBPack(FoodBeverageOnBoardPurchasedList fAndBPack) {
        this.fAndBPack = fAndBPack;
    }

    public PackageIncluded.AddOnAggregation getActivityBookingList() {
        return activityBookingList;
    }

    /**
     * The children of this aggregation form the first part of getAddOnList.
     */
    public void setActivityBookingList(PackageIncluded.AddOnAggregation activityBookingList) {
        this.activityBookingList = activityBookingList;
    }

    public List<PackageIncluded> getIncludedItems() {
        return includedItems;
    }

    public void setIncludedItems(List<PackageIncluded> includedItems) {
        this.includedItems = includedItems;
    }

    public List<TransportInformation> getAirBooking() {
        return airBooking;
    }

    public void setAirBooking(List<TransportInformation> airBooking) {
        this.airBooking = airBooking;
    }

    public List<TransportInformation> getTransferList() {
        return transferList;
    }

    /**
     * Replaces the list instance, so a list taken earlier from getTransferList is no longer the
     * one this wrapper holds.
     */
    public void setTransferList(List<TransportInformation> transferList) {
        this.transferList = transferList;
    }

    public void setHotelBookingList(List<HotelBooking> hotelBookingList) {
        this.hotelBookingList = hotelBookingList;
    }
}

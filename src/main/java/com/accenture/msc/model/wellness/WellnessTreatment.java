/*
 * Wellness treatment model whose catalogue data is fixed in the constructor, while prices,
 * discount, age ranges, pin and the not-bookable reason are set afterwards. A booking-type code
 * string decides whether the treatment is booked for a couple, a cabin or otherwise, and a missing
 * code becomes "1". The duration helpers return null unless the duration is positive. valid() runs
 * after the prices are set and supplies a default price when both prices are missing.
 */
package com.accenture.msc.model.wellness;

import android.text.Spanned;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.AgeRange;
import com.msccruises.mscforme.R;

import java.io.Serializable;

public class WellnessTreatment implements Aggregation.Element, Serializable {

    private final String id;
    private final Spanned description;
    private final int duration;
    private final String treatmentName;
    private boolean bookable;
    private Price price;
    private final GraphicContext graphicContext;
    private final WellnessCategory category;
    private Location location;
    private NoBookableReason noBookableReason;
    private final String bookingType;//To know for who that treatment can be booked: 1:One specific person, 2:a Couple, 3: the whole Cabin.
    private final Spanned termsAndCondition;
    private int serviceChargePercentage;
    private AgeRange adult;
    private AgeRange child;

    private AgeRange infant;
    private Price originalPrice;
    private int discount = 0;
    private String pin = null;

    /**
     * Fills every other field with null, -1, false or 0, so both duration helpers return null and
     * the booking type falls back to "1".
     */
    @Deprecated
    public WellnessTreatment(String id) {
        this(id, null, -1, null, false, null, null, null, null, null, null, 0);
    }

    public WellnessTreatment(String id,
                             Spanned description,
                             int duration,
                             String treatmentName,
                             boolean bookable,
                             Price price,
                             GraphicContext graphicContext,
                             WellnessCategory category,
                             String bookingType,
                             Location location, Spanned termsAndCondition,
                             int serviceChargePercentage) {
        this.id = id;
        this.description = description;
        this.duration = duration;
        this.treatmentName = treatmentName;
        this.bookable = bookable;
        this.price = price;
        this.graphicContext = graphicContext;
        this.category = category;
        // The fallback keeps bookingType non-null, which isCabin and isCouple rely on when they
        // call equals on it.
        if (bookingType != null) {
            this.bookingType = bookingType;
        } else {
            this.bookingType = "1";
        }
        this.location = location;
        this.termsAndCondition = termsAndCondition;
        this.serviceChargePercentage = serviceChargePercentage;
    }

    /**
     * A duration of 45 gives "45 " followed by the localized minutes suffix; 0 or the parser's -1
     * default gives null; this needs the application instance to be available.
     */
    public String formatDurationInMinutes() {
        if (duration > 0)
            return String.valueOf(duration)
                    .concat(" ")
                    .concat(MscApplication.getInstance().getApplicationContext().getString(R.string.wellness_min));
        return null;
    }

    public AgeRange getAdult() {
        return adult;
    }

    public String getBookingType() {
        return bookingType;
    }

    public WellnessCategory getCategory() {
        return category;
    }

    public AgeRange getChild() {
        return child;
    }

    public Spanned getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Same positive-only rule as formatDurationInMinutes, but returns the bare number, e.g. "45".
     */
    public String getDuration() {
        if (duration > 0) {
            return String.valueOf(duration);
        }
        return null;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getId() {
        return id;
    }

    public AgeRange getInfant() {
        return infant;
    }

    public Location getLocation() {
        return location;
    }

    public NoBookableReason getNoBookableReason() {
        return noBookableReason;
    }

    public Price getOriginalPrice() {
        return originalPrice;
    }

    public String getPin() {
        return pin;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Returned as text, e.g. 10 becomes "10", and the parser's default of 0 becomes "0".
     */
    public String getServiceChargePercentage() {
        return String.valueOf(serviceChargePercentage);
    }

    public Spanned getTermsAndCondition() {
        return termsAndCondition;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public boolean isBookable() {
        return bookable;
    }

    /**
     * Only code "3" counts as cabin and only "2" as couple; "1" or any other code makes both
     * checks false.
     */
    public boolean isCabin() {
        return this.bookingType.equals("3");
    }

    public boolean isCouple() {
        return this.bookingType.equals("2");
    }

    /**
     * Setters that return this allow chaining straight after construction.
     */
    public WellnessTreatment setAdult(AgeRange adult) {
        this.adult = adult;
        return this;
    }

    public WellnessTreatment setChild(AgeRange child) {
        this.child = child;
        return this;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public WellnessTreatment setInfant(AgeRange infant) {
        this.infant = infant;
        return this;
    }

    public void setNoBookableReason(NoBookableReason noBookableReason) {
        this.noBookableReason = noBookableReason;
    }

    public void setOriginalPrice(Price originalPrice) {
        this.originalPrice = originalPrice;
    }

    public WellnessTreatment setPin(String pin) {
        this.pin = pin;
        return this;
    }

    /**
     * A default Price is created only when both originalPrice and price are null; with only an
     * original price present, price stays null.
     */
    public void valid() {
        if (this.originalPrice == null && this.price == null) {
            this.price = new Price();
        }
    }
}

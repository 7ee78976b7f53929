/*
 * A bookable excursion package built from one JSON response by parsePackage. The caller passes in
 * the excursion list, pin, age ranges and condition texts rather than having them read from that
 * response. It implements the tour interface used by VelbeliaReservation, but has no days, times
 * or slots of its own, so those methods return null. Every field is final except the pin, which
 * setPin sets at the end of parsing.
 */
package com.accenture.msc.model.velbelia;

import static com.accenture.base.util.JsonUtils.getArray;
import static com.accenture.base.util.JsonUtils.getHtml;
import static com.accenture.base.util.JsonUtils.getInt;
import static com.accenture.base.util.JsonUtils.getStringIfPrimitive;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.AgeRange;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;
import app.navigation.TextViewUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class VelbeliaPackage implements VelbeliaReservation.VelbeliaExcursionInterface {

    private final String code;
    private final boolean bookable;
    private final Date beginDate;
    private final Date endDate;
    private final List<VelbeliaLanguage> languageList;
    private final List<Excursion> excursionList;
    private final Spanned description;
    private final Spanned excursionsIn;
    private final String name;
    private final int duration;
    private final String bookingStatus;
    private final GraphicContext thumbnail;
    private final PricesWrapper pricesWrapper;
    private final Spanned termsAndCondition;
    private final Spanned cancelCondition;

    /**
     * The only mutable field; the no-argument constructor leaves it null.
     */
    private String pin;

    public VelbeliaPackage(String code, boolean bookable, Date beginDate, Date endDate, List<VelbeliaLanguage> languageList, List<Excursion> excursionList, Spanned description, Spanned excursionsIn, String name, int duration, String bookingStatus, GraphicContext thumbnail, PricesWrapper pricesWrapper, Spanned termsAndCondition, Spanned cancelCondition) {
        this.code = code;
        this.bookable = bookable;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.languageList = languageList;
        this.excursionList = excursionList;
        this.description = description;
        this.excursionsIn = excursionsIn;
        this.name = name;
        this.duration = duration;
        this.bookingStatus = bookingStatus;
        this.thumbnail = thumbnail;
        this.pricesWrapper = pricesWrapper;
        this.termsAndCondition = termsAndCondition;
        this.cancelCondition = cancelCondition;
    }

    /**
     * An empty package with null texts and dates, bookable false, duration 0, and empty mutable
     * language and excursion lists.
     */
    public VelbeliaPackage() {
        this(null, false, null, null, new ArrayList<VelbeliaLanguage>(), new ArrayList<Excursion>(), null, null, null, 0, null, null, null, null, null);
    }

    /**
     * The pin is set only for a non-null response. The empty package returned for a null response
     * has no pin and ignores every other argument.
     */
    public static VelbeliaPackage parsePackage(JsonElement mainResponse, List<Excursion> excursionList, String pin, HashMap<String, AgeRange> ageRangeHashMap, Spanned termsCond, Spanned cancelCond) {
        if (mainResponse == null) {
            return new VelbeliaPackage();
        }

        List<VelbeliaLanguage> languageList;
        Spanned description;
        Spanned excursionsIn;
        int duration;
        String bookingStatus;
        String code;
        GraphicContext graphicContext;

        // Both dates are parsed with this same UTC date-time format.
        SimpleDateFormat format = DateUtils.getDateTimeFormatUtc();

        boolean bookable = BookableUtils.isBookable(mainResponse);
        Date startDate = DateUtils.parseDate(getStringIfPrimitive(mainResponse, "begdate"), format);
        Date endDate = DateUtils.parseDate(getStringIfPrimitive(mainResponse, "enddate"), format);

        languageList = new ArrayList<>();
        // Unlike parseLanguageList, this keeps every entry, including those with an empty
        // description.
        for (JsonElement o : getArray(mainResponse, "languages")) {
            languageList.add(new VelbeliaLanguage(getStringIfPrimitive(o, "description"), getStringIfPrimitive(o, "code")));
        }

        description = getHtml(mainResponse, "description");
        excursionsIn = getHtml(mainResponse, "excursionsIn");
        // -1 marks a missing duration, unlike the 0 of the empty package; both values go unchanged
        // to formatDuration.
        duration = getStringIfPrimitive(mainResponse, "duration") != null ? getInt(mainResponse, "duration") : -1;

        String name = getStringIfPrimitive(mainResponse, "name");
        bookingStatus = getStringIfPrimitive(mainResponse, "bookingStatus");
        code = getStringIfPrimitive(mainResponse, "id");
        // The thumbnail is the graphic context parsed from the whole response.
        graphicContext = GraphicContext.parseTotal(mainResponse);
        // Prices are built from the same response with the caller's age ranges.
        PricesWrapper pricesWrapper = PricesWrapper.parse(mainResponse, ageRangeHashMap);

        // The condition texts come straight from the arguments. setPin returns this, so the built
        // object is what gets returned, with its pin set.
        return new VelbeliaPackage(code, bookable, startDate, endDate, languageList, excursionList,
                description, excursionsIn, name, duration, bookingStatus, graphicContext, pricesWrapper,
                termsCond, cancelCond
        ).setPin(pin);
    }

    /**
     * Matching ignores case under Locale.ROOT, so "available" gives AVAILABLE. A null status or
     * any other value gives null.
     */
    public Excursion.BookingStatus getBookingStatus() {
        if (this.bookingStatus != null) {
            switch (this.bookingStatus.toUpperCase(Locale.ROOT)) {
                case "AVAILABLE":
                    return Excursion.BookingStatus.AVAILABLE;
                case "OVERBOOKED":
                    return Excursion.BookingStatus.OVERBOOKED;
            }
        }
        return null;
    }

    public Spanned getCancelCondition() {
        return cancelCondition;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Packages carry no days, so callers of the interface must handle null here, and likewise from
     * getExcursionSlots and getTimes.
     */
    @Override
    public List<Date> getDays() {
        return null;
    }

    public Spanned getDescription() {
        return this.description;
    }

    /**
     * The raw duration, including -1 or 0, is passed to formatDuration.
     */
    @Override
    public String getDuration() {
        return TextViewUtils.formatDuration(this.duration);
    }

    public List<Excursion> getExcursionList() {
        return this.excursionList;
    }

    @Override
    public TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> getExcursionSlots() {
        return null;
    }

    public Spanned getExcursionsIn() {
        return this.excursionsIn;
    }

    /**
     * Same value as getCode.
     */
    @Override
    public String getId() {
        return this.code;
    }

    @Override
    public List<VelbeliaLanguage> getLanguageList() {
        return this.languageList;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPin() {
        return pin;
    }

    @Override
    public PricesWrapper getPrices() {
        return pricesWrapper;
    }

    @Override
    public Spanned getTermsAndCondition() {
        return this.termsAndCondition;
    }

    public GraphicContext getThumbnail() {
        return this.thumbnail;
    }

    @Override
    public List<Date> getTimes() {
        return null;
    }

    public boolean isBookable() {
        return bookable;
    }

    public VelbeliaPackage setPin(String pin) {
        this.pin = pin;
        return this;
    }
}

/*
 * One departure of an excursion, parsed from a slot JSON object: start, end and meeting times,
 * languages, prices, bookability and an optional special offer with its discount. It implements
 * the same reservation interface as Excursion, so both can be handled alike, but getDays,
 * getDuration, getExcursionSlots, getPin and getTimes return null here, and callers going through
 * the interface must allow for that.
 */
package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.AgeRange;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.msccruises.mscforme.R;

import app.navigation.BookableUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ExcursionSlot implements VelbeliaReservation.VelbeliaExcursionInterface {

    private final String id, name;
    private final boolean isBookable;
    private final PricesWrapper pricesWrapper;
    private final Date begDate, endDate, meetDate;
    private final List<VelbeliaLanguage> languages;
    private final Spanned termsAndCondition;
    private final Date offerEndDate;
    private final int discount;

    /**
     * parse fills name and termsAndCondition from its arguments, not from the slot JSON.
     */
    public ExcursionSlot(String id, String name, Date begDate, Date endDate, Date meetDate, List<VelbeliaLanguage> languages, PricesWrapper pricesWrapper, Spanned termsAndCondition, boolean isBookable, Date offerEndDate, int discount) {
        this.id = id;
        this.name = name;
        this.begDate = begDate;
        this.endDate = endDate;
        this.meetDate = meetDate;
        this.languages = languages;
        this.pricesWrapper = pricesWrapper;
        this.termsAndCondition = termsAndCondition;
        this.isBookable = isBookable;
        this.offerEndDate = offerEndDate;
        this.discount = discount;
    }

    /**
     * begdate, enddate and meetdate are parsed with sdfDateTime, while the special-offer end uses
     * formatDateTime. discount defaults to 0 when absent, and offerEndDate stays null when there
     * is no specialOffer object.
     */
    public static ExcursionSlot parse(JsonElement jsonObject, SimpleDateFormat sdfDateTime, String name, HashMap<String, AgeRange> hashMapIdAgeRange, Spanned termsAndCondition, SimpleDateFormat formatDateTime) {

        String id = JsonUtils.getStringIfPrimitive(jsonObject, "id");
        Date begDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonObject, "begdate"), sdfDateTime);
        Date endDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonObject, "enddate"), sdfDateTime);
        Date meetDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonObject, "meetdate"), sdfDateTime);
        JsonObject specialOffer = JsonUtils.getObjectFromElement(jsonObject, "specialOffer");
        Date offerEndDate = (specialOffer != null)
                ? DateUtils.parseDate(JsonUtils.getString(specialOffer, "endTime"), formatDateTime)
                : null;
        int discount = JsonUtils.getIntOrDefault(jsonObject, "discount", 0);
        List<VelbeliaLanguage> languages = VelbeliaLanguage.parseLanguageList(JsonUtils.getArray(jsonObject, "languages"));
        PricesWrapper prices = PricesWrapper.parse(jsonObject, hashMapIdAgeRange);
        boolean bookable = BookableUtils.isBookable(jsonObject);
        return new ExcursionSlot(id, name, begDate, endDate, meetDate, languages, prices, termsAndCondition, bookable, offerEndDate, discount);

    }


    /**
     * Truncated to the day, this start date is the day key for the slot in Excursion's slot map.
     */
    public Date getBegDate() {
        return begDate;
    }

    @Override
    public List<Date> getDays() {
        return null;
    }

    public int getDiscount() {
        return discount;
    }

    @Override
    public String getDuration() {
        return null;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Follows the same rules as Excursion.getEndSpecialOffer, applied to this slot's own offer
     * end: today, tomorrow or until a formatted day, measured against the configured current date,
     * with a missing end date reported as today.
     */
    public String getEndSpecialOffer() {
        if (offerEndDate != null) {
            if (DateUtils.isSameDay(offerEndDate, MscApplication.getConfiguration().getStrategy().getCurrentDate())) {
                return MscApplication.getInstance().getString(R.string.promotion_valid_only_today);
            } else if (DateUtils.isSameDay(offerEndDate, DateUtils.getNextDay(MscApplication.getConfiguration().getStrategy().getCurrentDate()))) {
                return MscApplication.getInstance().getString(R.string.promotion_valid_only_tomorrow);
            } else {
                return MscApplication.getInstance().getString(R.string.promotion_valid_until).replace("{date}", DateUtils.getDefaultDayFormat().format(offerEndDate));
            }
        } else {
            return MscApplication.getInstance().getString(R.string.promotion_valid_only_today);
        }
    }

    @Override
    public TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> getExcursionSlots() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<VelbeliaLanguage> getLanguageList() {
        // Returned as stored, without the empty-list fallback that Excursion applies to a null
        // list.
        return languages;
    }

    public Date getMeetDate() {
        return meetDate;
    }

    @Override
    public String getName() {
        return name;
    }

    public Date getOfferEndDate() {
        return offerEndDate;
    }

    @Override
    public String getPin() {
        return null;
    }

    @Override
    public PricesWrapper getPrices() {
        return pricesWrapper;
    }

    @Override
    public Spanned getTermsAndCondition() {
        return termsAndCondition;
    }

    @Override
    public List<Date> getTimes() {
        return null;
    }

    /**
     * Decides whether Excursion puts this slot into its language map.
     */
    public boolean isBookable() {
        return isBookable;
    }
}

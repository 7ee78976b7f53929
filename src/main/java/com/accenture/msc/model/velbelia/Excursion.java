/*
 * Parses a bookable excursion from JSON and indexes its departure slots for lookup. parseExcursion
 * reads the top-level fields and builds the instance, then parses each slot with
 * ExcursionSlot.parse and files it two ways: bookable slots go into a map of language code to day
 * to slots, and every slot goes into a group of slots that share one price hash. setExcursionSlots
 * attaches both indexes afterwards. The getters turn stored raw values into display forms, such as
 * the booking status enum, a formatted duration and a special-offer message relative to the
 * configured current date.
 */
package com.accenture.msc.model.velbelia;

import android.text.Spanned;

import androidx.annotation.Nullable;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.AgeRange;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.msccruises.mscforme.R;

import app.navigation.BookableUtils;
import app.navigation.TextViewUtils;
import app.navigation.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Excursion parsed from JSON, sharing VelbeliaExcursionInterface with ExcursionSlot. The slot
 * indexes are attached after construction through setExcursionSlots.
 */
public class Excursion implements Aggregation.Element, Serializable, VelbeliaReservation.VelbeliaExcursionInterface {

    public enum BookingStatus {
        AVAILABLE,
        OVERBOOKED
    }

    /**
     * Language code, then start day, then the slots on that day; the TreeMaps keep codes sorted
     * and days in date order. It starts empty, so getExcursionSlots returns an empty map before
     * setExcursionSlots runs.
     */
    private TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> slotMap = new TreeMap<>();

    /**
     * Groups of slots with equal price hashes, in order of first appearance; each group holds at
     * least one slot, which isOnlyOnePrice relies on.
     */
    private ArrayList<List<ExcursionSlot>> pricesMap = new ArrayList<>();

    private List<ExcursionSlot> excursionSlots;

    private final String id, name, pin, bookingStatus;
    private final Spanned longDesc, termsAndCondition, cancelCondition;
    private final PricesWrapper prices;
    private final GraphicContext mediaGallery;

    /**
     * Category is optional (null if absent)
     */
    private final VelbeliaCategory category;
    private final List<VelbeliaInfo> infoList;
    private final List<Date> days;
    private final List<Date> times;
    private final List<VelbeliaLanguage> languageList;
    private final VelbeliaInfo difficultLevel;
    //duration of the excursion, -1 if the duration was not set
    private final int duration;
    private final boolean isBookable;
    private final ItineraryPort referencePort;
    private final int discount;
    private final Date endSpecialOffer;
    private final boolean partOfPackage;
    private final String codeNo;
    private NoBookableReason noBookableReason;

    /**
     * Builds an excursion that holds only the id: the days and times lists are empty, duration is
     * -1, it is not bookable, and every other field is null, zero or false.
     */
    @Deprecated
    public Excursion(String id) {
        this(null, null, null, null, null, null, null, -1, false, id, null, null, new ArrayList<>());
    }


    /**
     * Delegates to the full constructor with no pin, booking status, offer end, code, terms or
     * cancel text, a discount of 0, partOfPackage false and an empty times list.
     */
    public Excursion(String name, PricesWrapper prices, Spanned longDesc, @Nullable VelbeliaCategory category,
                     List<VelbeliaLanguage> languageList, VelbeliaInfo difficultLevel,
                     GraphicContext mediaGallery, int duration, boolean isBookable, String id,
                     List<VelbeliaInfo> infoList, ItineraryPort referencePort,    List<Date> days) {
        this(id, name, longDesc, mediaGallery, prices, category, infoList, languageList, difficultLevel, duration,
                isBookable, null, referencePort, null, 0, null, false, null, null, null, days, new ArrayList<>());
    }

    public Excursion(String id, String name, Spanned longDesc, GraphicContext mediaGallery, PricesWrapper prices, VelbeliaCategory category,
                     List<VelbeliaInfo> infoList, List<VelbeliaLanguage> languageList, VelbeliaInfo difficultLevel,
                     int duration, boolean isBookable, String pin, ItineraryPort referencePort,
                     String bookingStatus, int discount, Date endSpecialOffer, boolean partOfPackage, String codeNo,
                     Spanned termsAndCondition, Spanned cancelCondition, List<Date> days, List<Date> times) {
        this.id = id;
        this.name = name;
        this.longDesc = longDesc;
        this.mediaGallery = mediaGallery;
        this.prices = prices;
        this.category = category;
        this.infoList = infoList;
        this.languageList = languageList;
        this.difficultLevel = difficultLevel;
        this.duration = duration;
        this.isBookable = isBookable;
        this.pin = pin;
        this.referencePort = referencePort;
        this.bookingStatus = bookingStatus;
        this.discount = discount;
        this.endSpecialOffer = endSpecialOffer;
        this.partOfPackage = partOfPackage;
        this.codeNo = codeNo;
        this.termsAndCondition = termsAndCondition;
        this.cancelCondition = cancelCondition;
        this.days = days;
        this.times = times;
    }

    /**
     * Looks the port up by code; the only caller here passes a null date.
     */
    private static ItineraryPort getPort(String code, Itinerary itinerary, Date begDate) {
        return itinerary.getPortByCode(code, begDate);
    }

    /**
     * Reads one excursion object, with defaults for absent fields: duration -1, discount 0,
     * partOfPackage false and noBookableReason "NONE". sdfDateTime parses the special-offer end
     * and every slot date, sdfDate parses the departureDates entries and sdfTime parses the
     * departureTimes entries.
     */
    public static Excursion parseExcursion(JsonElement jsonExcursionObject, HashMap<String, VelbeliaInfo> infoMap,
                                           HashMap<String, VelbeliaCategory> categoryMap,
                                           HashMap<String, VelbeliaInfo> extraInfoMap, Itinerary itinerary,
                                           String pin, SimpleDateFormat sdfDateTime,
                                           HashMap<String, AgeRange> hashMapIdAgeRange,
                                           Spanned termsAndCondition, Spanned cancelCondition,
                                           SimpleDateFormat sdfDate, SimpleDateFormat sdfTime) {

        String name = JsonUtils.getStringIfPrimitive(jsonExcursionObject, "name");

        PricesWrapper prices = PricesWrapper.parse(jsonExcursionObject, hashMapIdAgeRange);


        VelbeliaInfo difficultLevel = VelbeliaInfo.getInfo(JsonUtils.getStringIfPrimitive(jsonExcursionObject, "difficultyLevel"), infoMap);

        // category is optional (null if absent)
        VelbeliaCategory category = VelbeliaCategory.getCategory(JsonUtils.getStringIfPrimitive(jsonExcursionObject, "excursionCategory"), categoryMap);


        String id = JsonUtils.getStringIfPrimitive(jsonExcursionObject, "id");
        String codeNo = JsonUtils.getStringIfPrimitive(jsonExcursionObject, "no");
        GraphicContext graphicContext = GraphicContext.parseTotal(jsonExcursionObject);
        List<VelbeliaLanguage> languageList = VelbeliaLanguage.parseLanguageList(JsonUtils.getArray(jsonExcursionObject, "languages"));
        Spanned longDesc = JsonUtils.getHtml(jsonExcursionObject, "description");
        int duration = JsonUtils.getIntOrDefault(jsonExcursionObject, "duration", -1);
        boolean isBookable = BookableUtils.isBookable(jsonExcursionObject);
        String bookingStatus = JsonUtils.getStringIfPrimitive(jsonExcursionObject, "bookingStatus");
        // Each information code is resolved through extraInfoMap; infoMap is used only for the
        // difficulty level.
        String[] jsonStringArray = JsonUtils.getStringArray(jsonExcursionObject, "information");
        List<VelbeliaInfo> infoList = new ArrayList<>();
        for (String info : jsonStringArray) {
            infoList.add(VelbeliaInfo.getInfo(info, extraInfoMap));
        }
        ItineraryPort referencePort = getPort(JsonUtils.getStringIfPrimitive(jsonExcursionObject, "portCode"), itinerary, null);
        JsonObject specialOffer = JsonUtils.getObjectFromElement(jsonExcursionObject, "specialOffer");
        // Stays null when there is no specialOffer object, and getEndSpecialOffer then reports the
        // offer as valid only today.
        Date endOfSpecialOffer = (specialOffer != null)
                ? DateUtils.parseDate(JsonUtils.getString(specialOffer, "endTime"), sdfDateTime)
                : null;

        List<Date> days = new ArrayList<>();
        String[] jsonStringArrayDays = JsonUtils.getStringArray(jsonExcursionObject, "departureDates");
        for (String day : jsonStringArrayDays) {
            days.add(DateUtils.parseDate(day, sdfDate));
        }

        List<Date> times = new ArrayList<>();
        String[] jsonStringArrayTimes = JsonUtils.getStringArray(jsonExcursionObject, "departureTimes");
        for (String time : jsonStringArrayTimes) {
            times.add(DateUtils.parseDate(time, sdfTime));
        }

        int discount = JsonUtils.getIntOrDefault(jsonExcursionObject, "discount", 0);
        boolean partOfPackage = JsonUtils.getBooleanOrDefault(jsonExcursionObject, "isPartOfPackage", false);
        Excursion excursion = new Excursion(id, name, longDesc, graphicContext, prices, category,
                infoList, languageList, difficultLevel, duration,
                isBookable, pin, referencePort,
                bookingStatus, discount, endOfSpecialOffer,
                partOfPackage, codeNo, termsAndCondition, cancelCondition, days, times);

        // An absent reason becomes "NONE" instead of null, so a parsed excursion always has a
        // NoBookableReason.
        String reason = JsonUtils.getStringOrDefault(jsonExcursionObject, "noBookableReason", "NONE");
        excursion.setNoBookableReason(new NoBookableReason(reason));


        List<ExcursionSlot> list = new ArrayList<>();
        TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> slotsExc = new TreeMap<>();
        ArrayList<List<ExcursionSlot>> prices_group = new ArrayList<>();

        // Each slot is parsed with this excursion's name and terms; cancelCondition is not passed
        // on to slots.
        for (JsonElement jsonSlots : JsonUtils.getArray(jsonExcursionObject, "slots")) {
            ExcursionSlot exc = ExcursionSlot.parse(jsonSlots, sdfDateTime, name, hashMapIdAgeRange, termsAndCondition, sdfDateTime);
            // Only bookable slots enter the language map, once under each of their languages, so a
            // slot offered in two languages appears in two branches and a slot with no languages
            // is left out of the map.
            if (exc.isBookable()) {
                for (VelbeliaLanguage shorLang : exc.getLanguageList()) {
                    TreeMap<Date, List<ExcursionSlot>> tmp = populateDateMap(slotsExc.get(shorLang.getCode()), exc);
                    slotsExc.put(shorLang.getCode(), tmp);
                }
            }

            // group slots sharing the same prices
            boolean counter = false;
            // A linear scan that compares the new slot with the first slot of each group;
            // Objects.equals lets null hashes group together. Example: hashes A, B, A give [[s1,
            // s3], [s2]]. Slots that are not bookable are grouped too.
            for (List<ExcursionSlot> slots : prices_group) {
                if (!slots.isEmpty() && Objects.equals(slots.get(0).getPrices().getPricesHash(), exc.getPrices().getPricesHash())) {
                    slots.add(exc);
                    counter = true;
                    break;
                }

            }
            if (!counter) {
                List<ExcursionSlot> tmp = new ArrayList<>();
                tmp.add(exc);
                prices_group.add(tmp);
            }

            // Keeps every slot in JSON order, whether bookable or not.
            list.add(exc);
        }
        // The constructor does not take the slot collections, so all three are attached here after
        // construction.
        excursion.setExcursionSlots(list, slotsExc, prices_group);
        return excursion;
    }

    /**
     * Parses each array element with the UTC date-time format for offers and slots, the compact
     * format for departure days and the time format for departure times; the output keeps the
     * array order.
     */
    public static List<Excursion> parseExcursionList(JsonArray jsonExcursionArray,
                                                     HashMap<String, VelbeliaInfo> infoMap,
                                                     HashMap<String, VelbeliaCategory> categoryMap,
                                                     HashMap<String, VelbeliaInfo> extraInfoMap,
                                                     Itinerary itinerary, String pin,
                                                     HashMap<String, AgeRange> hashMapIdAgeRange,
                                                     Spanned termsAndCondition, Spanned cancelCondition) {

        List<Excursion> list = new ArrayList<>();
        for (JsonElement jsonExcursionObject : jsonExcursionArray) {
            list.add(parseExcursion(jsonExcursionObject, infoMap, categoryMap, extraInfoMap,
                    itinerary, pin, DateUtils.getDateTimeFormatUtc(), hashMapIdAgeRange, termsAndCondition, cancelCondition,
                    DateUtils.getCompactFormat(), DateUtils.getTimeFormat()));
        }
        return list;
    }

    /**
     * Files the slot under its start date truncated to the day, creating the day map or the day
     * list when it is missing, and returns the map so the caller can store it back under the
     * language code. Example: two slots starting at 09:00 and 14:00 on the same day share one
     * list, in the order they arrive.
     */
    private static TreeMap<Date, List<ExcursionSlot>> populateDateMap(TreeMap<Date, List<ExcursionSlot>> tmp, ExcursionSlot excursionSlot) {
        if (tmp == null) {
            tmp = new TreeMap<>();
        }
        List<ExcursionSlot> tmpTime = tmp.get(DateUtils.truncateToDay(excursionSlot.getBegDate()));
        if (tmpTime == null) {
            tmpTime = new ArrayList<>();
        }

        tmpTime.add(excursionSlot);
        tmp.put(DateUtils.truncateToDay(excursionSlot.getBegDate()), tmpTime);
        return tmp;
    }

    /**
     * Matches case-insensitively with Locale.ROOT, so the result does not depend on the device
     * locale; "FULLY_BOOKED" and "OVERBOOKED" both map to OVERBOOKED, and a null or unknown value
     * gives null.
     */
    public BookingStatus getBookingStatus() {
        if (bookingStatus != null) {
            switch (bookingStatus.toUpperCase(Locale.ROOT)) {
                case "AVAILABLE":
                    return BookingStatus.AVAILABLE;
                case "FULLY_BOOKED":
                case "OVERBOOKED":
                    return BookingStatus.OVERBOOKED;
                default:
                    break;
            }
        }
        return null;
    }

    public Spanned getCancelCondition() {
        return cancelCondition;
    }

    public VelbeliaCategory getCategory() {
        return category;
    }

    public String getCodeNo() {
        return codeNo;
    }

    @Override
    public List<Date> getDays() {
        return days;
    }

    public VelbeliaInfo getDifficultLevel() {
        return difficultLevel;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Returns null for the -1 default and also for 0 or any negative value; only positive values
     * reach TextViewUtils.formatDuration.
     */
    @Override
    public String getDuration() {
        if (duration > 0) { //if the duration was set correctly
            return TextViewUtils.formatDuration(duration);
        }
        return null;
    }

    /**
     * Compares the offer end with the configured current date, not the system clock. The same day
     * gives the today message, the next day gives the tomorrow message, and any other day gives
     * the until message with {date} filled in by the default day format. A missing end date also
     * gives the today message.
     */
    public String getEndSpecialOffer() {
        if (endSpecialOffer != null) {
            if (DateUtils.isSameDay(endSpecialOffer, MscApplication.getConfiguration().getStrategy().getCurrentDate())) {
                return MscApplication.getInstance().getString(R.string.promotion_valid_only_today);
            } else if (DateUtils.isSameDay(endSpecialOffer, DateUtils.getNextDay(MscApplication.getConfiguration().getStrategy().getCurrentDate()))) {
                return MscApplication.getInstance().getString(R.string.promotion_valid_only_tomorrow);
            } else {
                return MscApplication.getInstance().getString(R.string.promotion_valid_until).replace("{date}", DateUtils.getDefaultDayFormat().format(endSpecialOffer));
            }
        } else {
            return MscApplication.getInstance().getString(R.string.promotion_valid_only_today);
        }
    }

    @Override
    public TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> getExcursionSlots() {
        return slotMap;
    }

    public GraphicContext getGraphicContext() {
        return mediaGallery;
    }

    @Override
    public String getId() {
        return id;
    }

    public List<VelbeliaInfo> getInfoList() {
        return infoList;
    }

    /**
     * A new empty list is returned each time the field is null, so anything added to that list is
     * not kept.
     */
    @Override
    public List<VelbeliaLanguage> getLanguageList() {
        if (languageList != null) {
            return languageList;
        } else {
            return new ArrayList<>(); // It's better an empty list than a null list
        }

    }

    public Spanned getLongDesc() {
        return longDesc;
    }

    public GraphicContext getMediaGallery() {
        return mediaGallery;
    }

    @Override
    public String getName() {
        return name;
    }

    public NoBookableReason getNoBookableReason() {
        return noBookableReason;
    }

    @Override
    public String getPin() {
        return pin;
    }

    @Override
    public PricesWrapper getPrices() {
        return prices;
    }

    public ArrayList<List<ExcursionSlot>> getPricesMap() {
        return pricesMap;
    }

    public ItineraryPort getReferencePort() {
        return referencePort;
    }

    @Override
    public Spanned getTermsAndCondition() {
        return termsAndCondition;
    }

    @Override
    public List<Date> getTimes() {
        return times;
    }

    public boolean isBookable() {
        return isBookable;
    }

    /**
     * True when the excursion has no price hash, or when all slots fell into a single price group
     * whose hash equals the excursion's. Example: slot hashes H, H with excursion hash H form one
     * group, so true; slot hashes H and K form two groups, so false; no slots with a non-null
     * excursion hash give false. prices must not be null.
     */
    public boolean isOnlyOnePrice() {

        if (prices.getPricesHash() == null) {
            return true;
        }
        // get(0).get(0) runs only when there is exactly one group, and groups are never empty.
        if (pricesMap.size() == 1 && Objects.equals(pricesMap.get(0).get(0).getPrices().getPricesHash(),
                this.prices.getPricesHash())) {
            return true;
        }
        return false;
    }

    public boolean isPartOfPackage() {
        return partOfPackage;
    }

    /**
     * Replaces all three slot collections as given, with no copying or checks.
     */
    public void setExcursionSlots(List<ExcursionSlot> excursionSlots, TreeMap<String, TreeMap<Date, List<ExcursionSlot>>> slotMap, ArrayList<List<ExcursionSlot>> pricesMap) {
        this.excursionSlots = excursionSlots;
        this.slotMap = slotMap;
        this.pricesMap = pricesMap;
    }

    public void setNoBookableReason(NoBookableReason noBookableReason) {
        this.noBookableReason = noBookableReason;
    }

}

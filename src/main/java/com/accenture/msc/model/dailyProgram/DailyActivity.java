/*
 * Models one entry of the daily onboard program and sends the user to the right detail screen for
 * it. parseActivity reads one JSON element into a DailyActivity. It resolves category names
 * against the caller's category maps and falls back between alternative fields, then fills the
 * mutable state (invitation, participants, port, show, language, flags) through setters after
 * construction. Getters derive display values from the stored data, such as the discounted price,
 * time ranges and notification text, and several of them read app configuration at call time.
 * goToDetail picks a destination from the action link first, otherwise from the functional
 * category's Section, whose feature flags also decide whether an entry counts as an activity or a
 * reservation.
 */
package com.accenture.msc.model.dailyProgram;

import android.text.Spanned;

import androidx.annotation.DrawableRes;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment;
import com.accenture.msc.fragment.postbooking.gambling.GamblingMasterFragment;
import com.accenture.msc.fragment.postbooking.velbelia.VelbeliaFlowFragment;
import com.accenture.msc.fragment.postbooking.wellness.WellnessBookingFragment;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.dailyProgram.PassengerActivityReservation.ActivityReservation;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;
import app.restaurant.RestaurantMasterFragment;
import app.restaurant.RestaurantTimeSlotFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Class for handling one activity.
 */
public class DailyActivity implements Aggregation.Element {

    /**
     * Besides identifying the entry, the id is sent as the lookup key for the wellness treatment
     * or excursion when a non-special entry is opened in goToDetail.
     */
    private final String id;

    private final boolean highlight;
    private final boolean special;
    private final Location location;
    private final CharSequence name;
    private final Spanned description;
    private final GraphicContext graphicContext;
    private final Date startDate;
    /**
     * Both category fields are never null after construction: the constructor replaces a null
     * argument with an empty DailyActivityCategory, so getColor, getPlaceHolder and the Section
     * switch can dereference them directly.
     */
    private final DailyActivityCategory emotionalCategory;
    private final DailyActivityCategory functionalCategory;
    private final Date endDate;
    private final String style;
    private final String fraction;
    private final Float discount;
    private final Price startPrice;
    private final Price finalPrice;
    private final QrCodeLink action;
    private final String shortDescription;

    /**
     * Filled only from the "invitation" array during parsing; stays null when the entry has no
     * invitation.
     */
    private Passenger invitantPassenger;
    private boolean isInvite;
    private Date meetingDate;
    private boolean canInvite;
    private boolean locked;
    private boolean canChange;
    private boolean addToPersonalAgenda;
    /**
     * Stays -1 unless an end date was given; getDuration treats any value of zero or below as "no
     * duration".
     */
    private int duration = -1;
    private ItineraryPort port;
    private boolean isClickable = true;
    /**
     * Starts as an empty array so that getItems().length in goToDetail works for objects that
     * never had items set.
     */
    private String[] items = new String[]{};
    private final String text2Special;
    private final String text1Special;
    /**
     * Preferred over startDate and endDate by getDate; the short constructor sets it to the same
     * value as startDate.
     */
    private final Date date;
    /**
     * validFrom and validTo fall back to the start and end dates in their getters when left null.
     */
    private Date validFrom;
    private Date validTo;
    private PackageIncluded valretiaPackage;
    private String ticketId;
    private String productCode;
    private boolean alreadyAdded;
    private DailyActivityShow valraliaShow;
    private final int numberOfGuest;
    private String showId;
    private Language language;
    private ActivityReservation participants;
    /**
     * Rebuilt by setParticipants so it always matches the current participants list, with only the
     * first reservation kept for each passenger id.
     */
    private ActivityReservation participantNoDuplicate;

    /**
     * Builds a bare placeholder entry: empty location, categories and graphic context, no end date
     * (so duration stays -1), zero discount, and the given date used both as start and as program
     * date. It is marked not clickable and locked so it is shown but cannot be opened.
     */
    public DailyActivity(String id, CharSequence name, Date date) {
        this(id, false, false, name, new Location(), null, new GraphicContext(), false, date, new DailyActivityCategory(), new DailyActivityCategory(),
                null, null, null, 0F, null, null, null, null, date, 0, null, null);
        setClickable(false);
        setLocked(true);
    }


    /**
     * Stores the immutable data of an entry; the special and highlight arguments are Boolean
     * objects, so passing null for them would fail when unboxed into the primitive fields.
     */
    public DailyActivity(String id, Boolean special, Boolean highlight, CharSequence name, Location location, Spanned description, GraphicContext graphicContext,
                         boolean addToPersonalAgenda, Date startDate, DailyActivityCategory emotionalCategory, DailyActivityCategory functionalCategory,
                         Date endDate, String style, String fraction, Float discount, String text1Special, String text2Special, Price startPrice, Price finalPrice,
                         Date date, int numberOfGuest, QrCodeLink action, String shortDescription) {

        this.id = id;
        this.highlight = highlight;
        this.special = special;
        this.location = location;
        this.name = name;
        this.description = description;
        this.graphicContext = graphicContext;
        this.addToPersonalAgenda = addToPersonalAgenda;
        this.startDate = startDate;
        this.emotionalCategory = emotionalCategory == null ? new DailyActivityCategory() : emotionalCategory;
        this.functionalCategory = functionalCategory == null ? new DailyActivityCategory() : functionalCategory;
        this.endDate = endDate;

        this.style = style;
        this.fraction = fraction;
        this.discount = discount;
        this.text1Special = text1Special;
        this.text2Special = text2Special;

        this.startPrice = startPrice;
        this.finalPrice = finalPrice;

        // Duration is derived only when an end date exists, truncating the hour count from
        // DateUtils.hoursBetween to an int; otherwise the -1 sentinel remains.
        if (endDate != null)
            this.duration = (int) DateUtils.hoursBetween(endDate, startDate);

        this.date = date;
        this.numberOfGuest = numberOfGuest;
        this.action = action;

        this.shortDescription = shortDescription;
    }

    /**
     * Parses one program entry from JSON. Category names are looked up in the two maps passed in,
     * so those maps must already hold every category the entries may name; an unknown or missing
     * name yields the empty default category. Dates are read with the given format, and the
     * itinerary, when present, is used to resolve the port. The object is built with the immutable
     * fields first, then each optional part is applied through setters.
     */
    public static DailyActivity parseActivity(JsonElement json, HashMap<String, DailyActivityCategory> pFunctionalCategories, HashMap<String, DailyActivityCategory> pEmotionalCategories, Itinerary itinerary, Date date, SimpleDateFormat simpleDateFormat) {

        DailyActivityCategory functionalCategory = pFunctionalCategories.get(JsonUtils.getStringIfPrimitive(json, "functionalCategory"));
        String emotionalCateoryName = JsonUtils.getStringIfPrimitive(json, "emotionalCategory");
        // The emotional category is looked up only when the JSON names one; otherwise null is
        // passed and the constructor substitutes an empty category.
        DailyActivityCategory emotionalCategory = emotionalCateoryName != null ? pEmotionalCategories.get(emotionalCateoryName) : null;
        Boolean highlighted = JsonUtils.getBoolean(json, "highlighted");
        Spanned description = JsonUtils.getHtml(json, "description");
        String shortDescription = JsonUtils.getStringIfPrimitive(json, "shortDescription");
        String action = JsonUtils.getStringIfPrimitive(json, "action");
        // "deepLink" is a second source for the action link, read only when "action" is absent.
        if (action == null) {
            action = JsonUtils.getStringIfPrimitive(json, "deepLink");
        }
        QrCodeLink qrCodeLink = QrCodeLink.parseString(action);
        // When "startTime" is missing, the entry's "date" field is used as the start instead.
        Date startTime = JsonUtils.getDateOrDefault(json, "startTime", simpleDateFormat, JsonUtils.getDate(json, "date", simpleDateFormat));
        Location location = Location.parse(JsonUtils.getObjectFromElement(json, "location"));
        String id = JsonUtils.getStringIfPrimitive(json, "id");
        Date endTime = JsonUtils.getDate(json, "endTime", simpleDateFormat);
        String style = JsonUtils.getStringIfPrimitive(json, "style");
        String fraction = JsonUtils.getStringIfPrimitive(json, "fraction");
        // Both prices default to an empty Price when their JSON object is absent, so getStartPrice
        // and the fallback in getFinalPrice never return null for parsed entries.
        Price finalPrice = new Price();
        JsonElement fp = JsonUtils.getElement(json, "finalPrice", null);
        if (fp != null) {
            String currencyFp = JsonUtils.getStringIfPrimitive(fp, "currency");
            Float valueFp = JsonUtils.getFloat(fp, "value");
            finalPrice = new Price(currencyFp, valueFp);
        }
        // A missing "discount" becomes 0 so getFinalPrice subtracts nothing; note that the
        // original price lives under the "originalPrice" key.
        Float discount = JsonUtils.getElement(json, "discount", null) != null ? JsonUtils.getFloat(json, "discount") : 0F;
        Price startPrice = new Price();
        JsonElement sp = JsonUtils.getElement(json, "originalPrice", null);
        if (sp != null) {
            String currency = JsonUtils.getStringIfPrimitive(sp, "currency");
            Float value = JsonUtils.getFloat(sp, "value");
            startPrice = new Price(currency, value);
        }
        String text1Special = JsonUtils.getStringIfPrimitive(json, "text1");
        String text2Special = JsonUtils.getStringIfPrimitive(json, "text2");
        Boolean special = JsonUtils.getBoolean(json, "specialOffer");
        GraphicContext graphicContext = GraphicContext.parseTotal(json);
        CharSequence name = JsonUtils.getStringIfPrimitive(json, "title");
        String keyName = JsonUtils.getStringIfPrimitive(json, "title-key");
        boolean clickable = true;
        // A "title-key" overrides the plain title with a localized string (the key itself is the
        // fallback text) and makes the entry unclickable; the flag is applied near the end through
        // setClickable.
        if (keyName != null) {
            name = TextViewUtils.getLocalizedString(keyName, keyName);
            clickable = false;
        }
        // -1 marks an unknown guest count when "numberOfGuests" is missing.
        int numberOfGuest = JsonUtils.getIntOrDefault(json, "numberOfGuests", -1);
        boolean addToPersonalAgenda = JsonUtils.getBoolean(json, "addToPersonalAgenda");
        boolean canInvite = JsonUtils.getBoolean(json, "canInvite");
        boolean canChange = JsonUtils.getBoolean(json, "canChange");
        boolean locked = JsonUtils.getBoolean(json, "locked");
        // An entry counts as an invitation whenever the "invitation" key is present, regardless of
        // its content.
        boolean invitation = JsonUtils.getElement(json, "invitation", null) != null;


        // setCanInvite, setLocked and setInvite return this, so they can be chained on the new
        // object; setCanChange returns void and is called separately below.
        DailyActivity dailyActivity = new DailyActivity(id,
                special,
                highlighted,
                name,
                location,
                description,
                graphicContext,
                addToPersonalAgenda,
                startTime,
                emotionalCategory,
                functionalCategory,
                endTime,
                style,
                fraction,
                discount,
                text1Special,
                text2Special,
                startPrice,
                finalPrice,
                date,
                numberOfGuest,
                qrCodeLink,
                shortDescription
        ).setCanInvite(canInvite).setLocked(locked).setInvite(invitation);

        dailyActivity.setCanChange(canChange);

        if (invitation) {
            JsonArray retrievedInvitantPassenger = JsonUtils.getArray(json, "invitation");
            // Each invitation element with a passenger id replaces the previous one, so with
            // several valid entries the last one wins.
            for (JsonElement j : retrievedInvitantPassenger) {
                Passenger passenger = Passenger.parsePassengerShort(simpleDateFormat, j);
                if (passenger.getPassengerId() != null) {
                    dailyActivity.setInvitantPassenger(passenger);
                }
            }
        }
        Date validFrom = JsonUtils.getDate(json, "validFrom", simpleDateFormat);
        Date validTo = JsonUtils.getDate(json, "validTo", simpleDateFormat);
        dailyActivity.setValidFrom(validFrom);
        dailyActivity.setValidTo(validTo);
        dailyActivity.setTicketId(JsonUtils.getStringIfPrimitive(json, "ticketNumber"));

        ActivityReservation participants = new ActivityReservation();
        JsonArray participantList = JsonUtils.getArray(json, "passengers");
        // Passengers without an id are skipped entirely; the remaining ones each get a reservation
        // with their own times, menu and duration (-1 when missing).
        for (JsonElement participantElement : participantList) {
            Passenger passenger = Passenger.parsePassengerShort(simpleDateFormat, participantElement);
            if (passenger.getPassengerId() != null) {
                PassengerActivityReservation passengerActivityReservation = new PassengerActivityReservation(passenger);
                passengerActivityReservation.setStartTime(JsonUtils.getDate(participantElement, "startTime", simpleDateFormat));
                passengerActivityReservation.setEndTime(DateUtils.parseDate(JsonUtils.getStringIfPrimitive(participantElement, "endTime"), simpleDateFormat));
                String menuName = JsonUtils.getStringIfPrimitive(participantElement, "menu");
                passengerActivityReservation.setDuration(JsonUtils.getIntOrDefault(participantElement, "duration", -1));
                passengerActivityReservation.setMenu(menuName);
                participants.add(passengerActivityReservation);
            }
        }

        // Going through setParticipants also builds the duplicate-free participant list used by
        // getPartecipantsNotDuplicate.
        dailyActivity.setParticipants(participants);
        dailyActivity.setMeetingDate(DateUtils.parseDate(JsonUtils.getStringIfPrimitive(json, "meetDate"), simpleDateFormat));
        String portCode = JsonUtils.getStringIfPrimitive(json, "portCode");
        // The port is resolved only when both a port code and an itinerary are available, matching
        // the code against the entry's start time.
        if (portCode != null && itinerary != null) {
            dailyActivity.setPort(itinerary.getPortByCode(portCode, startTime));
        }

        // The show object is optional; its nested "showing" part is optional too, and when absent
        // the showing id and times stay null and dinner is false.
        JsonElement jsonShow = JsonUtils.getElement(json, "show", null);
        if (jsonShow != null) {
            String showName = JsonUtils.getStringIfPrimitive(jsonShow, "name");
            Spanned showDescription = JsonUtils.getHtml(jsonShow, "description");
            String showId = JsonUtils.getStringIfPrimitive(jsonShow, "id");
            String showShortDescription = JsonUtils.getStringIfPrimitive(jsonShow, "shortDescription");
            String showTitle = JsonUtils.getStringIfPrimitive(jsonShow, "title");
            String showingId = null;
            Date showingStartTime = null;
            Date showingEndTime = null;
            boolean dinner = false;
            JsonElement jsonShowing = JsonUtils.getElement(jsonShow, "showing", null);
            if (jsonShowing != null) {
                showingId = JsonUtils.getStringIfPrimitive(jsonShowing, "id");
                showingStartTime = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonShowing, "startTime"), simpleDateFormat);
                showingEndTime = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jsonShowing, "endTime"), simpleDateFormat);
                dinner = JsonUtils.getBoolean(jsonShowing, "dinner");
            }
            dailyActivity.setValraliaShow(new DailyActivityShow(showName, showDescription, showId, showShortDescription, showTitle, showingId, showingStartTime, showingEndTime, dinner));
        }

        dailyActivity.setShowId(JsonUtils.getStringIfPrimitive(json, "showId"));

        dailyActivity.setItems(JsonUtils.getStringArray(json, "items"));

        // Applied after construction because the clickable flag is not a constructor argument; it
        // is false only when a title key was used.
        dailyActivity.setClickable(clickable);

        // The language is set only when the element is a JSON object that LanguageList can parse;
        // otherwise it stays null.
        JsonElement language = JsonUtils.getElement(json, "language", null);
        if (language != null && language.isJsonObject()) {
            Language parsedLanguage = LanguageList.parseLanguage(language);
            if (parsedLanguage != null) {
                dailyActivity.setLanguage(parsedLanguage);
            }
        }

        dailyActivity.setProductCode(JsonUtils.getStringIfPrimitive(json, "productCode"));

        // "addedToPersonalAgenda" is read into alreadyAdded, which suppresses the add-to-agenda
        // option in addToPersonalAgenda().
        dailyActivity.setAlreadyAdded(JsonUtils.getBoolean(json, "addedToPersonalAgenda"));

        return dailyActivity;

    }


    private DailyActivity setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
        return this;
    }

    private DailyActivity setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /**
     * The add-to-agenda option is offered only when all three hold: the entry allows it, the
     * configuration strategy has the personal agenda enabled, and the entry is not already in the
     * agenda.
     */
    public boolean addToPersonalAgenda() {
        return addToPersonalAgenda && MscApplication.getConfiguration().getStrategy().isPersonalAgendaEnabled() && !alreadyAdded;
    }

    public boolean canInvite() {
        return canInvite;
    }

    public QrCodeLink getAction() {
        return action;
    }

    public PackageIncluded getValretiaPackage() {
        return valretiaPackage;
    }

    public DailyActivityShow getValraliaShow() {
        return valraliaShow;
    }

    /**
     * Safe to dereference because the functional category is never null after construction.
     */
    public String getColor() {
        return this.functionalCategory.getColor();
    }

    /**
     * Falls back from the program date to the start date, then to the end date; returns null only
     * when all three are missing.
     */
    public Date getDate() {
        if (date != null) return date;
        if (startDate != null) return startDate;
        return endDate;
    }

    public String getDeck() {
        return this.location.getDeck();
    }

    public Spanned getDescription() {
        return description;
    }

    /**
     * Rounds the stored percentage to the nearest whole number, for example 12.5 gives 13 and 12.4
     * gives 12.
     */
    public int getDiscount() {
        return Math.round(this.discount);
    }

    /**
     * Returns null when no end date was given or the computed hours are zero or negative;
     * otherwise TextViewUtils formats the hour count.
     */
    public String getDuration() {
        return duration > 0 ? TextViewUtils.formatDuration(duration) : null;
    }

    public DailyActivityCategory getEmotionalCategory() {
        return emotionalCategory;
    }

    public String getEmotionalCategoryName() {
        return emotionalCategory != null ? emotionalCategory.getName() : null;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * For the Discount2 and Discount3 styles the price is recomputed from the start price and the
     * discount percentage; for every other style, or with no start price, the stored final price
     * is returned.
     */
    public Price getFinalPrice() {
        if (Offer.DISCOUNT2.equals(getOfferStyle()) || Offer.DISCOUNT3.equals(getOfferStyle())) {
            if (this.startPrice != null) {
                // Removes discount percent of the start price, for example a start value of 80
                // with discount 25 gives 80 - (80 / 100) * 25 = 60, kept in the start price's
                // currency.
                float discountedPrice = (float) (startPrice.getValue() - (startPrice.getValue() / 100.0) * this.discount);
                return new Price(startPrice.getCurrency(), discountedPrice);
            }
        }
        return finalPrice;
    }

    public String getFraction() {
        return fraction;
    }

    public DailyActivityCategory getFunctionalCategory() {
        return functionalCategory;
    }

    public String getFuntionalCategoryName() {
        return functionalCategory.getName();
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    /**
     * Returns null only when there is no emotional category; the icon itself may still be null.
     */
    public String getIcon() {
        if (this.getEmotionalCategory() == null)
            return null;
        return this.getEmotionalCategory().getIcon();
    }

    public String getId() {
        return id;
    }

    public Passenger getInvitantPassenger() {
        return invitantPassenger;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Location getLocation() {
        return this.location;
    }

    public Date getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(Date meetingDate) {
        this.meetingDate = meetingDate;
    }

    /**
     * Converts the CharSequence to a String, which may be the localized text when the title came
     * from a title key.
     */
    public String getName() {
        return name == null ? null : name.toString();
    }

    /**
     * Builds a two-line text: a first line starting with the localized "today" followed by the
     * start and end times when present, joined by "- " only when both exist, then a newline and
     * the location's long form. For example, with only an end time the first line is "today" plus
     * that time, without a dash.
     */
    public String getNotificationBody() {
        StringBuilder message = new StringBuilder();
        message.append(MscApplication.getInstance().getResources().getString(R.string.today));
        message.append(" ");
        if (this.startDate != null) {
            message.append(DateUtils.getTimeFormat().format(this.startDate));
            message.append(" ");
        }
        if (this.startDate != null && this.endDate != null) {
            message.append("- ");
        }
        if (this.endDate != null) {
            message.append(DateUtils.getTimeFormat().format(this.endDate));
        }
        message.append("\n");
        if (this.location != null) {
            String locationString = this.location.toLongString();
            if (locationString != null) {
                message.append(locationString);
            }
        }

        return message.toString();
    }

    public int getNumberOfGuest() {
        return numberOfGuest;
    }

    /**
     * Maps the style string to an Offer by exact, case-sensitive match, so "discount2" gives null
     * just like a missing or unknown style.
     */
    public Offer getOfferStyle() {
        if (getStyle() == null) {
            return null;
        }
        switch (getStyle()) {
            case "TwoItems":
                return Offer.TWOITEMS;
            case "Discount1":
                return Offer.DISCOUNT1;
            case "Discount2":
                return Offer.DISCOUNT2;
            case "Discount3":
                return Offer.DISCOUNT3;
            case "SpecialPrice1":
                return Offer.SPECIALPRICE1;
            case "SpecialPrice2":
                return Offer.SPECIALPRICE2;
            case "SpecialPrice3":
                return Offer.SPECIALPRICE3;
            case "TaxAndDutyFree":
                return Offer.TAXANDDUTYFREE;
            case "Location":
                return Offer.LOCATION;
            default:
                return null;
        }
    }

    /**
     * Returns a fresh empty reservation when setParticipants was never called, so callers need no
     * null check.
     */
    public ActivityReservation getPartecipantsNotDuplicate() {
        return participantNoDuplicate == null ? new ActivityReservation() : participantNoDuplicate;
    }

    public ActivityReservation getParticipants() {
        return participants;
    }

    /**
     * Keeps the full list as given and rebuilds the duplicate-free list from it. Each participant
     * is added unless an earlier one has the same non-null passenger id; participants whose id is
     * null never count as duplicates, so all of them are kept.
     */
    public void setParticipants(ActivityReservation participants) {
        this.participants = participants;
        participantNoDuplicate = new ActivityReservation();
        for (PassengerActivityReservation participant : participants.getChildren()) {
            boolean present = false;
            // The inner scan is skipped for the first participant, when the duplicate-free list is
            // still empty.
            if (!participantNoDuplicate.isEmpty()) {
                for (PassengerActivityReservation p : participantNoDuplicate.getChildren()) {
                    if (p.getPassenger().getPassengerId() != null && participant.getPassenger().getPassengerId() != null && p.getPassenger().getPassengerId().equals(participant.getPassenger().getPassengerId())) {
                        present = true;
                        break;
                    }
                }
            }
            if (!present) {
                participantNoDuplicate.add(participant);
            }
        }
    }

    /**
     * The placeholder image comes from the functional category's Section, so each section maps to
     * one drawable.
     */
    @DrawableRes
    public int getPlaceHolder() {
        return this.getFunctionalCategory().getSection().getDrawableId();
    }

    public ItineraryPort getPort() {
        return port;
    }

    /**
     * Returns a localized meal label rather than the raw code: "lunch" in any letter case gives
     * the lunch string, and any other code, including a missing one, gives the dinner string.
     */
    public String getProductCode() {
        String prod;

        if (productCode != null) {
            switch (productCode.toLowerCase()) {
                case "lunch":
                    prod = MscApplication.getInstance().getString(R.string.lunch);
                    break;
                // The default label falls through into the "dinner" case, so unknown codes share
                // the dinner label.
                default:
                case "dinner":
                    prod = MscApplication.getInstance().getString(R.string.dinner);
                    break;
            }
        } else {
            prod = MscApplication.getInstance().getString(R.string.dinner);
        }
        return prod;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getShowId() {
        return showId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Price getStartPrice() {
        return startPrice;
    }

    public String getStyle() {
        return this.style;
    }

    public String getText1Special() {
        return text1Special;
    }

    public String getText2Special() {
        return text2Special;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * Formats the validity end (validTo, or the end date as fallback) with the format DateUtils
     * picks for that day; returns an empty string when neither date is set.
     */
    public String getUntil() {
        if (this.getValidTo() != null) {
            return DateUtils.getDayTypeFormat(this.getValidTo()).format(this.getValidTo());
        }
        return "";
    }

    /**
     * Falls back to the start date when no validity start was parsed.
     */
    public Date getValidFrom() {
        return validFrom != null ? validFrom : getStartDate();
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Falls back to the end date when no validity end was parsed.
     */
    public Date getValidTo() {
        return validTo != null ? validTo : getEndDate();
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    /**
     * True only for entries whose functional category belongs to the VELBELIA or WELLNESS section.
     */
    public boolean isAAddOnWithDetails() {
        return functionalCategory != null && (Section.VELBELIA.equals(functionalCategory.getSection()) || Section.WELLNESS.equals(functionalCategory.getSection()));
    }

    /**
     * Delegates to the Section, so the answer depends on the feature flags at call time and can
     * change when the configuration changes.
     */
    public boolean isActivity() {
        return getFunctionalCategory().getSection().isActivity();
    }

    public boolean isAlreadyAdded() {
        return alreadyAdded;
    }

    public void setAlreadyAdded(boolean alreadyAdded) {
        this.alreadyAdded = alreadyAdded;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    /**
     * Reports whether an end date exists, not a date value.
     */
    public boolean isEndDate() {
        return endDate != null;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public DailyActivity setInvite(boolean invite) {
        isInvite = invite;
        return this;
    }

    public boolean isLocked() {
        try {
            return locked;
        } catch (Exception e) {
            Logger2.errorWithTag("DailyActivity", "error", e);
            return locked;
        }
    }

    /**
     * For the five bookable sections this is the opposite of isActivity; for all other sections it
     * is false.
     */
    public boolean isReservation() {
        return getFunctionalCategory().getSection().isReservation();
    }

    /**
     * True only when the action link is of the DIGITAL_DRILLS kind; entries without an action are
     * never drills here.
     */
    public boolean isSafetyDrills() {
        if (getAction() == null) {
            return false;
        }
        return getAction().getQrCodeEnum() == QrCodeLink.QrCodeEnum.DIGITAL_DRILLS;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isStartDate() {
        return startDate != null;
    }

    /**
     * Checks the stored field only, so it is false when getValidTo would fall back to the end
     * date.
     */
    public boolean isValidTo() {
        return validTo != null;
    }

    public void setAddToPersonalAgenda(boolean addToPersonalAgenda) {
        this.addToPersonalAgenda = addToPersonalAgenda;
    }

    public void setValretiaPackage(PackageIncluded valretiaPackage) {
        this.valretiaPackage = valretiaPackage;
    }

    public void setValraliaShow(DailyActivityShow valraliaShow) {
        this.valraliaShow = valraliaShow;
    }

    public void setInvitantPassenger(Passenger invitantPassenger) {
        this.invitantPassenger = invitantPassenger;
    }

    public void setPort(ItineraryPort port) {
        this.port = port;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    //region Navigation

    public String getformattedDate(SimpleDateFormat date, SimpleDateFormat hours) {
        // Uses the start date as the date to format.
        return getformattedDate(date, hours, getStartDate());
    }

    /**
     * Builds an "at" phrase from the at_time resource by replacing its {day} and {timeHours}
     * placeholders. The day part is the localized today or tomorrow label for day types 0 and 1,
     * and the given date format for any other day. The time part comes from DateUtils.formatAmPm
     * with the hours format.
     */
    public String getformattedDate(SimpleDateFormat date, SimpleDateFormat hours, Date dateToUse) {

        String stringDay;
        // 0 means today, 1 means tomorrow
        int dayType = DateUtils.getDayType(dateToUse);

        switch (dayType) {
            case 0:
                stringDay = MscApplication.getInstance().getResources().getString(R.string.today);
                break;
            case 1:
                stringDay = MscApplication.getInstance().getResources().getString(R.string.itinerary_tomorrow);
                break;
            default:
                stringDay = date.format(dateToUse);
                break;
        }

        String stringTime = DateUtils.formatAmPm(dateToUse, hours);

        return MscApplication.getInstance().getResources().getString(R.string.at_time).replace("{day}", stringDay).replace("{timeHours}", stringTime);
    }

    /**
     * Opens the detail with the button shown and without expecting a result.
     */
    public void goToDetail(final BaseFragment<ShipApiClient> fragment) {

        goToDetail(fragment, false);
    }

    public void goToDetail(final BaseFragment<ShipApiClient> fragment, boolean hideButton) {
        goToDetail(fragment, hideButton, false);
    }

    /**
     * Chooses where to navigate for this entry. An action link always wins and is opened directly;
     * otherwise the functional category's Section decides. Bookable sections go to their booking
     * flow when their feature is enabled and to the daily program detail when it is not.
     * needResult selects the booking entry points for special entries, restaurants and
     * entertainments, and hideButton is only forwarded to the wellness and excursion screens.
     */
    public void goToDetail(final BaseFragment<ShipApiClient> fragment, final boolean hideButton, final boolean needResult) {

        // Returning here means the section switch below is never reached for entries that carry an
        // action link.
        if (getAction() != null) {
            //actions for external deeplink
            QrCodeLinkHandler.open(getAction(), fragment);
            return;
        }
        QrCodeLink qr;
        switch (getFunctionalCategory().getSection()) {
            case WELLNESS:
                if (MscApplication.getConfiguration().getBootstrap().isSpaEnabled()) {
                    if (isSpecial()) {
                        // For a special offer with needResult, exactly one item means the offer
                        // points at a single treatment, fetched by that item code; with zero or
                        // several items the generic booking start screen opens instead.
                        if (needResult) {
                            if (getItems().length == 1) {
                                SpinnerRequestListener<WellnessTreatment> spa = new SpinnerRequestListener<WellnessTreatment>(fragment) {
                                    @Override
                                    public void onResponse(WellnessTreatment wellnessTreatment) {
                                        super.onResponse(wellnessTreatment);
                                        FragmentUtils.navigateWithResultSimple(fragment, WellnessBookingFragment.newTreatmentEditInstance(wellnessTreatment, hideButton));
                                    }

                                    @Override
                                    protected boolean submit() {
                                        // DailyActivity.this is needed because inside the
                                        // anonymous listener plain this is the listener, which is
                                        // itself passed as the callback for the request.
                                        MscApplication.getConfiguration().getStrategy().getWellnessTreatment((ShipApiClient) fragment.getPresenter(), new WellnessTreatment(DailyActivity.this.getItems()[0]), this);
                                        return true;
                                    }
                                };
                                spa.start();
                            } else {
                                FragmentUtils.navigateWithResultSimple(fragment, WellnessBookingFragment.newInstance());
                            }
                        } else {
                            // A special offer opened without needResult shows the daily program
                            // detail rather than a booking flow.
                            FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                        }
                    } else {
                        // A non-special wellness entry is fetched by its own id, and the booking
                        // edit screen opens once the treatment arrives.
                        SpinnerRequestListener<WellnessTreatment> spa = new SpinnerRequestListener<WellnessTreatment>(fragment) {
                            @Override
                            public void onResponse(WellnessTreatment wellnessTreatment) {
                                super.onResponse(wellnessTreatment);
                                FragmentUtils.navigateWithResultSimple(fragment, WellnessBookingFragment.newTreatmentEditInstance(wellnessTreatment, hideButton));
                            }

                            @Override
                            protected boolean submit() {
                                MscApplication.getConfiguration().getStrategy().getWellnessTreatment((ShipApiClient) fragment.getPresenter(), new WellnessTreatment(DailyActivity.this.getId()), this);
                                return true;
                            }
                        };
                        spa.start();
                    }
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            case VELBELIA:
                // Mirrors the WELLNESS branch, fetching an excursion instead of a treatment and
                // opening the excursion flow with the hideButton flag.
                if (MscApplication.getConfiguration().getBootstrap().isVelbeliaEnabled()) {
                    if (isSpecial()) {
                        if (needResult) {
                            if (getItems().length == 1) {
                                SpinnerRequestListener<Excursion> velbelia = new SpinnerRequestListener<Excursion>(fragment) {
                                    @Override
                                    public void onResponse(Excursion excursion) {
                                        super.onResponse(excursion);
                                        FragmentUtils.navigateWithResultSimple(fragment, VelbeliaFlowFragment.newInstanceForExcursionAndFlag(excursion, hideButton));
                                    }

                                    @Override
                                    protected boolean submit() {
                                        MscApplication.getConfiguration().getStrategy().getExcursion((ShipApiClient) fragment.getPresenter(), this, new Excursion(DailyActivity.this.getItems()[0]));
                                        return true;
                                    }
                                };
                                velbelia.start();
                            } else {
                                FragmentUtils.navigateWithResultSimple(fragment, VelbeliaFlowFragment.newInstance());
                            }
                        } else {
                            FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                        }
                    } else {
                        SpinnerRequestListener<Excursion> velbelia = new SpinnerRequestListener<Excursion>(fragment) {
                            @Override
                            public void onResponse(Excursion excursion) {
                                super.onResponse(excursion);
                                FragmentUtils.navigateWithResultSimple(fragment, VelbeliaFlowFragment.newInstanceForExcursionAndFlag(excursion, hideButton));
                            }

                            @Override
                            protected boolean submit() {
                                MscApplication.getConfiguration().getStrategy().getExcursion((ShipApiClient) fragment.getPresenter(), this, new Excursion(DailyActivity.this.getId()));
                                return true;
                            }
                        };
                        velbelia.start();
                    }
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            case THEATRE:
                if (MscApplication.getConfiguration().getBootstrap().isTheaterEnabled()) {
                    // The theatre link uses the separate "showId" field, which stays null when the
                    // JSON had none.
                    qr = new QrCodeLink(getShowId(), QrCodeLink.QrCodeEnum.THEATRE);
                    QrCodeLinkHandler.open(qr, fragment);
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            case VALRALIA:
                if (MscApplication.getConfiguration().getBootstrap().isValraliaEnabled()) {
                    // The valralia link gets a null id when no show was parsed.
                    qr = new QrCodeLink(this.getValraliaShow() == null ? null : this.getValraliaShow().getId(), QrCodeLink.QrCodeEnum.VALRALIA);
                    QrCodeLinkHandler.open(qr, fragment);
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            // Entertainments have no feature flag here; only needResult decides between the
            // gambling screen and the daily program detail.
            case ENTERTAINMENTS:
                if (needResult) {
                    FragmentUtils.navigateWithResultSimple(fragment, GamblingMasterFragment.newInstance());
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            case RESTAURANT:
                if (needResult) {
                    // With a known location id, the restaurant is opened directly using the
                    // location id and the entry name; otherwise the user picks from the generic
                    // time slot screen.
                    if (getLocation() != null && getLocation().getId() != null) {
                        Restaurant re = new Restaurant(getLocation().getId(), getName());
                        FragmentUtils.navigateWithResultSimple(fragment, RestaurantMasterFragment.newInstanceForRestaurant(re));
                    } else {
                        FragmentUtils.navigateWithResultSimple(fragment, RestaurantTimeSlotFragment.newInstance());
                    }
                } else {
                    FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                }
                break;
            // Sections without their own case share the daily program detail screen with DRILLS,
            // OTHERS and INSTITUTIONAL.
            default:
            case DRILLS:
            case OTHERS:
            case INSTITUTIONAL:
                FragmentUtils.navigateWithResultSimple(fragment, DailyProgramMasterFragment.newInstanceForActivity(this));
                break;
        }
    }

    //endregion

    public String takeValidTime() {
        // Special offers show "until" followed by the validity end. Other entries show a day label
        // (today, or the date in DateUtils' format 7) followed by a colon, then the start time and
        // " - end" for whichever times exist. With neither time set only the day label remains.
        if (isSpecial()) {
            return MscApplication.getInstance().getResources().getString(R.string.until).concat(" ").concat(this.getUntil());
        } else {
            StringBuilder time = new StringBuilder();
            String sameDay;
            if (DateUtils.isSameDay(this.getDate(), DateUtils.getToday())) {
                sameDay = MscApplication.getInstance().getResources().getString(R.string.today);
            } else {
                sameDay = DateUtils.getDateFormat7().format(this.getDate());
            }
            time.append(sameDay).append(": ");

            if (this.getStartDate() != null) {
                time.append(DateUtils.loadDateFormat().format(this.getStartDate()));
            }
            if (this.getEndDate() != null) {
                time.append(" - ").append(DateUtils.loadDateFormat().format(this.getEndDate()));
            }

            return time.toString();
        }

    }

    /**
     * Groups entries by the app area that handles them; each constant carries the placeholder
     * drawable shown for its entries.
     */
    public enum Section {
        VELBELIA(R.drawable.placeholder_excursion),
        WELLNESS(R.drawable.placeholder_spa), ENTERTAINMENTS(R.drawable.placeholder),
        DRILLS(R.drawable.placeholder), VALRALIA(R.drawable.placeholder),
        THEATRE(R.drawable.placeholder), RESTAURANT(R.drawable.placeholder_restaurant), INSTITUTIONAL(R.drawable.placeholder), OTHERS(R.drawable.placeholder);
        @DrawableRes
        private final int drawableId;

        Section(@DrawableRes int pDrawable) {
            drawableId = pDrawable;
        }

        @DrawableRes
        public int getDrawableId() {
            return drawableId;
        }

        /**
         * For the five bookable sections, an entry counts as a plain activity only while that
         * section's feature flag is off. All other sections always count as activities.
         */
        public boolean isActivity() {
            switch (this) {
                case WELLNESS:
                    return !MscApplication.getConfiguration().getBootstrap().isSpaEnabled();
                case VELBELIA:
                    return !MscApplication.getConfiguration().getBootstrap().isVelbeliaEnabled();
                case THEATRE:
                    return !MscApplication.getConfiguration().getBootstrap().isTheaterEnabled();
                case VALRALIA:
                    return !MscApplication.getConfiguration().getBootstrap().isValraliaEnabled();
                case RESTAURANT:
                    return !MscApplication.getConfiguration().getBootstrap().isRestaurantsEnabled();
                default:
                    return true;
            }
        }

        /**
         * For every section exactly one of isActivity and isReservation is true, because the five
         * bookable sections return the negation of isActivity and the rest return false.
         */
        public boolean isReservation() {
            switch (this) {
                case WELLNESS:
                case VELBELIA:
                case THEATRE:
                case VALRALIA:
                case RESTAURANT:
                    return !isActivity();
                default:
                    return false;
            }
        }
    }

    /**
     * Offer kinds parsed from the style string by getOfferStyle; DISCOUNT2 and DISCOUNT3 also
     * change how getFinalPrice computes the price.
     */
    public enum Offer {
        DISCOUNT1, DISCOUNT2, DISCOUNT3,
        TWOITEMS,
        SPECIALPRICE1, SPECIALPRICE2, SPECIALPRICE3,
        TAXANDDUTYFREE, LOCATION
    }
}

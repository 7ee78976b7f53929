/*
 * Models one restaurant and parses it from JSON. parseRestaurant reads the identity, contact text,
 * location, media, bookability and terms flags. It then reads the nested events grouped by day,
 * the drink quick link and the menu dates. These are assembled through the ten-argument
 * constructor, followed by setters. A restaurant without a restaurantId yields null, and the
 * shorter constructors leave many fields unset, so getters such as getLocation,
 * getNoBookableReason or getTelephone may return null depending on how the object was made.
 */
package com.accenture.msc.model.restaurant;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.TimeRange;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.foodAndBeverage.DrinkCategoryQuickLink;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Restaurant implements Aggregation.Element {

    private final String id;
    /**
     * Set only through setNoBookableReason; parseRestaurant fills it from JSON with "NONE" as the
     * default, while the constructors leave it null.
     */
    private NoBookableReason noBookableReason;

    private final String title;
    private Location location;

    private Spanned briefDescription;
    private Spanned termsAndCondition;
    private String telephone;
    private Spanned description;
    private boolean bookable;
    private boolean useTermsAndCondition;
    /**
     * parseRestaurant sets this only when both the configuration switch and the planAndBookEnabled
     * JSON flag are true.
     */
    private boolean canShowPlanAndBookButton;

    private GraphicContext graphicContext;
    /**
     * Initialised empty so the getter returns a list even when no events were set; parseRestaurant
     * replaces it with the parsed list.
     */
    private ArrayList<DailyActivity> eventElementList = new ArrayList<>();
    private DrinkCategoryQuickLink drinkQuickLink;
    /**
     * Initialised empty for the same reason; parseRestaurant replaces it with the parsed menu.
     */
    private MenuDates menuDateList = new MenuDates();
    private String pin;

    /**
     * Title-only restaurant: id, location, descriptions, media and terms are null, while bookable
     * and useTermsAndCondition are both true.
     */
    public Restaurant(String title) {
        this(null, title, null, null, null, null, true, true);
    }

    /**
     * Unlike the other constructors, this one leaves bookable and useTermsAndCondition false, and
     * location, media and descriptions null.
     */
    public Restaurant(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public Restaurant(String id, String title, Location location, Spanned briefDescription,
            GraphicContext graphicContext, Spanned termsAndCondition, boolean bookable, boolean useTermsAndCondition) {
        this.title = title;
        this.location = location;
        this.briefDescription = briefDescription;
        this.graphicContext = graphicContext;
        this.id = id;
        this.termsAndCondition = termsAndCondition;
        this.bookable = bookable;
        this.useTermsAndCondition = useTermsAndCondition;
    }

    /**
     * Delegates the shared fields to the eight-argument constructor, then adds the phone number
     * and the long description.
     */
    public Restaurant(String id, String title, Location location, Spanned briefDescription,
            GraphicContext graphicContext, String telephone, Spanned description, Spanned termsAndCondition,
            boolean bookable, boolean useTermsAndCondition) {
        this(id, title, location, briefDescription, graphicContext, termsAndCondition, bookable, useTermsAndCondition);
        this.telephone = telephone;
        this.description = description;
    }

    /**
     * Returns null when restaurantId is missing or empty. The given dateFormat parses only each
     * event day, while activity times use the UTC date-time format; pin is attached through the
     * chained setPin.
     */
    public static Restaurant parseRestaurant(JsonElement json, String pin, SimpleDateFormat dateFormat) {
        String id = JsonUtils.getStringIfPrimitive(json, "restaurantId");
        if (id == null || id.isEmpty()) {
            return null;
        }
        String title = JsonUtils.getStringIfPrimitive(json, "name");
        String telephone = JsonUtils.getStringIfPrimitive(json, "phoneNumber");
        Location location = Location.parse(JsonUtils.getElement(json, "location", null));
        Spanned briefDescription = JsonUtils.getHtml(json, "briefLocationDescription");
        Spanned description = JsonUtils.getHtml(json, "description");
        Spanned termsAndCondition = JsonUtils.getHtml(json, "termsAndConditions");
        // boolean is only true if feature is enabled and flag is true in json
        boolean planAndBookEnabled = MscApplication.getConfiguration().openB2CWebView()
                && JsonUtils.getBoolean(json, "planAndBookEnabled");
        // parseTotal reads from the whole restaurant object, not from a nested element.
        GraphicContext graphicContext = GraphicContext.parseTotal(json);
        boolean bookable = BookableUtils.isBookable(json);
        // A missing flag defaults to true, so terms apply unless the JSON turns them off.
        boolean useTermsAndCondition = JsonUtils.getBooleanOrDefault(json, "useTermsAndCondition", true);

        ArrayList<DailyActivity> eventElementList = new ArrayList<>();
        HashMap<String, DailyActivityCategory> functionalCategories = DailyActivityCategory
                .parseCategoryMap(JsonUtils.getArray(json, "functionalCategories"));
        HashMap<String, DailyActivityCategory> emotionalCategories = DailyActivityCategory
                .parseCategoryMap(JsonUtils.getArray(json, "emotionalCategories"));
        // Each event entry is one day: its "day" date is passed to every activity in its "items",
        // with the restaurant-level category maps used to resolve categories. For example, two
        // days with three items each give six activities in one flat list, each carrying its own
        // day.
        for (final JsonElement e : JsonUtils.getArray(json, "events")) {
            Date date = JsonUtils.getDate(e, "day", dateFormat);
            for (final JsonElement t : JsonUtils.getArray(e, "items")) {
                DailyActivity activity = DailyActivity.parseActivity(t, functionalCategories, emotionalCategories, null, date,
                        DateUtils.getDateTimeFormatUtc());
                eventElementList.add(activity);
            }
        }
        DrinkCategoryQuickLink drinkQuickLink = DrinkCategoryQuickLink
                .parse(JsonUtils.getElement(json, "fabCategoryLink", null));
        // Passing null as the language makes MenuDates use the current app locale.
        MenuDates menuDateList = MenuDates.parse(JsonUtils.getElement(json, "menu", null), null);

        Restaurant restaurant = new Restaurant(id, title, location, briefDescription, graphicContext, telephone,
                description, termsAndCondition, bookable, useTermsAndCondition).setPin(pin);
        restaurant.setEventElementList(eventElementList);
        restaurant.setNoBookableReason(new NoBookableReason(
                JsonUtils.getStringOrDefault(json, "noBookableReason", "NONE")));
        restaurant.setMenuDateList(menuDateList);
        restaurant.setDrinkQuickLink(drinkQuickLink);
        restaurant.setCanShowPlanAndBookButton(planAndBookEnabled);
        return restaurant;
    }

    public Spanned getBriefDescription() {
        return briefDescription;
    }

    public Spanned getDescription() {
        return description;
    }

    public DrinkCategoryQuickLink getDrinkQuickLink() {
        return drinkQuickLink;
    }

    public ArrayList<DailyActivity> getEventElementList() {
        return eventElementList;
    }

    public String getId() {
        return id;
    }

    /**
     * Opening times come from the location; the result is null when no location is set.
     */
    public TimeRange.Ranges getListTime() {
        return location == null ? null : location.getOpeningTime();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the same object as getThumbnail; both expose the parsed graphic context.
     */
    public GraphicContext getMediaGallery() {
        return graphicContext;
    }

    public MenuDates getMenuDateList() {
        return menuDateList;
    }

    public NoBookableReason getNoBookableReason() {
        return noBookableReason;
    }

    public String getPin() {
        return pin;
    }

    public String getTelephone() {
        return telephone;
    }

    public Spanned getTermsAndCondition() {
        return termsAndCondition;
    }

    public GraphicContext getThumbnail() {
        return graphicContext;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBookable() {
        return bookable;
    }

    public boolean isCanShowPlanAndBookButton() {
        return canShowPlanAndBookButton;
    }

    public boolean isUseTermsAndCondition() {
        return useTermsAndCondition;
    }

    public void setCanShowPlanAndBookButton(boolean canShowPlanAndBookButton) {
        this.canShowPlanAndBookButton = canShowPlanAndBookButton;
    }

    public void setDrinkQuickLink(DrinkCategoryQuickLink drinkQuickLink) {
        this.drinkQuickLink = drinkQuickLink;
    }

    public void setEventElementList(ArrayList<DailyActivity> eventElementList) {
        this.eventElementList = eventElementList;
    }

    public void setMenuDateList(MenuDates menuDateList) {
        this.menuDateList = menuDateList;
    }

    public void setNoBookableReason(NoBookableReason noBookableReason) {
        this.noBookableReason = noBookableReason;
    }

    /**
     * Returns this so parseRestaurant can chain it after construction.
     */
    public Restaurant setPin(String pin) {
        this.pin = pin;
        return this;
    }
}

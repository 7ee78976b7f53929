/*
 * Turns one dining reservation JSON object into a DiningInfo and formats it as display strings.
 * parse reads the raw fields, classifies the dining model code with getAnyTime, getAnyReastaurant
 * and getType, and builds the instance through the constructor. It then fills the mutable flags,
 * the restaurant id and name, and the guest count through setters. getLongInfo and
 * getCompleteRestaurantName build labels from the fields and the app's string resources, and
 * getTabletHeaderInfo composes the two. DiningInfoMapping separately maps model codes to names per
 * ship code.
 */
package com.accenture.msc.model.personalinfo;

import androidx.annotation.Nullable;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.util.Date;
import java.util.Locale;

public class DiningInfo {

    /**
     * True only for model codes "m" and "yc", compared case-insensitively; "cl", "flexy", "ce" and
     * unknown codes give false. A null code throws inside the try, is logged and gives false.
     */
    private static boolean getAnyTime(String code) {
        try {
            switch (code.toLowerCase()) {
                case "cl":
                case "flexy":
                case "m":
                case "ce":
                case "yc":
                    return "m".equals(code.toLowerCase()) ||
                            "yc".equals(code.toLowerCase());

                default:
                    return false;
            }
        } catch (Exception exception) {
            Logger2.errorWithTag("DiningCode", "Not valid for this cruise ", exception);
        }
        return false;
    }

    /**
     * False for "cl", "flexy", "ce" and "yc" in any case. Any other code gives true, including "m"
     * and unknown ones, and so does a null code once its exception is logged.
     */
    private static boolean getAnyReastaurant(String code) {
        try {
            switch (code.toLowerCase()) {
                case "cl":
                case "flexy":
                case "ce":
                case "yc":
                    return false;

                default:
                    return true;
            }
        } catch (Exception exception) {
            Logger2.errorWithTag("DiningCode", "Not valid for this cruise ", exception);
        }
        return true;
    }

    /**
     * Looks up a string resource by a name built from the upper-cased code, so "cl" becomes
     * "diningCode.CL.description". When no such resource exists (id 0) or the lookup throws, the
     * raw code is returned unchanged.
     */
    private static String getType(String code) {
        try {
            String diningCodeFormat = "diningCode.{code}.description";
            String resourceName = diningCodeFormat.replace("{code}", code.toUpperCase(Locale.ROOT));
            int resId = MscApplication.getInstance().getResources().getIdentifier(
                    resourceName, "string", MscApplication.getInstance().getPackageName());
            return (resId == 0) ? code : MscApplication.getInstance().getResources().getString(resId);
        } catch (Exception exception) {
            Logger2.errorWithTag("DiningCode", "Not valid for this cruise ", exception);
        }
        return code;
    }

    public static DiningInfo parse(JsonElement json) {
        String turn = JsonUtils.getStringOrDefault(json, "turn", null);
        String timeString = JsonUtils.getStringOrDefault(json, "time", null);

        // The parsed "time" value becomes the hour field, while the "turn" text is stored in the
        // time field.
        Date time = DateUtils.parseDate(timeString, DateUtils.getTimeFormat());

        // Location with all-null parts, kept when there is no restaurant object or it has no
        // restaurantId.
        Location restaurant = new Location(null, null, null, null);
        String restaurantId = null, restaurantName = null;

        // Guest count defaults to 0 when "numberOfGuests" is absent.
        int guestNumber = JsonUtils.getElement(json, "numberOfGuests", null) != null ? JsonUtils.getInt(json, "numberOfGuests") : 0;

        JsonElement restaurantJAO = JsonUtils.getElement(json, "restaurant", null);
        if (restaurantJAO != null) {
            restaurantId = JsonUtils.getStringIfPrimitive(restaurantJAO, "restaurantId");
            // Location and name are read only when the restaurant carries an id, so the id, name
            // and parsed location come from the same object.
            if (restaurantId != null) {
                restaurant = Location.parse(JsonUtils.getElement(restaurantJAO, "location", null));
                restaurantName = JsonUtils.getStringIfPrimitive(restaurantJAO, "name");
            }
        }

        DiningInfo diningInfo;
        String table = JsonUtils.getStringIfPrimitive(json, "table");
        String status = JsonUtils.getStringIfPrimitive(json, "model");
        // Without a "model" value there is no type and all four mode flags are false.
        if (status == null) {
            diningInfo = new DiningInfo(null, restaurant, table, turn, time, false, false, false, false);

        } else {
            String modelJAO = status.toLowerCase();
            // An exact "M" model drops the table number; this check is case-sensitive, unlike the
            // helpers.
            table = status.equals("M") ? null : table;

            boolean anyTime = getAnyTime(status);
            // An "M" model with no parsed time is also treated as any time.
            anyTime = time == null && status.equals("M") ? true : anyTime;

            boolean anyRestaurant = getAnyReastaurant(status);
            // An "M" model with no restaurant object is also treated as any restaurant.
            anyRestaurant = restaurantJAO == null && status.equals("M") ? true : anyRestaurant;

            String parsedModel = getType(status);

            // Arguments are type, restaurant, table, turn, hour, then open seat ("flexy"), seat
            // based ("ce" or "cl"), any time and any restaurant. For example, model "CL" gives
            // seat based true and open seat, any time and any restaurant false.
            diningInfo = new DiningInfo(parsedModel, restaurant, table, turn, time,
                    "flexy".equals(modelJAO),
                    "ce".equals(modelJAO) || "cl".equals(modelJAO),
                    anyTime, anyRestaurant);
        }


        // Flags missing from the JSON default to false.
        diningInfo.setCanChange(JsonUtils.getBooleanOrDefault(json, "canChange", false));
        diningInfo.setCanShowScheduling(JsonUtils.getBooleanOrDefault(json, "canShowScheduling", false));
        diningInfo.setDisabled(JsonUtils.getBooleanOrDefault(json, "disabled", false));
        // Restaurant id and name stay null unless the restaurant object carried an id.
        if (restaurantId != null) {
            diningInfo.setRestaurantId(restaurantId);
            diningInfo.setRestaurantName(restaurantName);
        }

        diningInfo.setGuestNumber(guestNumber);
        return diningInfo;
    }

    /**
     * Parsed reservation time used for display; null when no time was parsed.
     */
    private final Date hour;
    /**
     * Holds the "turn" value from the JSON, not a formatted time.
     */
    private final String time;
    private final Location restaurant;
    private final String table;
    private final String type;
    /**
     * When true the restaurant could be chosen
     */
    private final boolean isAnyRestaurant;
    private String preference;
    private final boolean isSeatBased;
    /**
     * When true the hour could be chosen
     */
    private final boolean isAnyTime;
    /**
     * When true the seat could be chosen
     */
    private final boolean isOpenSeat;
    private String restaurantId;
    private String restaurantName;
    /**
     * parse does not set this; only setCode assigns it.
     */
    private String code;
    private boolean disabled = false;
    /**
     * Boxed, so it is null until setGuestNumber runs; parse always calls it, passing 0 when no
     * count is given.
     */
    private Integer guestNumber;
    private boolean canChange = false;
    private boolean canShowScheduling = false;

    public DiningInfo(String type, Location restaurant, String table, String time, Date hour,
                      boolean isOpenSeat, boolean isSeatBased, boolean isAnyTime, boolean isAnyRestaurant) {
        this.type = type;
        this.restaurant = restaurant;
        this.table = table;
        this.time = time;
        this.hour = hour;
        this.isOpenSeat = isOpenSeat;
        this.isSeatBased = isSeatBased;
        this.isAnyTime = isAnyTime;
        this.isAnyRestaurant = isAnyRestaurant;
    }

    public String getCode() {
        return code;
    }

    @Nullable
    public String getCompleteRestaurantName() {
        // Joins the name and the location's short form with " - ". Returns null whenever no
        // restaurant name was set, even if a location exists.
        return this.restaurantName == null ?
                null :
                this.restaurantName + (this.restaurant == null ? "" : " - " + this.restaurant.toShortString());
    }

    public Integer getGuestNumber() {
        return guestNumber;
    }

    public Date getHour() {
        return hour;
    }

    /**
     * Builds "<table label> <table number text> - <time>" from the localized table label, the
     * number template with {numTable} replaced, and the hour formatted with am/pm. With only a
     * table or only an hour, that part is returned alone without the separator; with neither, the
     * result is null.
     */
    public String getLongInfo() {
        String tableInfo = null;
        if (table != null) {
            tableInfo = MscApplication.getInstance().getString(R.string.personal_info_table);
            tableInfo = tableInfo.concat(" ").concat(MscApplication.getInstance().getString(R.string.personal_info_dining_number_table)
                            .replace("{numTable}", table));

        }

        if (table != null && hour != null) {
            tableInfo = tableInfo.concat(" - ");
        }

        if (hour != null) {
            if (tableInfo == null) {
                tableInfo = DateUtils.formatAmPm(hour, DateUtils.loadDateFormat());
            } else {
                tableInfo = tableInfo.concat(DateUtils.formatAmPm(hour, DateUtils.loadDateFormat()));
            }
        }

        return tableInfo;
    }

    public String getPreference() {
        return preference;
    }

    public Location getRestaurant() {
        return restaurant;
    }

    @Nullable
    public String getRestaurantId() {
        return restaurantId;
    }
    @Nullable
    public String getRestaurantName() {
        return restaurantName;
    }

    public String getTable() {
        return table;
    }

    /**
     * The first line is the restaurant name, or the any-restaurant text when no name is set but
     * the choice is open. The second line is the any-time text or getLongInfo. The two are joined
     * with a newline; with no restaurant line, the time part is returned alone and may be null.
     */
    public String getTabletHeaderInfo() {
        String restaurantInfo = null;

        if (restaurantName != null) {
            restaurantInfo = getCompleteRestaurantName();
        } else if (isAnyRestaurant()) {
            restaurantInfo = MscApplication.getInstance().getString(R.string.dining_any_restaurant);
        }

        String timeInfo = null;
        if (isAnyTime()) {
            timeInfo = MscApplication.getInstance().getString(R.string.at_any_time);
        } else {
            timeInfo = getLongInfo();
        }

        if (restaurantInfo == null) {
            return timeInfo;
        }

        if (timeInfo != null) {
            restaurantInfo = restaurantInfo.concat("\n").concat(timeInfo);
        }

        return restaurantInfo;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isAnyRestaurant() {
        return isAnyRestaurant;
    }

    public boolean isAnyTime() {
        return isAnyTime;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public boolean isCanShowScheduling() {
        return canShowScheduling;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isOpenSeat() {
        return isOpenSeat;
    }

    public boolean isSeatBased() {
        return isSeatBased;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setCanShowScheduling(boolean canShowScheduling) {
        this.canShowScheduling = canShowScheduling;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setGuestNumber(int guestNumber) {
        this.guestNumber = guestNumber;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    /**
     * The dining model names per ship (config/jsonDiningModel.json): for each ship code, a map from
     * the dining model code to the name shown.
     */
    public static class DiningInfoMapping {
        private final java.util.Map<String, java.util.Map<String, String>> models = new java.util.HashMap<>();

        /**
         * Replaces any mapping already stored for that ship code.
         */
        public void putModel(String shipCode, java.util.Map<String, String> mapping) {
            models.put(shipCode, mapping);
        }

        /**
         * The name of a model on the current ship; the code itself when the ship or the code has
         * no entry.
         */
        public String getValueByModel(String model) {
            // The ship code is read on each call, so the result follows the currently configured
            // ship.
            java.util.Map<String, String> mapping = models.get(com.accenture.msc.MscApplication.getConfiguration().getShipCode());
            String value = mapping == null ? null : mapping.get(model);
            return value != null ? value : model;
        }
    }
}

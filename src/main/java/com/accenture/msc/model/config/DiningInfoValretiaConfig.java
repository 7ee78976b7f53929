package com.accenture.msc.model.config;

import com.accenture.msc.MscApplication;

import java.util.HashMap;

/**
 * Simple object constructed based on the consumed "DiningInfo"
 * It contains:
 * - experience
 * - restaurant
 * <p>
 * The object is already ready to be used with only one "get" call.
 * The only conversion necessary is that all the logical names received for the restaurant are converted
 * in a user readable format according to the localized "string.xml".
 * In case mapping is not found the logical name is returned unchanged.
 */
public class DiningInfoValretiaConfig {

    /**
     * Both maps are keyed by the upper-cased day.
     */
    private HashMap<String, String> experience = new HashMap<>();
    private HashMap<String, String> restaurant = new HashMap<>();

    /**
     * Stored keys are upper case, so a lower-case day such as "monday" finds nothing.
     */
    public String getExperience(String day) {
        return experience.get(day);
    }

    public HashMap<String, String> getExperience() {
        return experience;
    }

    public String getRestaurant(String day) {
        return restaurant.get(day);
    }

    public HashMap<String, String> getRestaurant() {
        return restaurant;
    }

    /**
     * Checks only experience. setModel always writes both maps, so they share the same keys.
     */
    public boolean isEmpty() {
        return experience.isEmpty();
    }

    /**
     * day must not be null, because it is upper-cased. Null values are still stored, so the day
     * key exists with a null value.
     */
    public void setModel(String day, String experience, String restaurant) {

        if (experience != null) {
            this.experience.put(day.toUpperCase(), experience);
        } else {
            this.experience.put(day.toUpperCase(), null);
        }

        if (restaurant != null) {
            // getIdentifier returns 0 when no string resource has this name.
            int strId = MscApplication.getInstance().getResources().getIdentifier(restaurant,
                    "string", MscApplication.getInstance().getPackageName());
            if (strId != 0) {
                this.restaurant.put(day.toUpperCase(), MscApplication.getInstance().getResources().getString(strId));
            } else {
                // Restaurant name not found in string.xml, return logical name
                this.restaurant.put(day.toUpperCase(), restaurant);
            }
        } else {
            this.restaurant.put(day.toUpperCase(), null);
        }
    }

}

/*
 * Models one purchasable Internet package parsed from a JSON element and shown as an aggregation
 * item. parse reads the fields with fallbacks and defaults, then the constructor maps the textual
 * type to InternetPackageType, so callers that build the object directly must pass a non-null
 * type. getSubTitle turns the stored quantity and device limits into a localized display line
 * using application string resources, and isUnlimited groups the two unlimited types. The
 * purchased flag is the only state changed after construction, and it starts false.
 */
package com.accenture.msc.model.InternetPackage;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.navigation.BookableUtils;

import java.io.Serializable;

/**
 * A model that represents an Internet package.
 * This is an {@link Aggregation.Element}. It has an id, a name, a description that can
 * be formatted through HTML, {@link #minutes}, {@link #megabytes}, a
 * {@link NoBookableReason}, {@link #simultaneous}, {@link #bookable} and a {@link #pin}.
 * See {@link #packageType} for the kind of package.
 */
public class InternetPackage implements Aggregation.Element, Serializable {
    /**
     * HOUR and TRAFFIC are shown with a megabyte quantity, and UNLIMITED and UNLIMITEDTIME with
     * the unlimited text; see getSubTitle and isUnlimited.
     */
    public enum InternetPackageType {
        HOUR, TRAFFIC, UNLIMITED, UNLIMITEDTIME
    }

    private final String id;
    private final String name;
    private final Spanned description;
    private final Price price;
    private final int maxDevicesAllowed;
    private final int maxDeviceRegistrable;
    private final int megabytes;
    private final NoBookableReason noBookableReason;
    private final InternetPackageType packageType;
    private final boolean simultaneous;
    private final boolean bookable;
    private String pin;
    private final int minutes;
    private final String iconIndex;
    /**
     * Not read from JSON; it starts false and changes only through setPurchased.
     */
    private boolean purchased = false;



    public InternetPackage(String id, String name, Spanned description, Price price,
                           int maxDevices, int maxDeviceRegistrable, int megabytes, NoBookableReason noBookableReason, boolean simultaneous,
                           boolean bookable, String type, String pin, int minutes, String iconIndex) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.maxDeviceRegistrable = maxDeviceRegistrable;
        this.megabytes = megabytes;
        this.noBookableReason = noBookableReason;
        InternetPackageType packageType;
        // The type string is lower-cased before matching, so "DataLimited" and "datalimited" both
        // give TRAFFIC. Any unrecognised value also falls back to TRAFFIC, and a null type throws
        // a NullPointerException here.
        switch (type.toLowerCase()) {
            case "datalimited":
                packageType = InternetPackageType.TRAFFIC;
                break;
            case "timelimited":
                packageType = InternetPackageType.HOUR;
                break;
            case "unlimited":
                packageType = InternetPackageType.UNLIMITED;
                break;
            case "unlimitedtime":
                packageType = InternetPackageType.UNLIMITEDTIME;
                break;
            default:
                packageType = InternetPackageType.TRAFFIC;
        }
        this.packageType = packageType;
        this.simultaneous = simultaneous;
        this.bookable = bookable;
        this.pin = pin;
        this.minutes = minutes;
        this.iconIndex = iconIndex;
        this.maxDevicesAllowed = maxDevices;
    }

    /**
     * Builds a package from one JSON object. The pin is supplied by the caller rather than read
     * from the element. Returns null when the element has no primitive "type" value, so callers
     * must handle a null result.
     */
    public static InternetPackage parse(JsonElement element, String pin) {
        String id = JsonUtils.getStringIfPrimitive(element, "id");
        String name = JsonUtils.getStringIfPrimitive(element, "name");
        Spanned description = JsonUtils.getHtml(element, "description");
        // A missing noBookableReason becomes the string "NONE".
        NoBookableReason noBookableReason = new NoBookableReason(JsonUtils
                .getStringOrDefault(element, "noBookableReason", "NONE"));
        boolean simultaneous = JsonUtils.getBoolean(element, "simultaneous");
        boolean bookable = BookableUtils.isBookable(element);

        // Device limits fall back in a chain: maxDevicesAllowed, else maxDevices, else 0. The
        // simultaneous limit uses maxDevicesSimultaneous, else the resolved total. For example,
        // JSON with only maxDevices 3 gives 3 for both.
        int maxDevices = JsonUtils.getIntOrDefault(element, "maxDevicesAllowed",
                JsonUtils.getIntOrDefault(element, "maxDevices", 0));

        int maxDeviceRegistrable = JsonUtils.getIntOrDefault(element, "maxDevicesSimultaneous", maxDevices);

        JsonElement internetPriceElement = JsonUtils.getElement(element, "price", null);
        Price price = Price.parse(internetPriceElement);
        // -1 marks a missing value for both megabytes and minutes. minutesValidity is preferred,
        // and the minutes key is consulted only when minutesValidity yields -1.
        int megabytes = JsonUtils.getIntOrDefault(element, "megabytes", -1);
        int minutes = JsonUtils.getIntOrDefault(element, "minutesValidity", -1);
        if (minutes == -1) {
            minutes = JsonUtils.getIntOrDefault(element, "minutes", -1);
        }
        String iconIndex = JsonUtils.getStringIfPrimitive(element, "iconIndex");
        String type = JsonUtils.getStringIfPrimitive(element, "type");
        if (type == null) {
            return null;
        }

        return new InternetPackage(id, name, description, price, maxDevices,
                maxDeviceRegistrable, megabytes, noBookableReason, simultaneous, bookable, type, pin, minutes, iconIndex);
    }

    public Spanned getDescription() {
        return description;
    }

    public String getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return id;
    }

    public int getMaxDeviceRegistrable() {
        return maxDeviceRegistrable;
    }

    public int getMaxDevices() {
        return maxDevicesAllowed;
    }

    /**
     * @return the amount of available megabytes, or -1 if not provided
     */
    public int getMegabytes() {
        return megabytes;
    }

    /**
     * @return the amount of available minutes, or -1 if not provided
     */
    public int getMinutes() {
        return minutes;
    }

    public String getName() {
        return name;
    }

    public NoBookableReason getNoBookableReason() {
        return noBookableReason;
    }

    public InternetPackageType getPackageType() {
        return packageType;
    }

    public String getPin() {
        return pin;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * @param useNewLines if true, separate the quantity and the device info with a new line (\n),
     *                    otherwise with " - "
     * @return the info part of this internet package. It contains the number of available
     * megabytes (or the unlimited text) and the number of devices allowed and usable simultaneously.
     */
    public String getSubTitle(boolean useNewLines) {
        // Builds the quantity part first, then the separator, then the device part. For TRAFFIC
        // with megabytes 500, limits 3 and 2, and useNewLines false, the result is "500 " plus the
        // quantity title, then " - ", then the device text with {maxDevicesAllowed} replaced by 3
        // and {maxDevicesSimultaneous} by 2.
        StringBuilder result = new StringBuilder();
        switch (getPackageType()) {
            case HOUR:
            case TRAFFIC:
                // HOUR packages share this branch, so they also show the megabytes value rather
                // than minutes.
                result.append(megabytes + " " + MscApplication.getInstance().getResources().getString(R.string.internet_packages_quantity_title));
                break;
            case UNLIMITEDTIME:
            case UNLIMITED:
                result.append(MscApplication.getInstance().getResources().getString(R.string.internet_packages_unlimited_mb));
                break;
        }

        result.append(useNewLines ? "\n" : " - ");

        String deviceInfo = MscApplication.getInstance().getResources().getString(R.string.internet_package_device_registrable_simultaneous);
        // Placeholders are replaced literally with String.replace, so the numbers appear only if
        // the resource text contains the placeholders exactly as written.
        deviceInfo = deviceInfo.replace("{maxDevicesAllowed}", String.valueOf(maxDevicesAllowed));
        deviceInfo = deviceInfo.replace("{maxDevicesSimultaneous}", String.valueOf(maxDeviceRegistrable));

        result.append(deviceInfo);
        return result.toString();
    }

    public boolean isBookable() {
        return bookable;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isSimultaneous() {
        return simultaneous;
    }

    public boolean isUnlimited() {
        return packageType.equals(InternetPackageType.UNLIMITED) || packageType.equals(InternetPackageType.UNLIMITEDTIME);
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

}

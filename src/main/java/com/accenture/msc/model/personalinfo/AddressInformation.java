/*
 * Keeps a home address as mutable fields; setResidenceCountry keeps the country code and its
 * optional display name consistent. isComplete and isEmpty judge the fields for validation, and
 * getCompleteAddress builds a one-line display string from them.
 */
package com.accenture.msc.model.personalinfo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A guest's home address as check-in and the contact screens read and send it.
 */
public class AddressInformation implements Serializable {

    private String address;
    private String postCode;
    private String city;
    private String residenceCountryCode;
    /**
     * The country's display name; only the five-argument constructor sets it, and changing the
     * code clears it.
     */
    private String residenceCountryName;

    public AddressInformation() {
    }

    /**
     * Leaves the country name null, so the display falls back to the code.
     */
    public AddressInformation(String address, String postCode, String city, String residenceCountryCode) {
        this(address, postCode, city, residenceCountryCode, null);
    }

    public AddressInformation(String address, String postCode, String city, String residenceCountryCode, String residenceCountryName) {
        this.address = address;
        this.postCode = postCode;
        this.city = city;
        this.residenceCountryCode = residenceCountryCode;
        this.residenceCountryName = residenceCountryName;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }

    public String getResidenceCountryCode() {
        return residenceCountryCode;
    }

    public String getResidenceCountryName() {
        return residenceCountryName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setResidenceCountry(String residenceCountryCode) {
        // Clears the name only when the code actually changes, so a name for the old country is
        // never shown; setting the same code keeps the name. TextUtils.equals treats two nulls as
        // equal.
        if (!TextUtils.equals(this.residenceCountryCode, residenceCountryCode)) {
            this.residenceCountryName = null;
        }
        this.residenceCountryCode = residenceCountryCode;
    }

    /**
     * Address, city and country are required; the post code is not.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(address) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(residenceCountryCode);
    }

    public boolean isEmpty() {
        // The country name is not checked, so an address holding only a name still counts as
        // empty.
        return TextUtils.isEmpty(address) && TextUtils.isEmpty(postCode) && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(residenceCountryCode);
    }

    /**
     * The non-empty parts joined with ", ": address, post code and city, country.
     */
    public String getCompleteAddress() {
        StringBuilder sb = new StringBuilder();
        // The middle part is the post code and city joined by a space, or whichever one exists;
        // for example "20100" and "Milan" give "20100 Milan". The last part prefers the name over
        // the code.
        for (String part : new String[]{address, TextUtils.isEmpty(postCode) ? city : TextUtils.isEmpty(city) ? postCode : postCode + " " + city,
                TextUtils.isEmpty(residenceCountryName) ? residenceCountryCode : residenceCountryName}) {
            // Skipping empty parts avoids doubled separators; for example, address "1 Main St", no
            // post code, city "Rome" and code "IT" give "1 Main St, Rome, IT".
            if (TextUtils.isEmpty(part)) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
        return sb.toString();
    }
}

package com.brinovo.android.backspin.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the type, last modification date and excluded properties of an object type of interest.
 */
public class ObjectOfInterest {

    /**
     * Gson keys "type", "modifiedAt" and "propertiesToExclude" map to these fields.
     */
    @SerializedName("type")
    private String mTypeOfInterest;
    @SerializedName("modifiedAt")
    private String mLastModified;
    @SerializedName("propertiesToExclude")
    private List<String> mPropertiesToExclude;

    /**
     * Constructor for object of interest type.
     *
     * @param typeOfInterest     is the type of the object of interest
     * @param lastModified       is the last modified date for the object of interest
     * @param propertiesToIgnore is a list of property names to exclude
     */
    public ObjectOfInterest(String typeOfInterest, String lastModified, List<String> propertiesToIgnore) {
        mTypeOfInterest = typeOfInterest;
        mLastModified = lastModified;
        // The caller's list is stored as given, not copied, so later changes to it show up here
        // and in getPropertiesToExclude().
        mPropertiesToExclude = propertiesToIgnore;
    }

    /**
     * Get last modification date of the object of interest.
     *
     * @return The last modification date of the object of interest.
     */
    public String getLastModified() {
        return mLastModified;
    }

    /**
     * Get list of properties of object of interest to exclude.
     *
     * @return List of Strings containing names of properties.
     */
    public List<String> getPropertiesToExclude() {
        return mPropertiesToExclude;
    }

    /**
     * Get type of object of interest.
     *
     * @return Type of object of interest.
     */
    public String getTypeOfInterest() {
        return mTypeOfInterest;
    }
}

/*
 * Models a venue such as a shop or facility, read from JSON with opening times, locations,
 * category links, custom fields and relative image and logo paths. The resolved VenueCategory and
 * VenueOffer lists are transient and start empty; nothing in this class adds to them, and
 * getCategoryString and toString read them. onDeserialized, the OnGsonDeserialization hook, passes
 * this object to BaseEntityKt.resolveBackLinks. The collection getters replace a null field with
 * an empty list on first call, so callers never receive null from them.
 */
package com.brinovo.android.backspin.common.model.venue;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.brinovo.android.backspin.common.utils.StringUtil;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Venue extends ScopeModel implements Likeable, OnGsonDeserialization {
    /**
     * Property key strings matching the serialized field names; Categories matches the key of
     * venueCategoryLinks, not the transient categories list.
     */
    public static final String Name = "name";
    public static final String Description = "description";
    public static final String VenueType = "venueType";
    public static final String Url = "url";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String RelativeLogoUrl = "relativeLogoUrl";
    public static final String OpeningTimes = "openingTimes";
    public static final String VenueLocations = "venueLocations";
    public static final String Categories = "categories";

    public static final String TYPE_FACILITY = "facility";
    public static final String TYPE_SHOP = "shop";

    /**
     * Skipped by serialization; the initializers mean every instance made through a constructor
     * starts with both lists empty rather than null.
     */
    private transient List<VenueCategory> categories = new ArrayList<>();
    private transient List<VenueOffer> offers = new ArrayList<>();

    private String serverUrl;

    private String identity;
    /**
     * Stored under the JSON key categories; these are category links, distinct from the resolved
     * categories list above.
     */
    @SerializedName("categories")
    private Collection<VenueCategoryLink> venueCategoryLinks;
    private Collection<VenueLocation> venueLocations;
    private Collection<VenueOpeningTime> openingTimes;
    private String name;
    private String description;
    private String venueType;
    private String url;
    private String relativeImageUrl;
    private String relativeLogoUrl;

    public Venue() {
        this.customFields = new HashMap<>();
    }

    /**
     * Copies customFields entry by entry, while the three collections are stored as given, so the
     * caller still shares them; a null customFields throws NullPointerException.
     */
    public Venue(String serverUrl, int id, String identity, int ownScopeId, String modifiedAt, String name, String description,
                 String venueType, String url, String relativeImageUrl, String relativeLogoUrl,
                 Collection<VenueOpeningTime> openingTimes, Collection<VenueLocation> venueLocations,
                 Collection<VenueCategoryLink> venueCategoryLinks, Map<String, String> customFields) {
        this();
        this.serverUrl = serverUrl;
        this.id = id;
        this.identity = identity;
        this.setScopeId(ownScopeId);
        this.modifiedAt = modifiedAt;
        this.name = name;
        this.description = description;
        this.venueType = venueType;
        this.url = url;
        this.relativeImageUrl = relativeImageUrl;
        this.relativeLogoUrl = relativeLogoUrl;
        this.openingTimes = openingTimes;
        this.venueLocations = venueLocations;
        this.venueCategoryLinks = venueCategoryLinks;

        for (Map.Entry<String, String> entry : customFields.entrySet()) {
            this.customFields.put(entry.getKey(), entry.getValue());
        }
    }

    @Nullable
    public String buildImageUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "jpg");
    }

    @Nullable
    public String buildImageUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, size, "png");
    }

    @Nullable
    public String buildLogoUrlJpg(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, "jpg");
    }

    @Nullable
    public String buildLogoUrlPng(int size) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeLogoUrl, size, "png");
    }

    public List<VenueCategory> getCategories() {
        return categories;
    }

    public String getCategoryString() {
        // This early return is needed: for an empty list the trim below would call substring(0,
        // -2) and throw.
        if (getCategories().isEmpty()) {
            return "";
        }

        String result = "";
        for (VenueCategory category : getCategories()) {
            result += category.getName() + ", ";
        }

        // Drops the trailing separator: categories Food and Drinks first build "Food, Drinks, ",
        // which becomes "Food, Drinks".
        result = result.substring(0, result.length() - 2);
        return result;
    }

    public String getDescription() {
        return description;
    }

    public String getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public List<VenueOffer> getOffers() {
        return offers;
    }

    public Collection<VenueOpeningTime> getOpeningTimes() {
        // Creates and stores an empty list when none is set, so later calls return that same list
        // and anything added to it is kept.
        if (openingTimes == null) {
            openingTimes = new ArrayList<>();
        }
        return openingTimes;
    }

    public String getUrl() {
        return url;
    }

    public Collection<VenueCategoryLink> getVenueCategoryLinks() {
        if (venueCategoryLinks == null) {
            venueCategoryLinks = new ArrayList<>();
        }
        return venueCategoryLinks;
    }

    public Collection<VenueLocation> getVenueLocations() {
        if (venueLocations == null) {
            venueLocations = new ArrayList<>();
        }
        return venueLocations;
    }

    public String getVenueType() {
        return venueType;
    }

    public boolean hasImage() {
        return !StringUtil.isEmpty(relativeImageUrl);
    }

    public boolean hasLogo() {
        return !StringUtil.isEmpty(relativeLogoUrl);
    }

    /**
     * Calls equals on the constant, so a null venue type yields false instead of throwing.
     */
    public boolean isFacility() {
        return TYPE_FACILITY.equals(getVenueType());
    }

    public boolean isShop() {
        return TYPE_SHOP.equals(getVenueType());
    }

    @Override
    public void onDeserialized() {
        BaseEntityKt.resolveBackLinks(this);
    }

    @Override
    public String toString() {
        // Counts only the resolved categories, not the category links.
        return "type: " + venueType + "; name: " + name + "; categories: " + getCategories().size();
    }

    /**
     * Source-retention annotation, so it is absent from compiled classes; it has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
}

/*
 * Represents an offer or event of one or more venues, read from JSON and usable as a leaflet entry
 * and a likeable item. The serialized "venues" key fills venueOfferLinks, while the transient
 * venues list starts empty. onDeserialized hands the object to BaseEntityKt.resolveBackLinks.
 * Image URLs combine the transient serverUrl with relativeImageUrl, and isActive() checks the
 * current time against the parsed activeFrom and activeUntil dates.
 */
package com.brinovo.android.backspin.common.model.venue;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.ModelHelperKt;
import com.brinovo.android.backspin.common.model.leaflet.LeafletEntry;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.network.gson.OnGsonDeserialization;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.StringUtil;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class represents an offer from a {@link Venue}.
 */
public class VenueOffer extends ScopeModel implements LeafletEntry, Likeable, OnGsonDeserialization {
    /**
     * These property name constants equal the serialized field names. TYPE_EVENT and TYPE_OFFER
     * are instead the values that isEvent() and isSellingOffer() compare offerType against.
     */
    public static final String ActiveFrom = "activeFrom";
    public static final String ActiveUntil = "activeUntil";
    public static final String Description = "description";
    public static final String Name = "name";
    public static final String OfferType = "offerType";
    public static final String RelativeImageUrl = "relativeImageUrl";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_OFFER = "sellingOffer";
    public static final String Url = "url";
    public static final String Venues = "venues";
    private String activeFrom;
    private String activeUntil;
    private String description;
    /**
     * Transient and not filled by Gson. It starts as an empty list, and getVenues() returns it
     * directly, so callers share it and can modify it.
     */
    protected transient List<Venue> venues = new ArrayList<>();
    @SerializedName("venues")
    private Collection<VenueOfferLink> venueOfferLinks = new ArrayList<>();
    private String name;
    private String offerType;
    private String relativeImageUrl;
    /**
     * Transient, so Gson does not fill it; the constructor that takes serverUrl sets it.
     */
    private transient String serverUrl;
    private String url;

    public VenueOffer() {
        super();
    }

    public VenueOffer(
            String serverUrl,
            int id,
            int scopeId,
            String modifiedAt,
            String name,
            String description,
            String offerType,
            String relativeImageUrl,
            String activeFrom,
            String activeUntil,
            String url,
            Collection<VenueOfferLink> venueOfferLinks,
            Map<String, String> customFields) {
        // Delegates to the no-arg constructor, which runs super() and the field initialisers.
        // venueOfferLinks is then replaced by the passed collection itself, not a copy.
        this();

        this.serverUrl = serverUrl;
        this.id = id;
        setScopeId(scopeId);
        this.modifiedAt = modifiedAt;
        this.name = name;
        this.description = description;
        this.offerType = offerType;
        this.relativeImageUrl = relativeImageUrl;
        this.activeFrom = activeFrom;
        this.activeUntil = activeUntil;
        this.url = url;
        this.venueOfferLinks = venueOfferLinks;
        // Copies each entry into the inherited customFields map rather than replacing the map; the
        // customFields argument must not be null, or entrySet() throws.
        for (Map.Entry<String, String> entry : customFields.entrySet()) {
            this.customFields.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @return url of the leaflet image as a jpeg
     */
    @Nullable
    public String buildImageUrlJpg(final int minPixel) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, minPixel, "jpg");
    }

    /**
     * @return url of the leaflet image as a png
     */
    @Nullable
    public String buildImageUrlPng(final int minPixel) {
        return ModelHelperKt.buildImageUrl(serverUrl, relativeImageUrl, minPixel, "png");
    }

    public String getActiveFrom() {
        return activeFrom;
    }

    public String getActiveUntil() {
        return activeUntil;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getUrl() {
        return url;
    }

    public Collection<VenueOfferLink> getVenueOfferLinks() {
        return venueOfferLinks;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    /**
     * Tests relativeImageUrl alone; a blank value gives false even when serverUrl is set.
     */
    public boolean hasImage() {
        return !StringUtil.isBlank(relativeImageUrl);
    }

    public boolean isActive() {
        // Both bounds come from DateUtil.parseLocalDate on the stored strings. The check uses the
        // device clock through System.currentTimeMillis(), so the result can change between calls.
        final Date activeFrom = DateUtil.parseLocalDate(getActiveFrom());
        final Date activeUntil = DateUtil.parseLocalDate(getActiveUntil());

        return DateUtil.isWithinRange(System.currentTimeMillis(), activeFrom, activeUntil);
    }

    public boolean isEvent() {
        return TYPE_EVENT.equals(getOfferType());
    }

    public boolean isSellingOffer() {
        return TYPE_OFFER.equals(getOfferType());
    }

    @Override
    public void onDeserialized() {
        // Passes this offer to BaseEntityKt.resolveBackLinks as its post-deserialization step.
        BaseEntityKt.resolveBackLinks(this);
    }

    @Override
    public String toString() {
        // Example: an offer of type "sellingOffer" named "Lunch" prints as "type: sellingOffer;
        // name: Lunch".
        return "type: " + getOfferType() + "; name: " + name;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
}

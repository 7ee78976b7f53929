package com.brinovo.android.backspin.common.model.leaflet;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents the model for a leaflet that will be used to upload it to backspin.
 */
public class OfferLeafletUpload {

    @SerializedName("venueOffers")
    private Collection<Link> mLinks = new LinkedList<>();

    /**
     * Creates an instance of OfferLeafletUpload
     *
     * @param offerIds a {@link List} of offers identifiers saved in the leaflet
     */
    public OfferLeafletUpload(List<Integer> offerIds) {
        // Order and duplicates are kept. A null list, or a null element during unboxing, throws
        // NullPointerException.
        for (int id : offerIds) {
            mLinks.add(new Link(id));
        }
    }

    /**
     * Static nested class, so a Link can be built without an enclosing upload.
     */
    public static class Link {

        @SerializedName("id")
        private String mId;

        /**
         * Creates an instance of {@link Link}
         *
         * @param id the offer identifier
         */
        public Link(int id) {
            // The id is stored as text, for example 42 becomes "42", unlike the int id in the
            // download model.
            mId = String.valueOf(id);
        }
    }
}

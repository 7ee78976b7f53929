package com.brinovo.android.backspin.common.model.leaflet;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * This class represents the model for a leaflet received from download.
 */
public class OfferLeafletDownload extends ScopeModel {

    /**
     * No default value, so getLinks returns null until the field is populated.
     */
    @SerializedName("venueOffers")
    private Collection<Link> mLinks;

    /**
     * @return the {@link Collection} of {@link Link}s which represents an offer descriptor for the leaflet
     */
    public Collection<Link> getLinks() {
        return mLinks;
    }

    /**
     * Link is an inner (non-static) class, so each instance is bound to an enclosing
     * OfferLeafletDownload.
     */
    public class Link {

        @SerializedName("id")
        private int mId;

        /**
         * @return the identifier of the offer
         */
        public int getId() {
            return mId;
        }
    }
}

/*
 * Groups a leaflet's venue offer links. venueOffers has no default, so it must be supplied.
 */
package com.brinovo.android.backspin.data.entities

data class OfferLeafletEntity(
    @JvmField val venueOffers: List<LinkEntity>
)

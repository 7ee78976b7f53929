package com.brinovo.android.backspin.data.entities

/**
 * Every part defaults to null, so an instance may carry any subset of these collections.
 */
data class RootScopeData(
    var beacons: Beacons? = null,
    var levels: Levels? = null,
    var navigationGraphDTOs: NavigationGraphs? = null,
    var notificationConfigs: NotificationConfigs? = null,
    var venues: Venues? = null,
    var venueOffers: VenueOffers? = null,
    var venueCategories: VenueCategories? = null
)

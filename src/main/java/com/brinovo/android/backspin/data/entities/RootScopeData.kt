/*
 * Groups one scope's optional data sections (beacons, levels, navigation graphs, notification
 * configs, venues, offers, categories).
 */
package com.brinovo.android.backspin.data.entities

/**
 * Every field defaults to null, so a section that was never set stays null rather than empty.
 */
data class RootScopeData(
    @JvmField var beacons: Beacons? = null,
    @JvmField var levels: Levels? = null,
    @JvmField var navigationGraphDTOs: NavigationGraphs? = null,
    @JvmField var notificationConfigs: NotificationConfigs? = null,
    @JvmField var venues: Venues? = null,
    @JvmField var venueOffers: VenueOffers? = null,
    @JvmField var venueCategories: VenueCategories? = null
)

/*
 * Lists the seven top-level members of venue data, pairing each JSON key with the model class
 * loaded for it. The declaration order sets the order of values(), and the helper lists in
 * RootVenueMembersKt keep that order.
 */
package com.brinovo.android.backspin.common.config;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;

public enum RootVenueMembers {
  BEACONS("beacons", Beacon.class),
  LEVELS("levels", Level.class),
  VENUE_CATEGORIES("venueCategories", VenueCategory.class),
  VENUES("venues", Venue.class),
  OFFERS("offers", VenueOffer.class),
  NOTIFICATIONS("notifications", NotificationConfig.class),
  NAVIGATION_GRAPH("navigationGraph", NavigationGraph.class);

  private final String jsonName;
  /**
   * getMemberClass exposes this class to findIgnoredMembers, which tests it against the loading
   * config's included classes.
   */
  private final Class<?> memberClass;

  public final Class<?> getMemberClass() {
    return this.memberClass;
  }

  private RootVenueMembers(String jsonName, Class<?> memberClass) {
    this.jsonName = jsonName;
    this.memberClass = memberClass;
  }
}

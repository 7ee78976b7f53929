/*
 * Walks five kinds of model graph and gives each child object a reference back to its owner, so
 * code holding a child can reach its parent later. Each public overload takes one root: a
 * notification config, a navigation graph, a venue, an account profile or a venue offer. It
 * descends from that root level by level, setting parents top-down. The navigation overload also
 * copies each region's scope id onto that region's barriers, navigation points and neighbour
 * details. Child collections that are iterated without a null check must be non-null, or the loop
 * throws a NullPointerException.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.model.account.AccountProfile;
import com.brinovo.android.backspin.common.model.account.ProfileDomain;
import com.brinovo.android.backspin.common.model.account.ProfileDomainValue;
import com.brinovo.android.backspin.common.model.account.ProfileFieldDefinition;
import com.brinovo.android.backspin.common.model.account.ProfileFreeTextValue;
import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.BarrierPoint;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPoint;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.navigation.RegionNeighbourLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigBeaconLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueOfferLink;
import com.brinovo.android.backspin.common.model.notification.NotificationLocation;
import com.brinovo.android.backspin.common.model.notification.NotificationLocationGeoPoint;
import com.brinovo.android.backspin.common.model.venue.TypedGeoPoint;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategoryLink;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.model.venue.VenueOfferLink;
import com.brinovo.android.backspin.common.model.venue.VenueOpeningTime;
import com.brinovo.android.backspin.common.model.venue.VenueTimeRange;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class BaseEntityKt {
    /**
     * Links the config to its beacon links, venue links, optional offer link and locations, and
     * links each location to its polygon points.
     */
    public static final void resolveBackLinks(NotificationConfig notificationConfig) {
        // A null receiver throws here, before any child is modified.
        Intrinsics.checkNotNullParameter(notificationConfig, "$this$resolveBackLinks");

        for (NotificationConfigBeaconLink link : notificationConfig.getBeaconLinks()) {
            // A null entry in the beacon-link collection fails here by name instead of as a bare
            // NullPointerException from setParent.
            Intrinsics.checkNotNullExpressionValue(link, "link");
            link.setParent(notificationConfig);
        }

        for (NotificationConfigVenueLink link : notificationConfig.getVenueLinks()) {
            link.setParent(notificationConfig);
        }

        // The offer link is optional: when it is null, nothing is linked and nothing throws.
        if (notificationConfig.getOfferLink() != null) {
            NotificationConfigVenueOfferLink offerLink = notificationConfig.getOfferLink();
            Intrinsics.checkNotNullExpressionValue(offerLink, "offerLink");
            offerLink.setParent(notificationConfig);
        }

        for (NotificationLocation location : notificationConfig.getLocations()) {
            location.setParent(notificationConfig);
            // Polygon points get the location as parent, not the config, so the chain is point to
            // location to config.
            for (NotificationLocationGeoPoint geoPoint : location.getPolygon()) {
                geoPoint.setParent(location);
            }
        }

    }

    /**
     * For every region, sets the graph as parent and links the region's level link, barriers with
     * their points, navigation points with their neighbour details, and region neighbour links.
     */
    public static final void resolveBackLinks(NavigationGraph navigationGraph) {
        Intrinsics.checkNotNullParameter(navigationGraph, "$this$resolveBackLinks");
        Collection<Region> regions = navigationGraph.getRegions();

        for (Region region : regions) {
            region.setParentNavigationGraph(navigationGraph);
            // The level link is dereferenced directly, so every region must have one.
            region.getLevelLink().setParent(region);

            Collection<Barrier> barriers = region.getBarriers();
            for (Barrier barrier : barriers) {
                // Barriers, navigation points and neighbour details all take the region's scope
                // id. For example, for a region with scope 7, each of those nodes under it ends up
                // with scope 7. Barrier points get only a parent, not a scope id.
                barrier.setScopeId(region.getScopeId());
                barrier.setParentRegion(region);
                Collection<BarrierPoint> barrierPoints = barrier.getBarrierPoints();
                for (BarrierPoint barrierPoint : barrierPoints) {
                    barrierPoint.setParentBarrier(barrier);
                }
            }

            Collection<NavigationPoint> navigationPoints = region.getNavigationPoints();
            for (NavigationPoint navigationPoint : navigationPoints) {
                navigationPoint.setScopeId(region.getScopeId());
                navigationPoint.setParentRegion(region);
                Collection<NavigationPointNeighbourDetail> detailedNeighbours = navigationPoint.getDetailedNeighbours();
                for (NavigationPointNeighbourDetail neighbourDetail : detailedNeighbours) {
                    neighbourDetail.setScopeId(region.getScopeId());
                    neighbourDetail.setParent(navigationPoint);
                    // The neighbour object is parented to its detail entry, not to the navigation
                    // point that owns the detail.
                    neighbourDetail.getNeighbour().setParent(neighbourDetail);
                }
            }

            Collection<RegionNeighbourLink> neighbours = region.getNeighbours();
            for (RegionNeighbourLink neighbourLink : neighbours) {
                neighbourLink.setParent(region);
            }
        }
    }

    /**
     * Links each venue location, its optional centre point, its geo points and typed geo points
     * back to the location, and links category links and opening times with their time ranges back
     * up the tree.
     */
    public static final void resolveBackLinks(Venue venue) {
        Intrinsics.checkNotNullParameter(venue, "$this$resolveBackLinks");
        Collection<VenueLocation> venueLocations = venue.getVenueLocations();

        for (VenueLocation venueLocation : venueLocations) {
            venueLocation.setParentVenue(venue);
            VenueLocationGeoPoint venueLocationGeoPoint = venueLocation.getCenter();
            // The centre point is optional; a location without one is still processed normally.
            if (venueLocationGeoPoint != null) {
                venueLocationGeoPoint.setParentVenueLocation(venueLocation);
            }

            Collection<VenueLocationGeoPoint> geoPoints = venueLocation.getGeoPoints();
            for (VenueLocationGeoPoint it : geoPoints) {
                it.setParentVenueLocation(venueLocation);
            }

            Collection<TypedGeoPoint> typedGeoPoints = venueLocation.getTypedGeoPoints();
            for (TypedGeoPoint typedGeoPoint : typedGeoPoints) {
                typedGeoPoint.setParentVenueLocation(venueLocation);
                VenueLocationGeoPoint geoPoint = typedGeoPoint.getGeoPoint();
                // The inner geo point is parented to the venue location, not to the typed point,
                // so it is reached the same way as a plain geo point; getGeoPoint is not
                // null-checked.
                geoPoint.setParentVenueLocation(venueLocation);
            }
        }

        Collection<VenueCategoryLink> venueCategoryLinks = venue.getVenueCategoryLinks();
        for (VenueCategoryLink it : venueCategoryLinks) {
            it.setParent(venue);
        }

        // Opening times get the venue as parent, then each time range gets its opening time,
        // giving two levels.
        Collection<VenueOpeningTime> openingTimes = venue.getOpeningTimes();
        for (VenueOpeningTime openingTime : openingTimes) {
            openingTime.setParentVenue(venue);
            Collection<VenueTimeRange> timeRanges = openingTime.getTimeRanges();
            for (VenueTimeRange timeRange : timeRanges) {
                timeRange.setParentVenueOpeningTime(openingTime);
            }
        }

    }

    /**
     * For each profile field, sets the profile as parent and links the domain values and the
     * field-input values. Domain values and range endpoints point to the field's domain, while
     * input value lists and free-text values point to the field input.
     */
    public static final void resolveBackLinks(AccountProfile accountProfile) {
        Intrinsics.checkNotNullParameter(accountProfile, "$this$resolveBackLinks");
        Collection<ProfileFieldDefinition> profileFieldDefinitions = accountProfile.getProfileFieldDefinitions();

        for (ProfileFieldDefinition field : profileFieldDefinitions) {
            field.setParentAccountProfile(accountProfile);
            // The domain is used without a null check, so every field must have one.
            ProfileDomain domain = field.getDomain();
            Collection<ProfileDomainValue> domainValues = domain.getDomainValues();
            for (ProfileDomainValue value : domainValues) {
                value.setParentDomain(field.getDomain());
            }

            ProfileDomainValue domainRange = field.getFieldInput().getDomainRangeFrom();
            // Both range endpoints are optional and are skipped when null; the variable is reused
            // for the upper bound below.
            if (domainRange != null) {
                domainRange.setParentDomain(field.getDomain());
            }

            domainRange = field.getFieldInput().getDomainRangeTo();
            if (domainRange != null) {
                domainRange.setParentDomain(field.getDomain());
            }

            Collection<ProfileDomainValue> inputDomainValues = field.getFieldInput().getDomainValues();
            // The field input's own value lists may be null, unlike the domain's value collection,
            // which is iterated unchecked.
            if (inputDomainValues != null) {
                for (ProfileDomainValue it : inputDomainValues) {
                    it.setParentFieldInput(field.getFieldInput());
                }
            }

            ProfileFreeTextValue freeTextRange = field.getFieldInput().getFreeTextRangeFrom();
            if (freeTextRange != null) {
                freeTextRange.setParentFieldInput(field.getFieldInput());
            }

            freeTextRange = field.getFieldInput().getFreeTextRangeTo();
            if (freeTextRange != null) {
                freeTextRange.setParentFieldInput(field.getFieldInput());
            }

            Collection<ProfileFreeTextValue> freeTextValues = field.getFieldInput().getFreeTextValues();
            if (freeTextValues != null) {
                for (ProfileFreeTextValue it : freeTextValues) {
                    it.setParentFieldInput(field.getFieldInput());
                }
            }
        }
    }

    /**
     * Sets the offer as parent of each of its offer links; a null link entry fails at the named
     * check.
     */
    public static final void resolveBackLinks(VenueOffer venueOffer) {
        Intrinsics.checkNotNullParameter(venueOffer, "$this$resolveBackLinks");

        for (VenueOfferLink link : venueOffer.getVenueOfferLinks()) {
            Intrinsics.checkNotNullExpressionValue(link, "link");
            link.setParent(venueOffer);
        }

    }
}

/*
 * Converts data-layer entity objects (the data.entities types) into the app's common model objects
 * through static functions. The to* functions take a wrapper such as Beacons or Venues, walk its
 * iterable and hand each element to a per-entity map function. That function copies scalar fields
 * and maps nested children in turn: regions into barriers and navigation points, venues into
 * opening times and locations. References to other records are not turned into objects here; each
 * becomes a link object holding the target id as text, a fixed type name and a scope id.
 * Navigation graphs, notification configs, venues and offers get BaseEntityKt.resolveBackLinks
 * only after their children and links are attached. The maps whose records carry relative image,
 * logo or tile paths also take a serverUrl and hand it to the model constructor.
 */
package com.brinovo.android.backspin.api.utils;

import android.annotation.SuppressLint;

import com.brinovo.android.backspin.common.model.BaseEntityKt;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2Key;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.BarrierPoint;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.LevelPlan;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPoint;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetailLink;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourLink;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.navigation.RegionLevelLink;
import com.brinovo.android.backspin.common.model.navigation.RegionNeighbourLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigBeaconLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueLink;
import com.brinovo.android.backspin.common.model.notification.NotificationConfigVenueOfferLink;
import com.brinovo.android.backspin.common.model.notification.NotificationLocationGeoPoint;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.model.venue.TypedGeoPoint;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueCategory;
import com.brinovo.android.backspin.common.model.venue.VenueCategoryLink;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.model.venue.VenueOfferLink;
import com.brinovo.android.backspin.common.model.venue.VenueOpeningTime;
import com.brinovo.android.backspin.common.model.venue.VenueTimeRange;
import com.brinovo.android.backspin.data.entities.BeaconEntity;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.entities.DetailedNeighbour;
import com.brinovo.android.backspin.data.entities.GeoPoint;
import com.brinovo.android.backspin.data.entities.LevelEntity;
import com.brinovo.android.backspin.data.entities.LevelPlanEntity;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.LinkEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphEntity;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.entities.NavigationRegion;
import com.brinovo.android.backspin.data.entities.NotificationConfigEntity;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.entities.NotificationLocation;
import com.brinovo.android.backspin.data.entities.RootVenueEntity;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.entities.VenueCategories;
import com.brinovo.android.backspin.data.entities.VenueCategoryEntity;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.entities.VenueLocationEntity;
import com.brinovo.android.backspin.data.entities.VenueOfferEntity;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.entities.VenueOpeningTimeEntity;
import com.brinovo.android.backspin.data.entities.VenueTimeRangeEntity;
import com.brinovo.android.backspin.data.entities.Venues;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields, so its functions share no state and can be called in any order.
 */
public final class EntityModelMappingKt {
    /**
     * Copies the barrier's id, timestamp, type and strength and rebuilds its point list in source
     * order, each point keeping its own id and modifiedAt; an empty point iterable gives a Barrier
     * with an empty list.
     */
    public static final Barrier mapBarrier(com.brinovo.android.backspin.data.entities.Barrier source) {
        int id = source.id;
        String modifiedAt = source.modifiedAt;
        String barrierType = source.barrierType;
        int strength = source.strength;
        Iterable<com.brinovo.android.backspin.data.entities.BarrierPoint> barrierPoints = source.barrierPoints;
        // collectionSizeOrDefault returns the size when the iterable is a Collection and 10
        // otherwise, so 3 points presize the list to 3 and a plain Iterable to 10; it is only a
        // capacity hint and the list still grows past it.
        List<BarrierPoint> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(barrierPoints, 10));
        for (com.brinovo.android.backspin.data.entities.BarrierPoint point : barrierPoints) {
            points.add(new BarrierPoint(point.id, point.modifiedAt, point.latitude, point.longitude));
        }
        return new Barrier(id, modifiedAt, barrierType, strength, points);
    }

    /**
     * The lint WrongConstant check is suppressed for the setter calls below, which copy every
     * beacon field one to one, including the crypto and navigation values, without conversion.
     */
    @SuppressLint("WrongConstant")
    public static final Beacon mapBeacon(BeaconEntity source) {
        Beacon beacon = new Beacon();
        beacon.setId(source.id);
        beacon.setModifiedAt(source.modifiedAt);
        beacon.setScopeId(source.scopeId);
        beacon.setLevelNumber(source.levelNumber);
        beacon.setMajor(source.major);
        beacon.setMinor(source.minor);
        beacon.setName(source.name);
        beacon.setUuid(source.uuid);
        beacon.setLatitude(source.latitude);
        beacon.setLongitude(source.longitude);
        beacon.setTxPower(source.txPower);
        beacon.setCrypto(source.crypto);
        beacon.setNavigation(source.navigation);
        return beacon;
    }

    /**
     * Builds a Region by filling the collections it exposes rather than passing lists to a
     * constructor: barriers go through mapBarrier, navigation points through mapNavigationPoint,
     * and neighbour regions become id links. Back links are not resolved here; mapNavigationGraph
     * does that once all regions are attached to the graph.
     */
    public static final Region mapNavigationRegion(NavigationRegion source) {
        Region region = new Region();
        region.setId(source.id);
        region.setScopeId(source.scopeId);
        region.setModifiedAt(source.modifiedAt);
        region.setName(source.name);
        // The level is kept only as a link made of its numeric id as text, the type "Level" and
        // the region's scope, e.g. level id 5 in scope 2 gives ("5", "Level", 2); source.level
        // must be non-null because its id is read without a check.
        region.setLevelLink(new RegionLevelLink(String.valueOf(source.level.id), "Level", source.scopeId));
        region.setNorthEastLatitude(source.northEastLatitude);
        region.setNorthEastLongitude(source.northEastLongitude);
        region.setSouthWestLatitude(source.southWestLatitude);
        region.setSouthWestLongitude(source.southWestLongitude);
        Iterable<com.brinovo.android.backspin.data.entities.Barrier> barriers = source.barriers;
        // Mapped barriers are appended to the collection the region returns, in source order.
        Collection<Barrier> regionBarriers = region.getBarriers();
        for (com.brinovo.android.backspin.data.entities.Barrier barrier : barriers) {
            regionBarriers.add(mapBarrier(barrier));
        }
        Iterable<com.brinovo.android.backspin.data.entities.NavigationPoint> navigationPoints = source.navigationPoints;
        Collection<NavigationPoint> regionNavigationPoints = region.getNavigationPoints();
        for (com.brinovo.android.backspin.data.entities.NavigationPoint point : navigationPoints) {
            // Each point's own neighbour links and detailed neighbours are built inside
            // mapNavigationPoint.
            regionNavigationPoints.add(mapNavigationPoint(point));
        }
        Iterable<LinkEntity> neighbours = source.neighbours;
        Collection<RegionNeighbourLink> regionNeighbours = region.getNeighbours();
        for (LinkEntity neighbour : neighbours) {
            // Neighbour regions are referenced with type "Region" and the scope of the region
            // being mapped, not any scope of the neighbour itself.
            regionNeighbours.add(new RegionNeighbourLink(String.valueOf(neighbour.id), "Region", source.scopeId));
        }
        return region;
    }

    /**
     * Copies only index and key; the parent is left unset here because the container does not
     * exist yet, and mapCryptoV2KeyContainer assigns it afterwards.
     */
    private static final CryptoV2Key mapCryptoV2Key(com.brinovo.android.backspin.data.entities.CryptoV2Key source) {
        CryptoV2Key cryptoV2Key = new CryptoV2Key();
        cryptoV2Key.setIndex(source.index);
        cryptoV2Key.setKey(source.key);
        return cryptoV2Key;
    }

    /**
     * Copies divisor and offset, maps the keys in source order, attaches them to the container and
     * then points each key back at it.
     */
    public static final CryptoV2KeyContainer mapCryptoV2KeyContainer(CryptoV2KeyContainerEntity source) {
        CryptoV2KeyContainer container = new CryptoV2KeyContainer();
        container.setDivisor(source.divisor);
        container.setOffset(source.offset);
        Iterable<com.brinovo.android.backspin.data.entities.CryptoV2Key> keys = source.keys;
        List<CryptoV2Key> mappedKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        for (com.brinovo.android.backspin.data.entities.CryptoV2Key key : keys) {
            mappedKeys.add(mapCryptoV2Key(key));
        }
        container.setKeys(mappedKeys);
        // Parent assignment comes after setKeys so that it runs over the keys as the container
        // holds them, making each key reachable from the container refer back to that same
        // container.
        for (CryptoV2Key key : container.getKeys()) {
            key.setParent(container);
        }
        return container;
    }

    /**
     * A level entity whose levelPlanDTO is null maps to a Level with a null plan instead of
     * failing, and serverUrl is used only when a plan exists.
     */
    public static final Level mapLevel(LevelEntity source, String serverUrl) {
        return new Level(
                source.id,
                source.scopeId,
                source.modifiedAt,
                source.levelNumber,
                source.levelPlanDTO != null ? mapLevelPlan(source.levelPlanDTO, serverUrl) : null,
                source.levelName,
                source.levelDescription
        );
    }

    /**
     * Hands serverUrl to the model together with the relative image and tile URLs and the tile
     * zoom range min and max; rotation and corner coordinates are copied unchanged.
     */
    public static final LevelPlan mapLevelPlan(LevelPlanEntity source, String serverUrl) {
        return new LevelPlan(serverUrl, source.id, source.modifiedAt, source.rotationInDegrees, source.northEastLatitude, source.northEastLongitude, source.southWestLatitude, source.southWestLongitude, source.relativeImageUrl, source.relativeTilesUrl, source.tilesZoomRangeMin, source.tilesZoomRangeMax);
    }

    /**
     * Maps every region (and through it barriers, points and neighbour links), adds them to the
     * graph, and resolves back links on the finished graph.
     */
    public static final NavigationGraph mapNavigationGraph(NavigationGraphEntity source) {
        NavigationGraph graph = new NavigationGraph();
        graph.setId(source.id);
        graph.setScopeId(source.scopeId);
        graph.setModifiedAt(source.modifiedAt);
        Collection<Region> graphRegions = graph.getRegions();
        Iterable<NavigationRegion> regions = source.regions;
        // Regions are mapped into a temporary list first, so the graph's collection receives only
        // fully built regions in a single addAll.
        List<Region> mappedRegions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(regions, 10));
        for (NavigationRegion region : regions) {
            mappedRegions.add(mapNavigationRegion(region));
        }
        graphRegions.addAll(mappedRegions);
        // Called only after every region with its nested points and links is attached, so the
        // graph it receives is complete.
        BaseEntityKt.resolveBackLinks(graph);
        return graph;
    }

    /**
     * Copies id, scope, timestamp and coordinates, then appends plain neighbour links and detailed
     * neighbour records to the collections the point exposes.
     */
    public static final NavigationPoint mapNavigationPoint(com.brinovo.android.backspin.data.entities.NavigationPoint source) {
        NavigationPoint point = new NavigationPoint();
        point.setId(source.id);
        point.setScopeId(source.scopeId);
        point.setModifiedAt(source.modifiedAt);
        point.setLatitude(source.latitude);
        point.setLongitude(source.longitude);
        Iterable<LinkEntity> neighbours = source.neighbours;
        Collection<NavigationPointNeighbourLink> neighbourLinks = point.getNeighbourLinks();
        for (LinkEntity neighbour : neighbours) {
            // Scope is read back through point.getScopeId(), so this depends on setScopeId above
            // having run first; neighbour id 42 in scope 7 gives ("42", "NavigationPoint", 7).
            neighbourLinks.add(new NavigationPointNeighbourLink(String.valueOf(neighbour.id), "NavigationPoint", point.getScopeId()));
        }
        Iterable<DetailedNeighbour> detailedNeighbours = source.detailedNeighbours;
        Collection<NavigationPointNeighbourDetail> neighbourDetails = point.getDetailedNeighbours();
        for (DetailedNeighbour neighbour : detailedNeighbours) {
            // Detailed neighbours receive the point's scope explicitly because
            // mapDetailedNeighbour takes no point to read it from.
            neighbourDetails.add(mapDetailedNeighbour(neighbour, point.getScopeId()));
        }
        return point;
    }

    /**
     * Copies type, distance, weight and barrier-free flag and wraps the neighbour's id in a
     * "NavigationPoint" link; the scopeId argument is used for both the detail and its link, and
     * source.neighbour must be non-null since its id is read unchecked.
     */
    public static final NavigationPointNeighbourDetail mapDetailedNeighbour(DetailedNeighbour source, int scopeId) {
        return new NavigationPointNeighbourDetail(source.id, scopeId, source.neighbourType, source.distance, source.weight, source.barrierFree, new NavigationPointNeighbourDetailLink(String.valueOf(source.neighbour.id), "NavigationPoint", scopeId));
    }

    /**
     * Copies the scalar fields into locals, turns beacons, venues and the offer into links, maps
     * each location, builds the config from all of them and then resolves its back links.
     */
    public static final NotificationConfig mapNotificationConfig(NotificationConfigEntity source) {
        int id = source.id;
        int scopeId = source.scopeId;
        String modifiedAt = source.modifiedAt;
        String title = source.title;
        String message = source.message;
        String activeFrom = source.activeFrom;
        String activeUntil = source.activeUntil;
        String dayTimeFrom = source.dayTimeFrom;
        String dayTimeUntil = source.dayTimeUntil;
        String notificationType = source.notificationType;
        String rangeType = source.rangeType;
        int maxNotificationsNumber = source.maxNotificationsNumber;
        boolean infiniteNotifications = source.infiniteNotifications;
        int dwellTimeInMinutes = source.dwellTimeInMinutes;
        int duration = source.duration;
        String targetDeviceOs = source.targetDeviceOs;
        String triggerType = source.triggerType;
        Iterable<LinkEntity> beacons = source.beacons;
        // Each beacon link is (id as text, "Beacon", config scope); an empty beacon iterable
        // yields an empty list, not null.
        List<NotificationConfigBeaconLink> beaconLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(beacons, 10));
        Iterator<LinkEntity> beaconIterator = beacons.iterator();
        while (beaconIterator.hasNext()) {
            LinkEntity linkEntity = beaconIterator.next();
            beaconLinks.add(new NotificationConfigBeaconLink(String.valueOf(linkEntity.id), "Beacon", source.scopeId));
        }
        Iterable<LinkEntity> venues = source.venues;
        List<NotificationConfigVenueLink> venueLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venues, 10));
        Iterator<LinkEntity> venueIterator = venues.iterator();
        while (venueIterator.hasNext()) {
            LinkEntity linkEntity = venueIterator.next();
            // Venue links follow the same shape with the type "Venue".
            venueLinks.add(new NotificationConfigVenueLink(String.valueOf(linkEntity.id), "Venue", source.scopeId));
        }
        // The offer is a single link, not a list, built from source.offer.id with type
        // "VenueOffer"; source.offer must be non-null because its id is read without a check.
        NotificationConfigVenueOfferLink notificationConfigVenueOfferLink = new NotificationConfigVenueOfferLink(String.valueOf(source.offer.id), "VenueOffer", source.scopeId);
        Iterable<NotificationLocation> locations = source.locations;
        List<com.brinovo.android.backspin.common.model.notification.NotificationLocation> mappedLocations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locations, 10));
        Iterator<NotificationLocation> locationIterator = locations.iterator();
        while (locationIterator.hasNext()) {
            NotificationLocation location = locationIterator.next();
            mappedLocations.add(mapNotificationLocation(location));
        }
        // customFields is handed from the entity to the model without any mapping.
        NotificationConfig notificationConfig = new NotificationConfig(id, scopeId, modifiedAt, title, message, activeFrom, activeUntil, dayTimeFrom, dayTimeUntil, notificationType, rangeType, maxNotificationsNumber, infiniteNotifications, dwellTimeInMinutes, duration, targetDeviceOs, triggerType, beaconLinks, venueLinks, notificationConfigVenueOfferLink, mappedLocations, source.customFields);
        // Runs after construction because the links and locations are only attached to the config
        // once the constructor has received them.
        BaseEntityKt.resolveBackLinks(notificationConfig);
        return notificationConfig;
    }

    /**
     * Rebuilds the polygon as NotificationLocationGeoPoint values in source order, copies the
     * level number, and maps the center as one more point, so source.center must be non-null.
     */
    public static final com.brinovo.android.backspin.common.model.notification.NotificationLocation mapNotificationLocation(NotificationLocation source) {
        int levelNumber = source.levelNumber;
        Iterable<GeoPoint> polygon = source.polygon;
        List<NotificationLocationGeoPoint> polygonPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygon, 10));
        for (GeoPoint point : polygon) {
            polygonPoints.add(new NotificationLocationGeoPoint(point.latitude, point.longitude));
        }
        return new com.brinovo.android.backspin.common.model.notification.NotificationLocation(levelNumber, polygonPoints, new NotificationLocationGeoPoint(source.center.latitude, source.center.longitude));
    }

    public static final RootVenue mapRootVenue(RootVenueEntity source, String serverUrl) {
        // Flat copy plus serverUrl; the root venue carries ownScopeId and no link objects, so no
        // back-link step follows.
        return new RootVenue(serverUrl, source.id, source.modifiedAt, source.name, source.description, source.venueType, source.ownScopeId, source.relativeImageUrl, source.relativeLogoUrl, source.customFields);
    }

    public static final TypedGeoPoint mapTypedGeoPoint(com.brinovo.android.backspin.data.entities.TypedGeoPoint source) {
        // Keeps the point category and converts the nested geo point into a VenueLocationGeoPoint,
        // so source.geoPoint must be non-null.
        return new TypedGeoPoint(source.pointCategory, new VenueLocationGeoPoint(source.geoPoint.latitude, source.geoPoint.longitude));
    }

    /**
     * Maps opening times and locations into nested model objects and categories into links,
     * constructs the Venue with serverUrl, and resolves back links on it.
     */
    public static final Venue toVenue(VenueEntity source, String serverUrl) {
        int id = source.id;
        String identity = source.identity;
        int scopeId = source.scopeId;
        String modifiedAt = source.modifiedAt;
        String name = source.name;
        String description = source.description;
        String venueType = source.venueType;
        String url = source.url;
        String relativeImageUrl = source.relativeImageUrl;
        String relativeLogoUrl = source.relativeLogoUrl;
        Iterable<VenueOpeningTimeEntity> openingTimes = source.openingTimes;
        // Opening times keep source order, each one with its day values and time ranges mapped by
        // mapVenueOpeningTime.
        List<VenueOpeningTime> mappedOpeningTimes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(openingTimes, 10));
        Iterator<VenueOpeningTimeEntity> openingTimeIterator = openingTimes.iterator();
        while (openingTimeIterator.hasNext()) {
            VenueOpeningTimeEntity openingTime = openingTimeIterator.next();
            mappedOpeningTimes.add(mapVenueOpeningTime(openingTime));
        }
        Iterable<VenueLocationEntity> venueLocations = source.venueLocations;
        List<VenueLocation> mappedLocations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venueLocations, 10));
        Iterator<VenueLocationEntity> locationIterator = venueLocations.iterator();
        while (locationIterator.hasNext()) {
            VenueLocationEntity location = locationIterator.next();
            mappedLocations.add(mapVenueLocation(location));
        }
        Iterable<LinkEntity> categories = source.categories;
        List<VenueCategoryLink> categoryLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
        Iterator<LinkEntity> categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            LinkEntity linkEntity = categoryIterator.next();
            // Category links use the type "VenueCategory" and the venue's own scope, e.g. category
            // 12 of a venue in scope 3 gives ("12", "VenueCategory", 3).
            categoryLinks.add(new VenueCategoryLink(String.valueOf(linkEntity.id), "VenueCategory", source.scopeId));
        }
        Venue venue = new Venue(serverUrl, id, identity, scopeId, modifiedAt, name, description, venueType, url, relativeImageUrl, relativeLogoUrl, mappedOpeningTimes, mappedLocations, categoryLinks, source.customFields);
        // Called after the constructor so the opening times, locations and category links it works
        // over are already attached to the venue.
        BaseEntityKt.resolveBackLinks(venue);
        return venue;
    }

    public static final VenueCategory mapVenueCategory(VenueCategoryEntity source, String serverUrl) {
        // Flat copy with serverUrl; a category has no nested records or links, so no back-link
        // step is needed.
        return new VenueCategory(serverUrl, source.id, source.scopeId, source.name, source.description, source.relativeImageUrl, source.relativeLogoUrl);
    }

    /**
     * Rebuilds the polygon as VenueLocationGeoPoint values in order and maps each typed point
     * through mapTypedGeoPoint; indoor flag, level number, name and description are copied as they
     * are.
     */
    public static final VenueLocation mapVenueLocation(VenueLocationEntity source) {
        int id = source.id;
        String modifiedAt = source.modifiedAt;
        int levelNumber = source.levelNumber;
        boolean indoor = source.indoor;
        String description = source.description;
        String name = source.name;
        Iterable<GeoPoint> polygon = source.polygon;
        List<VenueLocationGeoPoint> polygonPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygon, 10));
        for (GeoPoint point : polygon) {
            polygonPoints.add(new VenueLocationGeoPoint(point.latitude, point.longitude));
        }
        Iterable<com.brinovo.android.backspin.data.entities.TypedGeoPoint> typedGeoPoints = source.typedGeoPoints;
        List<TypedGeoPoint> mappedTypedGeoPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(typedGeoPoints, 10));
        for (com.brinovo.android.backspin.data.entities.TypedGeoPoint point : typedGeoPoints) {
            mappedTypedGeoPoints.add(mapTypedGeoPoint(point));
        }
        return new VenueLocation(id, modifiedAt, levelNumber, indoor, description, name, polygonPoints, mappedTypedGeoPoints);
    }

    /**
     * Turns the offer's venues into links, builds the VenueOffer with serverUrl and the
     * active-from and active-until values copied unchanged, then resolves its back links.
     */
    public static final VenueOffer toVenueOffer(VenueOfferEntity source, String serverUrl) {
        int id = source.id;
        int scopeId = source.scopeId;
        String modifiedAt = source.modifiedAt;
        String name = source.name;
        String description = source.description;
        String offerType = source.offerType;
        String relativeImageUrl = source.relativeImageUrl;
        String activeFrom = source.activeFrom;
        String activeUntil = source.activeUntil;
        String url = source.url;
        Iterable<LinkEntity> venues = source.venues;
        List<VenueOfferLink> venueLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venues, 10));
        Iterator<LinkEntity> venueIterator = venues.iterator();
        while (venueIterator.hasNext()) {
            LinkEntity linkEntity = venueIterator.next();
            // Offer venue links carry the type "Venue" and the offer's scope, the same shape as
            // the venue links built for notification configs.
            venueLinks.add(new VenueOfferLink(String.valueOf(linkEntity.id), "Venue", source.scopeId));
        }
        VenueOffer venueOffer = new VenueOffer(serverUrl, id, scopeId, modifiedAt, name, description, offerType, relativeImageUrl, activeFrom, activeUntil, url, venueLinks, source.customFields);
        // Runs once the venue links are inside the offer, matching the order used for venues and
        // notification configs.
        BaseEntityKt.resolveBackLinks(venueOffer);
        return venueOffer;
    }

    /**
     * Copies the seven weekday values one by one and appends each mapped time range to the
     * collection the opening time exposes, in source order.
     */
    public static final VenueOpeningTime mapVenueOpeningTime(VenueOpeningTimeEntity source) {
        VenueOpeningTime venueOpeningTime = new VenueOpeningTime();
        venueOpeningTime.setFriday(source.friday);
        venueOpeningTime.setMonday(source.monday);
        venueOpeningTime.setSaturday(source.saturday);
        venueOpeningTime.setSunday(source.sunday);
        venueOpeningTime.setThursday(source.thursday);
        venueOpeningTime.setTuesday(source.tuesday);
        venueOpeningTime.setWednesday(source.wednesday);
        Iterable<VenueTimeRangeEntity> timeRanges = source.timeRanges;
        Collection<VenueTimeRange> openingTimeRanges = venueOpeningTime.getTimeRanges();
        for (VenueTimeRangeEntity timeRange : timeRanges) {
            openingTimeRanges.add(mapVenueTimeRange(timeRange));
        }
        return venueOpeningTime;
    }

    /**
     * Copies start and end hour and minute without checking ranges or that the start precedes the
     * end, so 9:30 to 17:00 arrives as hourFrom 9, minuteFrom 30, hourUntil 17, minuteUntil 0.
     */
    public static final VenueTimeRange mapVenueTimeRange(VenueTimeRangeEntity source) {
        VenueTimeRange venueTimeRange = new VenueTimeRange();
        venueTimeRange.setHourFrom(source.hourFrom);
        venueTimeRange.setHourUntil(source.hourUntil);
        venueTimeRange.setMinuteFrom(source.minuteFrom);
        venueTimeRange.setMinuteUntil(source.minuteUntil);
        return venueTimeRange;
    }

    /**
     * Batch entry point: reads the wrapper's beacon list, presizes the result and maps each
     * element in order, so the output has one Beacon per entity and an empty input gives an empty
     * list.
     */
    public static final List<Beacon> toBeacons(Beacons source) {
        Iterable<BeaconEntity> beacons = source.beacons;
        List<Beacon> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(beacons, 10));
        for (BeaconEntity beacon : beacons) {
            result.add(mapBeacon(beacon));
        }
        return result;
    }

    /**
     * The same serverUrl is passed to every level and reaches only those levels that have a plan.
     */
    public static final List<Level> toLevels(Levels source, String serverUrl) {
        Iterable<LevelEntity> levels = source.levels;
        List<Level> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
        for (LevelEntity level : levels) {
            result.add(mapLevel(level, serverUrl));
        }
        return result;
    }

    /**
     * Each graph is mapped and back-link-resolved on its own, so links between graphs are not
     * resolved here.
     */
    public static final List<NavigationGraph> toNavigationGraphs(NavigationGraphs source) {
        Iterable<NavigationGraphEntity> navigationGraphs = source.navigationGraphs;
        List<NavigationGraph> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(navigationGraphs, 10));
        for (NavigationGraphEntity navigationGraph : navigationGraphs) {
            result.add(mapNavigationGraph(navigationGraph));
        }
        return result;
    }

    /**
     * Each config goes through mapNotificationConfig, so any config entity without an offer fails
     * the whole batch rather than being skipped.
     */
    public static final List<NotificationConfig> toNotificationConfigs(NotificationConfigs source) {
        Iterable<NotificationConfigEntity> notificationConfigs = source.notificationConfigs;
        List<NotificationConfig> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(notificationConfigs, 10));
        for (NotificationConfigEntity notificationConfig : notificationConfigs) {
            result.add(mapNotificationConfig(notificationConfig));
        }
        return result;
    }

    /**
     * Root venues are copied flat, with serverUrl shared across all of them.
     */
    public static final List<RootVenue> toRootVenues(RootVenues source, String serverUrl) {
        Iterable<RootVenueEntity> rootVenues = source.rootVenues;
        List<RootVenue> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rootVenues, 10));
        for (RootVenueEntity rootVenue : rootVenues) {
            result.add(mapRootVenue(rootVenue, serverUrl));
        }
        return result;
    }

    /**
     * Categories are mapped one to one in source order with the shared serverUrl.
     */
    public static final List<VenueCategory> toVenueCategories(VenueCategories source, String serverUrl) {
        Iterable<VenueCategoryEntity> venueCategories = source.venueCategories;
        List<VenueCategory> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venueCategories, 10));
        for (VenueCategoryEntity venueCategory : venueCategories) {
            result.add(mapVenueCategory(venueCategory, serverUrl));
        }
        return result;
    }

    /**
     * Each offer is mapped and resolved independently by toVenueOffer.
     */
    public static final List<VenueOffer> toVenueOffers(VenueOffers source, String serverUrl) {
        Iterable<VenueOfferEntity> venueOffers = source.venueOffers;
        List<VenueOffer> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venueOffers, 10));
        for (VenueOfferEntity venueOffer : venueOffers) {
            result.add(toVenueOffer(venueOffer, serverUrl));
        }
        return result;
    }

    /**
     * Each venue is mapped and resolved independently by toVenue, keeping the input order in the
     * result.
     */
    public static final List<Venue> toVenues(Venues source, String serverUrl) {
        Iterable<VenueEntity> venues = source.venues;
        List<Venue> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(venues, 10));
        for (VenueEntity venue : venues) {
            result.add(toVenue(venue, serverUrl));
        }
        return result;
    }
}

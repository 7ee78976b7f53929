package com.brinovo.android.backspin.assets.arthas;

import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.model.AssetPositionZoneLink;
import com.brinovo.android.backspin.assets.model.Zone;
import com.brinovo.android.backspin.assets.model.ZoneAlarm;
import com.brinovo.android.backspin.assets.model.ZoneAlarmZoneLink;
import com.brinovo.android.backspin.assets.model.ZoneAlert;
import com.brinovo.android.backspin.assets.model.ZoneAlertZoneLink;
import com.brinovo.android.backspin.assets.model.ZonePolygon;
import com.brinovo.android.backspin.assets.model.ZonePolygonCorner;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.entities.AssetLinkEntity;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.entities.AssetZonePolygonEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Static converters from stored entities to asset models. Each one builds the child collection
 * first, constructs the parent, then walks the parent's own collection to set each child's
 * back-reference. Children cannot point at a parent that does not exist yet.
 */
public final class arthas {
    
    public static final Asset toAsset(final AssetEntity $receiver) {
	Asset asset;
	// Scope id is always 0 here, and the nested position is also built with scope 0. A null
	// position stays null.
	asset = new Asset($receiver.id, 0, $receiver.modifiedAt, $receiver.name, $receiver.externalId, ($receiver.position != null ? toAssetPosition($receiver.position, 0) : null), $receiver.customFields);
	AssetPosition position = asset.getPosition();
	// setAsset copies the asset's id, scope and modified time into the position, so it must run
	// after the Asset is constructed. Until then the position has no id, and its equals and
	// hashCode give different results.
	if(position != null)
	    position.setAsset(asset);
	return asset;
    }
    
    public static final AssetPosition toAssetPosition(final AssetPositionEntity $receiver, final int assetScopeId) {
	Iterable<AssetLinkEntity> zones = $receiver.zones;
	// The Kotlin helper returns the size of a real Collection and 10 for anything else; it only
	// sizes the list. A null zones field throws here.
	Collection<AssetPositionZoneLink> zoneLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    // Every link is typed "Zone" and carries the scope passed in, not the position's own
	    // scope.
	    zoneLinks.add(new AssetPositionZoneLink(zoneIt.id, "Zone", assetScopeId));
	}
	AssetPosition assetPosition = new AssetPosition($receiver.objectType, $receiver.objectId, $receiver.latitude, $receiver.longitude, $receiver.levelNumber, $receiver.accuracy, $receiver.timestamp,
		zoneLinks);
	// Iterates the collection held by the position, which is the list built above, so the
	// back-references land on the stored links.
	Collection<AssetPositionZoneLink> linkCollection = assetPosition.getZoneLinks();
	for(AssetPositionZoneLink link : linkCollection) {
	    link.setParent(assetPosition);
	}
	return assetPosition;
    }
    
    public static final Zone toZone(final AssetZoneEntity $receiver) {
	Zone zone;
	Iterable<AssetZonePolygonEntity> polygonEntities = $receiver.polygons;
	Collection<ZonePolygon> zonePolygons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygonEntities, 10));
	for(AssetZonePolygonEntity polygonIt : polygonEntities) {
	    zonePolygons.add(arthas.toZonePolygon(polygonIt));
	}
	// Polygons are converted before the zone exists and get their zone afterwards.
	zone = new Zone($receiver.id, 0, $receiver.modifiedAt, $receiver.name, 
		zonePolygons);
	Collection<ZonePolygon> polygons = zone.getPolygons();
	for(ZonePolygon polygon : polygons) {
	    // setZone also copies the zone's id, scope and modified time into each polygon.
	    polygon.setZone(zone);
	}
	return zone;
    }
    
    public static final ZoneAlarm toZoneAlarm(final AssetZoneAlarmEntity $receiver) {
	ZoneAlarm alarm;
	Iterable<AssetLinkEntity> zones = $receiver.zones;
	Collection<ZoneAlarmZoneLink> alarmLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    // Alarm links always use scope 0.
	    alarmLinks.add(new ZoneAlarmZoneLink(zoneIt.id, "Zone", 0));
	}
	alarm = new ZoneAlarm(String.valueOf($receiver.id), 0, $receiver.modifiedAt, $receiver.assetId, $receiver.active, $receiver.trigger, 
		alarmLinks);
	Collection<ZoneAlarmZoneLink> zoneLinks = alarm.getZoneLinks();
	for(ZoneAlarmZoneLink link : zoneLinks) {
	    link.setParent(alarm);
	}
	return alarm;
    }
    
    public static final ZoneAlert toZoneAlert(final AssetZoneAlertEntity $receiver) {
	ZoneAlert alert;
	// Unlike toAsset, there is no null check here, so the entity's position must be set.
	AssetPosition position = arthas.toAssetPosition($receiver.position, 0);
	Iterable<AssetLinkEntity> zones = $receiver.zones;
	Collection<ZoneAlertZoneLink> alertLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    alertLinks.add(new ZoneAlertZoneLink(zoneIt.id, "Zone", 0));
	}
	alert = new ZoneAlert($receiver.assetId, $receiver.assetId, $receiver.timestamp, $receiver.trigger, position,
		alertLinks);
	Collection<ZoneAlertZoneLink> linkCollection = alert.getZoneLinks();
	for(ZoneAlertZoneLink link : linkCollection) {
	    link.setParent(alert);
	}
	return alert;
    }
    
    public static final ZonePolygon toZonePolygon(final AssetZonePolygonEntity $receiver) {
	ZonePolygon polygon;
	Iterable<? extends LatLng> corners = $receiver.corners;
	Collection<ZonePolygonCorner> polygonCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(corners, 10));
	for(LatLng cornerIt : corners) {
	    polygonCorners.add(new ZonePolygonCorner(cornerIt.getLatitude(), cornerIt.getLongitude()));
	}
	polygon = new ZonePolygon($receiver.levelNumber,
		polygonCorners);
	Collection<ZonePolygonCorner> cornerCollection = polygon.getCorners();
	for(ZonePolygonCorner corner : cornerCollection) {
	    corner.setZonePolygon(polygon);
	}
	return polygon;
    }
    
    public static final List<Zone> toZoneModels(final List<AssetZoneEntity> $receiver) {
	// Each list converter keeps input order and returns an empty list for empty input.
	ArrayList<Zone> zones = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($receiver, 10));
	for(AssetZoneEntity entity : $receiver) {
	    zones.add(toZone(entity));
	}
	return zones;
    }
    
    public static final List<ZoneAlert> toAlertModels(final List<AssetZoneAlertEntity> $receiver) {
	ArrayList<ZoneAlert> alerts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($receiver, 10));
	for(AssetZoneAlertEntity entity : $receiver) {
	    alerts.add(toZoneAlert(entity));
	}
	return alerts;
    }
    
    public static final List<Asset> toAssetModels(final List<AssetEntity> $receiver) {
	ArrayList<Asset> assets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($receiver, 10));
	for(AssetEntity entity : $receiver) {
	    assets.add(toAsset(entity));
	}
	return assets;
    }
    
    public static final List<ZoneAlarm> toAlarmModels(final List<AssetZoneAlarmEntity> $receiver) {
	ArrayList<ZoneAlarm> alarms = new ArrayList<>(CollectionsKt.collectionSizeOrDefault($receiver, 10));
	for(AssetZoneAlarmEntity entity : $receiver) {
	    alarms.add(toZoneAlarm(entity));
	}
	return alarms;
    }
}

/*
 * Converts stored asset, zone, alarm and alert entities into domain models, mapping nested
 * positions, polygons, corners and zone links along the way. Each single mapper builds the
 * children first, constructs the parent with them, and then walks the parent's child collection to
 * set back-references, because the children exist before their parent. The list mappers run the
 * single mappers in order. Scope ids are never read from the entities; zero is passed wherever one
 * is needed.
 */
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

public final class AssetMappers {
    
    /**
     * Builds the asset with scope id 0 and, if the entity has a position, the mapped position.
     * setAsset then copies the asset's id, scope id and modification time into the position and
     * retypes it AssetPosition, so it can only run after the asset exists. entity.customFields
     * must be non-null.
     */
    public static final Asset toAsset(final AssetEntity entity) {
	Asset asset;
	asset = new Asset(entity.id, 0, entity.modifiedAt, entity.name, entity.externalId, (entity.position != null ? toAssetPosition(entity.position, 0) : null), entity.customFields);
	AssetPosition position = asset.getPosition();
	if(position != null)
	    position.setAsset(asset);
	return asset;
    }
    
    public static final AssetPosition toAssetPosition(final AssetPositionEntity entity, final int assetScopeId) {
	Iterable<AssetLinkEntity> zones = entity.zones;
	// collectionSizeOrDefault gives the size when zones is a Collection and 10 otherwise. It only
	// sets the initial capacity, and every mapper here sizes its list this way.
	Collection<AssetPositionZoneLink> zoneLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    zoneLinks.add(new AssetPositionZoneLink(zoneIt.id, "Zone", assetScopeId));
	}
	AssetPosition assetPosition = new AssetPosition(entity.objectType, entity.objectId, entity.latitude, entity.longitude, entity.levelNumber, entity.accuracy, entity.timestamp,
		zoneLinks);
	// The position keeps the very collection it was given, so this loop reaches the links just
	// built.
	Collection<AssetPositionZoneLink> linkCollection = assetPosition.getZoneLinks();
	for(AssetPositionZoneLink link : linkCollection) {
	    link.setParent(assetPosition);
	}
	return assetPosition;
    }
    
    /**
     * Maps the polygons first and creates the zone with scope id 0. setZone then copies the zone's
     * id, scope id and modification time into each polygon, so a polygon has no id until this loop
     * reaches it.
     */
    public static final Zone toZone(final AssetZoneEntity entity) {
	Zone zone;
	Iterable<AssetZonePolygonEntity> polygonEntities = entity.polygons;
	Collection<ZonePolygon> zonePolygons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygonEntities, 10));
	for(AssetZonePolygonEntity polygonIt : polygonEntities) {
	    zonePolygons.add(AssetMappers.toZonePolygon(polygonIt));
	}
	zone = new Zone(entity.id, 0, entity.modifiedAt, entity.name, 
		zonePolygons);
	Collection<ZonePolygon> polygons = zone.getPolygons();
	for(ZonePolygon polygon : polygons) {
	    polygon.setZone(zone);
	}
	return zone;
    }
    
    public static final ZoneAlarm toZoneAlarm(final AssetZoneAlarmEntity entity) {
	ZoneAlarm alarm;
	Iterable<AssetLinkEntity> zones = entity.zones;
	Collection<ZoneAlarmZoneLink> alarmLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    alarmLinks.add(new ZoneAlarmZoneLink(zoneIt.id, "Zone", 0));
	}
	// The id is the string form of entity.id, and the alarm and its links all get scope id 0.
	alarm = new ZoneAlarm(String.valueOf(entity.id), 0, entity.modifiedAt, entity.assetId, entity.active, entity.trigger, 
		alarmLinks);
	Collection<ZoneAlarmZoneLink> zoneLinks = alarm.getZoneLinks();
	for(ZoneAlarmZoneLink link : zoneLinks) {
	    link.setParent(alarm);
	}
	return alarm;
    }
    
    public static final ZoneAlert toZoneAlert(final AssetZoneAlertEntity entity) {
	ZoneAlert alert;
	// entity.position must be non-null, since toAssetPosition reads its zones. No setAsset call
	// follows, so this position takes no id from an asset.
	AssetPosition position = AssetMappers.toAssetPosition(entity.position, 0);
	Iterable<AssetLinkEntity> zones = entity.zones;
	Collection<ZoneAlertZoneLink> alertLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zones, 10));
	for(AssetLinkEntity zoneIt : zones) {
	    alertLinks.add(new ZoneAlertZoneLink(zoneIt.id, "Zone", 0));
	}
	// entity.assetId fills both the alert id and its asset id.
	alert = new ZoneAlert(entity.assetId, entity.assetId, entity.timestamp, entity.trigger, position,
		alertLinks);
	Collection<ZoneAlertZoneLink> linkCollection = alert.getZoneLinks();
	for(ZoneAlertZoneLink link : linkCollection) {
	    link.setParent(alert);
	}
	return alert;
    }
    
    /**
     * Copies each corner's coordinates into a new ZonePolygonCorner. The polygon gets its id
     * later, when toZone passes it to setZone.
     */
    public static final ZonePolygon toZonePolygon(final AssetZonePolygonEntity entity) {
	ZonePolygon polygon;
	Iterable<? extends LatLng> corners = entity.corners;
	Collection<ZonePolygonCorner> polygonCorners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(corners, 10));
	for(LatLng cornerIt : corners) {
	    polygonCorners.add(new ZonePolygonCorner(cornerIt.getLatitude(), cornerIt.getLongitude()));
	}
	polygon = new ZonePolygon(entity.levelNumber,
		polygonCorners);
	Collection<ZonePolygonCorner> cornerCollection = polygon.getCorners();
	for(ZonePolygonCorner corner : cornerCollection) {
	    corner.setZonePolygon(polygon);
	}
	return polygon;
    }
    
    /**
     * Order is kept, and an empty list yields an empty ArrayList; a null list throws.
     */
    public static final List<Zone> toZoneModels(final List<AssetZoneEntity> entities) {
	ArrayList<Zone> zones = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
	for(AssetZoneEntity entity : entities) {
	    zones.add(toZone(entity));
	}
	return zones;
    }
    
    /**
     * Every entity in the list needs a non-null position, because toZoneAlert requires one.
     */
    public static final List<ZoneAlert> toAlertModels(final List<AssetZoneAlertEntity> entities) {
	ArrayList<ZoneAlert> alerts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
	for(AssetZoneAlertEntity entity : entities) {
	    alerts.add(toZoneAlert(entity));
	}
	return alerts;
    }
    
    public static final List<Asset> toAssetModels(final List<AssetEntity> entities) {
	ArrayList<Asset> assets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
	for(AssetEntity entity : entities) {
	    assets.add(toAsset(entity));
	}
	return assets;
    }
    
    public static final List<ZoneAlarm> toAlarmModels(final List<AssetZoneAlarmEntity> entities) {
	ArrayList<ZoneAlarm> alarms = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
	for(AssetZoneAlarmEntity entity : entities) {
	    alarms.add(toZoneAlarm(entity));
	}
	return alarms;
    }
}

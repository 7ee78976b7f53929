package com.brinovo.android.backspin.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.BaseModel;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.notification.Notification;
import com.brinovo.android.backspin.common.model.notification.NotificationConfig;
import com.brinovo.android.backspin.common.model.notification.NotificationDwellHistoryEntry;
import com.brinovo.android.backspin.common.model.notification.NotificationLocation;
import com.brinovo.android.backspin.common.model.notification.NotificationLocationGeoPoint;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.notification.listener.NotificationTrigger;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.proximity.listener.OnProximityEventListener;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.zone.ZoneModule;
import com.brinovo.android.backspin.zone.listener.OnZoneEventListener;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Turns configured notifications into beacon and zone watches and fires them. Each config keeps
 * its own state in SharedPreferences, and every event callback, start, stop and reset locks on
 * this instance, so events are handled one at a time.
 */
public final class NotificationModule extends BaseModule {

    private final Context context;
    private final ConfigurationManager configurationManager;
    private final ProximityModule proximityModule;
    private final ZoneModule zoneModule;
    private final PositionModule positionModule;
    private final AnalyticsModule analyticsModule;

    private final List<NotificationListener> listeners;

    private final ProximityWatcher proximityWatcher;
    private final ZoneWatcher zoneWatcher;

    private boolean started;

    public NotificationModule(final Context applicationContext, final ConfigurationManager configurationManager, final ProximityModule proximityModule, final ZoneModule zoneModule, final PositionModule positionModule, final AnalyticsModule analyticsModule) {
        super();
        this.context = applicationContext;
        this.configurationManager = configurationManager;
        this.proximityModule = proximityModule;
        this.zoneModule = zoneModule;
        this.positionModule = positionModule;
        this.analyticsModule = analyticsModule;
        this.listeners = new ArrayList<>();
        this.proximityWatcher = new ProximityWatcher(proximityModule);
        this.zoneWatcher = new ZoneWatcher(zoneModule);
    }

    /**
     * commit() writes synchronously, so a following load in the same callback sees the new state.
     */
    private final void saveNotification(final Notification notification) {
        final String json = GsonUtil.INSTANCE.getGson().toJson(notification);
        final BaseModel notificationConfig = notification.getNotificationConfig();
        getPreferences(notificationConfig.getId()).edit().putString("notification", json).commit();
    }

    private final void trackTrigger(final Notification notification, final NotificationTrigger trigger) {
        final AnalyticsEvent analyticsEvent = this.analyticsModule.createEvent("notification_triggered");
        final BaseModel notificationConfig = notification.getNotificationConfig();
        final AnalyticsEvent addPayload = analyticsEvent.addPayload("notificationId", notificationConfig.getId());
        final Position position = this.positionModule.currentPosition();
        // Only attach the indoor location if the position is less than five minutes old
        if (this.positionModule.isStarted() && position != null && DateUtil.millisSinceNow(position.getTimestamp()) < TimeUnit.MINUTES.toMillis(5L)) {
            addPayload.setIndoorLocation(position.getIndoorLocation());
        }
        final NotificationConfig notificationConfig2 = notification.getNotificationConfig();
        // Beacon fields are added only for beacon configs triggered by a proximity event. Zone
        // triggers never carry them.
        if (notificationConfig2.isBeaconNotification() && trigger.getProximityEvent() != null) {
            final ProximityEvent proximityEvent = trigger.getProximityEvent();
            final Beacon beacon = proximityEvent.getBeacon();
            addPayload.addPayload("beaconId", beacon.getId());
            addPayload.addPayload("uuid", beacon.getUuid());
            addPayload.addPayload("major", beacon.getMajor());
            addPayload.addPayload("minor", beacon.getMinor());
        }
        addPayload.enqueue();
    }

    private final void startZoneWatching(final List<? extends NotificationConfig> notificationConfigs) {
        final Map<Zone, NotificationLocation> buildZoneMap = this.buildZoneMap(notificationConfigs);
        final Map<Zone, NotificationLocation> zoneMap = buildZoneMap;
        // When there are no zones, the zone watcher is left as it was and no listener is
        // installed.
        if (zoneMap.isEmpty()) {
            return;
        }
        // The reset drops zones from an earlier start before the new set is added.
        final ZoneWatcher watchZones = this.zoneWatcher.reset().watchZones(CollectionsKt.toList(zoneMap.keySet()));
        final OnZoneEventListener listener = new OnZoneEventListener() {
            @Override
            public final void onZoneEvent(final ZoneEvent zoneEvent) {
                // Locks the same monitor as start, stop and reset, so a zone event never runs
                // during a state change.
                synchronized (NotificationModule.this) {
                    final Map<Zone, NotificationLocation> zoneMap = buildZoneMap;
                    final NotificationLocation notificationLocation = zoneMap.get(zoneEvent.getZone());
                    final NotificationConfig parent = notificationLocation.getParent();
                    Logger.Notification.v("onZoneEvent: " + zoneEvent);
                    if (parent.isTriggerTypeEnter() && zoneEvent.getType() == ZoneEvent.Type.ENTER) {
                        NotificationModule.this.fireIfPossible(parent, new NotificationTrigger(zoneEvent));
                    }
                    else if (parent.isTriggerTypeExit() && zoneEvent.getType() == ZoneEvent.Type.EXIT) {
                        NotificationModule.this.fireIfPossible(parent, new NotificationTrigger(zoneEvent));
                    }
                    else if (parent.isTriggerTypeDwell() && (zoneEvent.getType() == ZoneEvent.Type.INSIDE || zoneEvent.getType() == ZoneEvent.Type.OUTSIDE)) {
                        // The current sample is recorded before the check, so it counts toward the
                        // inside ratio.
                        final Notification orCreateNotification = NotificationModule.this.loadOrCreateNotification(parent);
                        NotificationModule.this.saveDwellEntry(orCreateNotification, zoneEvent.getType() == ZoneEvent.Type.INSIDE);
                        // OUTSIDE samples only lower the ratio. Only an INSIDE sample can fire.
                        if (zoneEvent.getType() == ZoneEvent.Type.INSIDE) {
                            final Notification notification = orCreateNotification;
                            final boolean b = notification.canBeFired();
                            if (b) {
                                final NotificationModule module = NotificationModule.this;
                                final boolean b2 = module.isDwellSatisfied(notification);
                                if (b2) {
                                    // The history is cleared before firing, so the next dwell
                                    // notification must build up a full new history.
                                    NotificationModule.this.clearDwellHistory(orCreateNotification);
                                    NotificationModule.this.notifyListenersAndFire(orCreateNotification, new NotificationTrigger(zoneEvent));
                                }
                            }
                        }
                    }
                }
            }
        };
        watchZones.setListener(listener).startWatching();
    }

    private final boolean matchesProximityTrigger(final NotificationConfig notificationConfig, final ProximityEvent proximityEvent) {
        return (notificationConfig.isTriggerTypeEnter() && proximityEvent.getType() == ProximityEvent.Type.ENTER) || (notificationConfig.isTriggerTypeExit() && proximityEvent.getType() == ProximityEvent.Type.EXIT);
    }

    /**
     * A dwell notification may fire again only after a full dwell time since its last firing.
     * After that, the history must reach back at least one dwell time and be mostly inside.
     */
    private final boolean isDwellSatisfied(final Notification notification) {
        if (notification.getLastNotificationTimestamp() != 0L) {
            final long currentTimeMillis = System.currentTimeMillis();
            final Notification notification2 = notification;
            final long lastNotificationTimestamp = notification2.getLastNotificationTimestamp();
            final long elapsed = currentTimeMillis - lastNotificationTimestamp;
            final NotificationConfig notificationConfig = notification2.getNotificationConfig();
            final long dwellTimeInMillis = notificationConfig.getDwellTimeInMillis();
            if (elapsed < dwellTimeInMillis) {
                return false;
            }
        }
        final List<NotificationDwellHistoryEntry> loadDwellHistory = this.loadDwellHistory(notification);
        final List<NotificationDwellHistoryEntry> entries = new LinkedList<NotificationDwellHistoryEntry>();
        final long currentTimeMillis2 = System.currentTimeMillis();
        final NotificationConfig notificationConfig2 = notification.getNotificationConfig();
        final long n = currentTimeMillis2 - notificationConfig2.getDwellTimeInMillis();
        // Collect the newest entries up to the first inside entry that is older than the dwell time
        for (int i = 0; i < loadDwellHistory.size(); ++i) {
            entries.add(loadDwellHistory.get(i));
            final boolean b = loadDwellHistory.get(i).isInside();
            if (b) {
                final long timestamp = loadDwellHistory.get(i).getTimestamp();
                if (timestamp <= n) {
                    return this.isDwellThresholdMet(entries);
                }
            }
        }
        // No inside entry is at least one dwell time old, so the history is too short to judge.
        return false;
    }

    // At least three quarters of the entries must be inside the zone
    private final boolean isDwellThresholdMet(final List<? extends NotificationDwellHistoryEntry> list) {
        double n = 0.0;
        for (final NotificationDwellHistoryEntry notificationDwellHistoryEntry : list) {
            final boolean b = notificationDwellHistoryEntry.isInside();
            if (b) {
                n += 1.0;
            }
        }
        Logger.Notification.d("insides: " + n + '/' + list.size());
        // The list always holds at least the entry that ended the walk, so the division is never
        // by zero. Example: 2 inside out of 3 gives 0.67, which fails.
        return n / list.size() >= 0.75;
    }

    /**
     * Locations with an empty polygon are skipped. When two locations give an equal zone, the
     * later one replaces the earlier one in the map.
     */
    private final Map<Zone, NotificationLocation> buildZoneMap(final List<? extends NotificationConfig> list) {
        final Map<Zone, NotificationLocation> map = new HashMap<Zone, NotificationLocation>();
        for (final NotificationConfig notificationConfig : list) {
            for (final NotificationLocation notificationLocation : notificationConfig.getLocations()) {
                final boolean empty = notificationLocation.getPolygon().isEmpty();
                if (empty) {
                    continue;
                }
                map.put(this.toZone(notificationLocation), notificationLocation);
            }
        }
        return map;
    }

    /**
     * The file name is the config id followed by the connection identifier. Example: id 12 with
     * identifier "abc" gives "12abc", so state is kept apart per config and per connection. Mode 0
     * is private to the app.
     */
    private final SharedPreferences getPreferences(final int n) {
        final String connectionIdentifier = this.configurationManager.getDataConfig().getConnectionIdentifier();
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences(String.valueOf(n) + connectionIdentifier, 0);
        return sharedPreferences;
    }

    /**
     * A new Notification is persisted at once, so later events load the same record.
     */
    private final Notification loadOrCreateNotification(final NotificationConfig notificationConfig) {
        final Notification loadNotification = this.loadNotification(notificationConfig);
        Notification notification;
        if (loadNotification == null) {
            final NotificationConfig parent = notificationConfig;
            final Notification value = new Notification(parent);
            this.saveNotification(value);
            notification = value;
        }
        else {
            notification = loadNotification;
        }
        return notification;
    }

    /**
     * Polygon point order is kept, and the zone's level is the location's level number.
     */
    private final Zone toZone(final NotificationLocation location) {
        final LinkedList<LatLng> list = new LinkedList<LatLng>();
        for (final NotificationLocationGeoPoint notificationLocationGeoPoint : location.getPolygon()) {
            final double latitude = notificationLocationGeoPoint.getLatitude();
            final double longitude = notificationLocationGeoPoint.getLongitude();
            list.add(new LatLng(latitude, longitude));
        }
        final int levelNumber = location.getLevelNumber();
        return new Zone(list, levelNumber);
    }

    /**
     * A config matches when it is a beacon notification, its distance and trigger type fit the
     * event, and it lists the event's beacon.
     */
    private final List<NotificationConfig> filterBeaconConfigs(final List<? extends NotificationConfig> list, final ProximityEvent proximityEvent) {
        final LinkedList<NotificationConfig> list2 = new LinkedList<NotificationConfig>();
        for (final NotificationConfig notificationConfig : list) {
            final boolean b = notificationConfig.isBeaconNotification() && this.matchesDistance(notificationConfig, proximityEvent) && this.matchesProximityTrigger(notificationConfig, proximityEvent);
            if (b) {
                final List<Beacon> beacons = notificationConfig.getBeacons();
                final Beacon beacon = proximityEvent.getBeacon();
                final boolean b2 = beacons.contains(beacon);
                if (b2) {
                    list2.add(notificationConfig);
                }
            }
        }
        return list2;
    }

    private final void clearDwellHistory(final Notification notification) {
        final BaseModel notificationConfig = notification.getNotificationConfig();
        this.getPreferences(notificationConfig.getId()).edit().remove("dwellTimeHistory").commit();
    }

    /**
     * Listeners are called before fire(). The fired state is then saved so the next canBeFired
     * check sees it, and the analytics event goes out last.
     */
    private final void notifyListenersAndFire(final Notification notification, final NotificationTrigger notificationTrigger) {
        final Iterator<NotificationListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onNotification(notification, notificationTrigger);
        }
        notification.fire();
        this.saveNotification(notification);
        this.trackTrigger(notification, notificationTrigger);
    }

    /**
     * The newest entry goes first, which the backward walk in isDwellSatisfied relies on. Entries
     * are removed only when a dwell notification fires.
     */
    private final void saveDwellEntry(final Notification parent, final boolean inside) {
        final BaseModel notificationConfig = parent.getNotificationConfig();
        final SharedPreferences preferences = this.getPreferences(notificationConfig.getId());
        final List<NotificationDwellHistoryEntry> dwellHistory = this.loadDwellHistory(parent);
        final NotificationDwellHistoryEntry notificationDwellHistoryEntry = new NotificationDwellHistoryEntry(parent, System.currentTimeMillis(), inside);
        dwellHistory.add(0, notificationDwellHistoryEntry);
        final String json = GsonUtil.INSTANCE.getGson().toJson(dwellHistory);
        preferences.edit().putString("dwellTimeHistory", json).commit();
        Logger.Notification.v("saveEntry: " + notificationDwellHistoryEntry);
    }

    private final void fireIfPossible(final NotificationConfig notificationConfig, final NotificationTrigger notificationTrigger) {
        final Notification orCreateNotification = this.loadOrCreateNotification(notificationConfig);
        final boolean b = orCreateNotification.canBeFired();
        if (b) {
            this.notifyListenersAndFire(orCreateNotification, notificationTrigger);
        }
    }

    /**
     * When no config lists a beacon, the watcher is left as it was and no listener is installed.
     */
    private final void startProximityWatching(final List<? extends NotificationConfig> list) {
        final List<Beacon> collectBeacons = this.collectBeacons(list);
        if (collectBeacons.isEmpty()) {
            return;
        }
        // Beacons from an earlier start are cleared before the new set is added.
        final ProximityWatcher addBeacons = this.proximityWatcher.clearBeacons().addBeacons(collectBeacons);
        final OnProximityEventListener listener = new OnProximityEventListener() {
            @Override
            public final void onProximityEvent(final ProximityEvent proximityEvent) {
                synchronized (NotificationModule.this) {
                    Logger.Proximity.d(proximityEvent.toString());
                    // Each event is matched against the configs passed to start, not against
                    // anything loaded later.
                    final List<? extends NotificationConfig> configs = list;
                    final Iterator<NotificationConfig> iterator = NotificationModule.this.filterBeaconConfigs(configs, proximityEvent).iterator();
                    while (iterator.hasNext()) {
                        final NotificationConfig notificationConfig = iterator.next();
                        NotificationModule.this.fireIfPossible(notificationConfig, new NotificationTrigger(proximityEvent));
                    }
                }
            }
        };
        addBeacons.setListener(listener).start();
    }

    /**
     * The config's distance flags are matched against the event distance. A config may accept
     * several distances.
     */
    private final boolean matchesDistance(final NotificationConfig notificationConfig, final ProximityEvent proximityEvent) {
        return (notificationConfig.isImmediate() && proximityEvent.getDistance() == ProximityEvent.Distance.IMMEDIATE) || (notificationConfig.isNear() && proximityEvent.getDistance() == ProximityEvent.Distance.NEAR) || (notificationConfig.isFar() && proximityEvent.getDistance() == ProximityEvent.Distance.FAR);
    }

    private final List<NotificationDwellHistoryEntry> loadDwellHistory(final Notification parent) {
        final BaseModel notificationConfig = parent.getNotificationConfig();
        final SharedPreferences preferences = this.getPreferences(notificationConfig.getId());
        // A missing key yields an empty list instead of null.
        final String string = preferences.getString("dwellTimeHistory", "[]");
        final List<NotificationDwellHistoryEntry> list = (List<NotificationDwellHistoryEntry>)GsonUtil.INSTANCE.getGson().fromJson(string, new DwellHistoryListType().getType());
        // Every entry is given its parent again after deserialization, just as loadNotification
        // does with the config.
        for (final NotificationDwellHistoryEntry notificationDwellHistoryEntry : list) {
            notificationDwellHistoryEntry.setParent(parent);
        }
        final List<NotificationDwellHistoryEntry> entries = list;
        return entries;
    }

    /**
     * Beacons are kept in order of first appearance. A beacon shared by several configs is watched
     * once.
     */
    private final List<Beacon> collectBeacons(final List<? extends NotificationConfig> list) {
        final LinkedList<Beacon> list2 = new LinkedList<Beacon>();
        for (final NotificationConfig notificationConfig : list) {
            for (final Beacon beacon2 : notificationConfig.getBeacons()) {
                final boolean b = list2.contains(beacon2);
                if (!b) {
                    list2.add(beacon2);
                }
            }
        }
        return list2;
    }

    /**
     * Returns null when nothing was saved for this config. The caller's config replaces whatever
     * config the stored JSON held.
     */
    private final Notification loadNotification(final NotificationConfig parent) {
        final BaseModel baseModel = parent;
        final SharedPreferences preferences = this.getPreferences(baseModel.getId());
        final String s = "notification";
        final String string = null;
        final String s2 = preferences.getString(s, string);
        if (s2 != null) {
            final String value = s2;
            final String s3 = value;
            final Object fromJson = GsonUtil.INSTANCE.getGson().fromJson(s3, Notification.class);
            final Notification parent2 = (Notification)fromJson;
            final NotificationConfig notificationConfig = parent;
            parent2.setNotificationConfig(notificationConfig);
            return parent2;
        }
        return null;
    }

    public final boolean isStarted() {
        return this.started;
    }

    /**
     * A second start while running is only logged. The new list takes effect only after stop or
     * reset.
     */
    public final void start(final List<? extends NotificationConfig> list) {
        synchronized (this) {
            if (!this.started) {
                this.startProximityWatching(list);
                this.startZoneWatching(list);
                Logger.Notification.i("start notification");
                this.started = true;
            }
            else {
                final String p0 = "notifications already started";
                Logger.Notification.w(p0);
            }
        }
    }

    public final void stop() {
        synchronized (this) {
            if (this.started) {
                this.proximityWatcher.stop();
                this.zoneWatcher.stopWatching();
                this.started = false;
                Logger.Notification.i("notification module stopped");
            }
            else {
                final String p0 = "notification module already stopped";
                Logger.Notification.w(p0);
            }
        }
    }

    /**
     * stop() takes the same monitor again. Java monitors are reentrant, so this does not deadlock.
     * Listeners are removed even when the module was not started.
     */
    public void reset() {
        synchronized (this) {
            if (this.started) {
                this.stop();
            }
            this.listeners.clear();
        }
    }
}

/*
 * Turns beacon proximity events and zone polygon events into notification firings for a list of
 * notification configs. start derives a deduplicated beacon list and a zone-to-location map from
 * the configs, arms the two watchers with listeners and sets the started flag, while stop and
 * reset tear this down. Each listener locks the module, loads or creates the Notification kept in
 * that config's SharedPreferences file, and fires only if the notification allows it. A firing
 * calls every registered NotificationListener, marks the notification fired, persists it and
 * enqueues an analytics event. Dwell triggers also record inside/outside entries in a persisted
 * history and fire only once enough recent entries are inside.
 */
package com.brinovo.android.backspin.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.common.BaseModule;
import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.log.Logger;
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

public final class NotificationModule extends BaseModule {

    /**
     * Used only to open the per-config SharedPreferences files.
     */
    private final Context context;
    /**
     * Supplies the connection identifier appended to each preference file name, so stored state is
     * kept apart per connection.
     */
    private final ConfigurationManager configurationManager;
    private final ProximityModule proximityModule;
    private final ZoneModule zoneModule;
    private final PositionModule positionModule;
    private final AnalyticsModule analyticsModule;

    /**
     * Called in list order before each fire; reset empties it.
     */
    private final List<NotificationListener> listeners;

    /**
     * Both watchers are built once here and reused across start/stop cycles, being cleared or
     * reset before each re-arm.
     */
    private final ProximityWatcher proximityWatcher;
    private final ZoneWatcher zoneWatcher;

    /**
     * Written only inside synchronized(this) blocks; isStarted reads it without the lock.
     */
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
     * Stores the whole notification under the "notification" key of its config's file; commit
     * writes synchronously, so a later loadNotification sees it.
     */
    private final void saveNotification(final Notification notification) {
        final String json = GsonUtil.INSTANCE.getGson().toJson(notification);
        getPreferences(notification.getNotificationConfig().getId()).edit().putString("notification", json).commit();
    }

    /**
     * Builds and enqueues a "notification_triggered" event carrying the config id, an optional
     * indoor location and, for beacon triggers, the beacon identity.
     */
    private final void trackTrigger(final Notification notification, final NotificationTrigger trigger) {
        final AnalyticsEvent analyticsEvent = this.analyticsModule.createEvent("notification_triggered");
        final AnalyticsEvent event = analyticsEvent.addPayload("notificationId", notification.getNotificationConfig().getId());
        final Position position = this.positionModule.currentPosition();
        // Only attach the indoor location if the position is less than five minutes old
        if (this.positionModule.isStarted() && position != null && DateUtil.millisSinceNow(position.getTimestamp()) < TimeUnit.MINUTES.toMillis(5L)) {
            event.setIndoorLocation(position.getIndoorLocation());
        }
        final NotificationConfig notificationConfig = notification.getNotificationConfig();
        // Beacon fields are added only when the config is a beacon notification and the trigger
        // holds a proximity event.
        if (notificationConfig.isBeaconNotification() && trigger.getProximityEvent() != null) {
            final ProximityEvent proximityEvent = trigger.getProximityEvent();
            final Beacon beacon = proximityEvent.getBeacon();
            event.addPayload("beaconId", beacon.getId());
            event.addPayload("uuid", beacon.getUuid());
            event.addPayload("major", beacon.getMajor());
            event.addPayload("minor", beacon.getMinor());
        }
        // Enqueued last, after every payload field and the location are set.
        event.enqueue();
    }

    /**
     * With no config locations that have a polygon the method returns early, leaving the zone
     * watcher untouched.
     */
    private final void startZoneWatching(final List<? extends NotificationConfig> notificationConfigs) {
        final Map<Zone, NotificationLocation> zoneMap = this.buildZoneMap(notificationConfigs);
        if (zoneMap.isEmpty()) {
            return;
        }
        // reset drops previously watched zones before the current map's zones are registered.
        final ZoneWatcher watcher = this.zoneWatcher.reset().watchZones(CollectionsKt.toList(zoneMap.keySet()));
        final OnZoneEventListener listener = new OnZoneEventListener() {
            @Override
            public final void onZoneEvent(final ZoneEvent zoneEvent) {
                synchronized (NotificationModule.this) {
                    // Looks the location up by Zone key, relying on the Zone values built in
                    // buildZoneMap comparing equal to those in the events.
                    final NotificationLocation notificationLocation = zoneMap.get(zoneEvent.getZone());
                    final NotificationConfig parent = notificationLocation.getParent();
                    Logger.Notification.v("onZoneEvent: " + zoneEvent);
                    // Branches are tested in order enter, exit, dwell, so a config with several
                    // trigger types reacts to the first one that matches the event type.
                    if (parent.isTriggerTypeEnter() && zoneEvent.getType() == ZoneEvent.Type.ENTER) {
                        NotificationModule.this.fireIfPossible(parent, new NotificationTrigger(zoneEvent));
                    }
                    else if (parent.isTriggerTypeExit() && zoneEvent.getType() == ZoneEvent.Type.EXIT) {
                        NotificationModule.this.fireIfPossible(parent, new NotificationTrigger(zoneEvent));
                    }
                    else if (parent.isTriggerTypeDwell() && (zoneEvent.getType() == ZoneEvent.Type.INSIDE || zoneEvent.getType() == ZoneEvent.Type.OUTSIDE)) {
                        // Every INSIDE or OUTSIDE event is recorded before any firing check, so
                        // the history keeps growing even while the notification cannot fire.
                        final Notification notification = NotificationModule.this.loadOrCreateNotification(parent);
                        NotificationModule.this.saveDwellEntry(notification, zoneEvent.getType() == ZoneEvent.Type.INSIDE);
                        if (zoneEvent.getType() == ZoneEvent.Type.INSIDE) {
                            if (notification.canBeFired()) {
                                if (NotificationModule.this.isDwellSatisfied(notification)) {
                                    // History is cleared before firing, so the next dwell firing
                                    // needs a fresh dwell period of entries.
                                    NotificationModule.this.clearDwellHistory(notification);
                                    NotificationModule.this.notifyListenersAndFire(notification, new NotificationTrigger(zoneEvent));
                                }
                            }
                        }
                    }
                }
            }
        };
        watcher.setListener(listener).startWatching();
    }

    /**
     * Only ENTER and EXIT proximity events can match; any other event type returns false.
     */
    private final boolean matchesProximityTrigger(final NotificationConfig notificationConfig, final ProximityEvent proximityEvent) {
        return (notificationConfig.isTriggerTypeEnter() && proximityEvent.getType() == ProximityEvent.Type.ENTER) || (notificationConfig.isTriggerTypeExit() && proximityEvent.getType() == ProximityEvent.Type.EXIT);
    }

    /**
     * First gate: once fired, nothing is satisfied until a full dwell time has passed since the
     * last firing, e.g. dwell 60000 ms and last fire 30 s ago returns false. The history is
     * newest-first because saveDwellEntry prepends, so the scan starts at the latest entry.
     */
    private final boolean isDwellSatisfied(final Notification notification) {
        if (notification.getLastNotificationTimestamp() != 0L) {
            final long elapsed = System.currentTimeMillis() - notification.getLastNotificationTimestamp();
            if (elapsed < notification.getNotificationConfig().getDwellTimeInMillis()) {
                return false;
            }
        }
        final List<NotificationDwellHistoryEntry> dwellHistory = this.loadDwellHistory(notification);
        final List<NotificationDwellHistoryEntry> entries = new LinkedList<NotificationDwellHistoryEntry>();
        final long dwellStart = System.currentTimeMillis() - notification.getNotificationConfig().getDwellTimeInMillis();
        // Collect the newest entries up to the first inside entry that is older than the dwell time
        for (int i = 0; i < dwellHistory.size(); ++i) {
            entries.add(dwellHistory.get(i));
            if (dwellHistory.get(i).isInside()) {
                if (dwellHistory.get(i).getTimestamp() <= dwellStart) {
                    // Example with dwell 60 s and history inside(-5 s), outside(-20 s), inside(-40
                    // s), inside(-70 s): the loop stops at the -70 s entry, collects 4 entries, 3
                    // inside, and 3/4 meets the threshold; if no inside entry is old enough the
                    // method returns false.
                    return this.isDwellThresholdMet(entries);
                }
            }
        }
        return false;
    }

    // At least three quarters of the entries must be inside the zone
    private final boolean isDwellThresholdMet(final List<? extends NotificationDwellHistoryEntry> list) {
        double insides = 0.0;
        for (final NotificationDwellHistoryEntry notificationDwellHistoryEntry : list) {
            if (notificationDwellHistoryEntry.isInside()) {
                insides += 1.0;
            }
        }
        Logger.Notification.d("insides: " + insides + '/' + list.size());
        // Called only with a list holding at least the entry that ended the scan, so the division
        // never sees size zero; 2 inside of 3 gives 0.667 and fails.
        return insides / list.size() >= 0.75;
    }

    /**
     * Maps each polygon location to its Zone so the zone listener can reach the location and,
     * through getParent, its config. Locations with an empty polygon are skipped, and two
     * locations giving equal zones keep only the later one.
     */
    private final Map<Zone, NotificationLocation> buildZoneMap(final List<? extends NotificationConfig> list) {
        final Map<Zone, NotificationLocation> map = new HashMap<Zone, NotificationLocation>();
        for (final NotificationConfig notificationConfig : list) {
            for (final NotificationLocation notificationLocation : notificationConfig.getLocations()) {
                if (notificationLocation.getPolygon().isEmpty()) {
                    continue;
                }
                map.put(this.toZone(notificationLocation), notificationLocation);
            }
        }
        return map;
    }

    /**
     * The file name is the config id followed by the connection identifier, e.g. id 42 with
     * identifier "abc" opens "42abc"; each file holds the "notification" and "dwellTimeHistory"
     * keys.
     */
    private final SharedPreferences getPreferences(final int id) {
        final String connectionIdentifier = this.configurationManager.getDataConfig().getConnectionIdentifier();
        return this.context.getSharedPreferences(String.valueOf(id) + connectionIdentifier, Context.MODE_PRIVATE);
    }

    /**
     * A new notification is saved at once, so later loads of the same config find the stored
     * record instead of creating another.
     */
    private final Notification loadOrCreateNotification(final NotificationConfig notificationConfig) {
        final Notification stored = this.loadNotification(notificationConfig);
        Notification notification;
        if (stored == null) {
            final Notification value = new Notification(notificationConfig);
            this.saveNotification(value);
            notification = value;
        }
        else {
            notification = stored;
        }
        return notification;
    }

    /**
     * Polygon points are copied in order into LatLng values and paired with the location's level
     * number.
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
     * Keeps configs that are beacon notifications, accept the event's distance and trigger type,
     * and list the event's beacon among their own, checked via the beacons list's contains.
     */
    private final List<NotificationConfig> filterBeaconConfigs(final List<? extends NotificationConfig> list, final ProximityEvent proximityEvent) {
        final LinkedList<NotificationConfig> matching = new LinkedList<NotificationConfig>();
        for (final NotificationConfig notificationConfig : list) {
            if (notificationConfig.isBeaconNotification() && this.matchesDistance(notificationConfig, proximityEvent) && this.matchesProximityTrigger(notificationConfig, proximityEvent)) {
                if (notificationConfig.getBeacons().contains(proximityEvent.getBeacon())) {
                    matching.add(notificationConfig);
                }
            }
        }
        return matching;
    }

    /**
     * Removing the key makes loadDwellHistory fall back to an empty list.
     */
    private final void clearDwellHistory(final Notification notification) {
        this.getPreferences(notification.getNotificationConfig().getId()).edit().remove("dwellTimeHistory").commit();
    }

    /**
     * Listeners run before fire(), so they see the notification as it was before that call; the
     * fired state is then persisted and tracked.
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
     * The new entry goes to index 0, keeping the history newest-first as isDwellSatisfied expects;
     * the whole list is rewritten each time and only shrinks when clearDwellHistory removes it.
     */
    private final void saveDwellEntry(final Notification parent, final boolean inside) {
        final SharedPreferences preferences = this.getPreferences(parent.getNotificationConfig().getId());
        final List<NotificationDwellHistoryEntry> dwellHistory = this.loadDwellHistory(parent);
        final NotificationDwellHistoryEntry notificationDwellHistoryEntry = new NotificationDwellHistoryEntry(parent, System.currentTimeMillis(), inside);
        dwellHistory.add(0, notificationDwellHistoryEntry);
        final String json = GsonUtil.INSTANCE.getGson().toJson(dwellHistory);
        preferences.edit().putString("dwellTimeHistory", json).commit();
        Logger.Notification.v("saveEntry: " + notificationDwellHistoryEntry);
    }

    /**
     * Used by enter, exit and proximity triggers; canBeFired alone decides whether a firing
     * happens.
     */
    private final void fireIfPossible(final NotificationConfig notificationConfig, final NotificationTrigger notificationTrigger) {
        final Notification notification = this.loadOrCreateNotification(notificationConfig);
        if (notification.canBeFired()) {
            this.notifyListenersAndFire(notification, notificationTrigger);
        }
    }

    /**
     * With no beacons in any config the method returns early and the proximity watcher is not
     * started.
     */
    private final void startProximityWatching(final List<? extends NotificationConfig> list) {
        final List<Beacon> beacons = this.collectBeacons(list);
        if (beacons.isEmpty()) {
            return;
        }
        // clearBeacons before addBeacons replaces, rather than extends, any beacons from an
        // earlier start.
        final ProximityWatcher watcher = this.proximityWatcher.clearBeacons().addBeacons(beacons);
        final OnProximityEventListener listener = new OnProximityEventListener() {
            @Override
            public final void onProximityEvent(final ProximityEvent proximityEvent) {
                synchronized (NotificationModule.this) {
                    Logger.Proximity.d(proximityEvent.toString());
                    // The captured config list is refiltered for every event, and each matching
                    // config is fired independently.
                    final Iterator<NotificationConfig> iterator = NotificationModule.this.filterBeaconConfigs(list, proximityEvent).iterator();
                    while (iterator.hasNext()) {
                        final NotificationConfig notificationConfig = iterator.next();
                        NotificationModule.this.fireIfPossible(notificationConfig, new NotificationTrigger(proximityEvent));
                    }
                }
            }
        };
        watcher.setListener(listener).start();
    }

    /**
     * A config may enable several distances; the event's single distance must be one of the
     * enabled ones.
     */
    private final boolean matchesDistance(final NotificationConfig notificationConfig, final ProximityEvent proximityEvent) {
        return (notificationConfig.isImmediate() && proximityEvent.getDistance() == ProximityEvent.Distance.IMMEDIATE) || (notificationConfig.isNear() && proximityEvent.getDistance() == ProximityEvent.Distance.NEAR) || (notificationConfig.isFar() && proximityEvent.getDistance() == ProximityEvent.Distance.FAR);
    }

    /**
     * A missing key parses as "[]", giving an empty list. Each parsed entry has its parent set to
     * the given notification before the list is returned.
     */
    private final List<NotificationDwellHistoryEntry> loadDwellHistory(final Notification parent) {
        final SharedPreferences preferences = this.getPreferences(parent.getNotificationConfig().getId());
        final String json = preferences.getString("dwellTimeHistory", "[]");
        final List<NotificationDwellHistoryEntry> list = GsonUtil.INSTANCE.getGson().fromJson(json, new DwellHistoryListType().getType());
        for (final NotificationDwellHistoryEntry notificationDwellHistoryEntry : list) {
            notificationDwellHistoryEntry.setParent(parent);
        }
        return list;
    }

    /**
     * Deduplicates with contains, so beacons that compare equal are watched once, kept in
     * first-seen order.
     */
    private final List<Beacon> collectBeacons(final List<? extends NotificationConfig> list) {
        final LinkedList<Beacon> beacons = new LinkedList<Beacon>();
        for (final NotificationConfig notificationConfig : list) {
            for (final Beacon beacon : notificationConfig.getBeacons()) {
                if (!beacons.contains(beacon)) {
                    beacons.add(beacon);
                }
            }
        }
        return beacons;
    }

    /**
     * Returns null when nothing is stored; otherwise the passed config replaces whatever config
     * came from the JSON.
     */
    private final Notification loadNotification(final NotificationConfig parent) {
        final SharedPreferences preferences = this.getPreferences(parent.getId());
        final String json = preferences.getString("notification", null);
        if (json != null) {
            final Notification notification = GsonUtil.INSTANCE.getGson().fromJson(json, Notification.class);
            notification.setNotificationConfig(parent);
            return notification;
        }
        return null;
    }

    public final boolean isStarted() {
        return this.started;
    }

    /**
     * A second call while started only logs a warning, so a new config list takes effect only
     * after stop. The flag is set even if neither watcher was armed because the configs had no
     * beacons or polygons.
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
                Logger.Notification.w("notifications already started");
            }
        }
    }

    /**
     * Stops both watchers but keeps the listeners; reset is what clears them.
     */
    public final void stop() {
        synchronized (this) {
            if (this.started) {
                this.proximityWatcher.stop();
                this.zoneWatcher.stopWatching();
                this.started = false;
                Logger.Notification.i("notification module stopped");
            }
            else {
                Logger.Notification.w("notification module already stopped");
            }
        }
    }

    /**
     * Calling stop inside this block is fine because Java monitors are reentrant.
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

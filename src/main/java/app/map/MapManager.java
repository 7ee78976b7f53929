/*
 * Coordinates the venue map data for the app: it starts the BackspinSdk, picks a root venue, then
 * in parallel loads the POI categories and a side map bitmap, cross-filtering venues and POIs so
 * each keeps only entries that match the other. BackspinListener records when that loading has
 * finished and holds one pending TrackingCallback, which openSdk, reopenSdk and the permission
 * flow register whenever the SDK is not ready yet. The venue maps, POI list and marker cache are
 * replaced by initBackspin and refilled by populateVenues, which runs from a PopulateVenuesTask.
 * The class also keeps the kids contacts and a TrackingEventForwarder subscribed to the tracked
 * contacts' ids, and chains the location and then Bluetooth permission requests before setting up
 * scanning and positioning.
 */
package app.map;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.ConnectionConfig;
import com.brinovo.android.backspin.api.DataLoadedListener;
import com.brinovo.android.backspin.api.DataLoadedResultListener;
import com.brinovo.android.backspin.api.RootVenuesLoadedListener;
import com.brinovo.android.backspin.api.scan.ScanFrequency;
import com.brinovo.android.backspin.api.user.Users;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.subscriptions.EventListener;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.navigation.DateUtils;
import app.session.ActivityTracker;
import marker.PoiVenueMarker;
import permissions.PermissionCallback;
import permissions.Permissions;

import com.android.volley.VolleyError;

import app.network.PresenterOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Extends ActivityTracker, whose getCurrentActivity() supplies the context for markers and the
 * event bus handed to contact listeners; as a PresenterOwner it passes itself to
 * MscApplication.getLegacyConfigFor to obtain its ShipApiClient.
 */
public class MapManager extends ActivityTracker implements PresenterOwner<ShipApiClient> {
    /**
     * Created lazily by getMapService(); always read it through that getter, because it stays null
     * until the first call.
     */
    private ShipApiClient mapService;
    /**
     * Set to true by openSdk and reopenSdk and never set back to false in this class; the pending
     * callbacks forward results only while it is true.
     */
    private boolean started = false;

    /**
     * Set as soon as BackspinSdk.init has been called, not when it succeeds; with
     * backspinListener.isFinished() it decides whether initBackspin may restart the SDK.
     */
    private boolean initialized = false;
    /**
     * Cleared at the start of updateLocationCache and set again if the venue list is null or any
     * location fails to get a marker.
     */
    private boolean locationError = false;
    /**
     * A null value counts as expired in isPinCodeExpired.
     */
    private Date lastPinCodeTime;

    /**
     * Stays null when the thumbnail URL or the display is missing, or when the preload fails.
     */
    private Bitmap sideMapBitmap;
    /**
     * Assigned only in populateVenues after filtering, so it holds only POIs whose map id names a
     * loaded venue; while it is null, createLocationEntry returns null.
     */
    private PoiCategory.PoiCategories poiCategories;

    private FFLContacts kidsContacts;
    private FFLContacts kidsInWatch;

    private List<Poi> pois = new ArrayList<>();
    /**
     * Both maps are filled with every own venue before filtering, keyed by the id as a string and
     * by name; a later venue with the same key overwrites an earlier one, and only initBackspin
     * empties them.
     */
    private HashMap<String, Venue> venuesById = new HashMap<>();
    private HashMap<String, Venue> venuesByName = new HashMap<>();
    /**
     * Keyed by the parent venue id as a string; values can be null because getLocationEntry stores
     * whatever createLocationEntry returns.
     */
    private HashMap<String,PoiVenueMarker> locationCache = new HashMap<>();
    /**
     * Holds only the venues that survived filterVenuesWithPois.
     */
    private List<Venue> venues = new ArrayList();
    private RootVenue rootVenue;
    /**
     * Stays null until contacts are loaded or set, and the kids-watcher methods do nothing while
     * it is null.
     */
    private TrackingEventForwarder kidsWatcher;
    /**
     * Replaced on every initBackspin run, so a callback registered on the old instance is not
     * moved to the new one.
     */
    private BackspinListener backspinListener = new BackspinListener();

    /**
     * -1 means no level has been chosen; initBackspin puts it back to -1.
     */
    private int currentLevel = -1;

    public MapManager(MscApplication application) {
        super(application);
    }

    /**
     * Removes, in place through each category's iterator, every POI whose map id is not a key of
     * venuesById, then sorts the categories by name ignoring case and returns the same object.
     * venuesById must already be filled, which populateVenues does first. For example, a POI with
     * map id "12" is dropped when no venue 12 was loaded; a category left with no POIs is kept.
     */
    private PoiCategory.PoiCategories filterPoisWithVenues(PoiCategory.PoiCategories poiCategories) {
        String mapId;
        for (PoiCategory category : poiCategories.getChildren()) {
            Iterator<Poi> iterator = category.getChildren().iterator();
            while (iterator.hasNext()) {
                Poi poi = iterator.next();
                mapId = poi.getMapId();
                if (venuesById.get(mapId) == null) {
                    iterator.remove();
                }
            }
        }
        // Only the category order changes; the POIs inside each category keep their order.
        Collections.sort(poiCategories.getChildren(), (o1, o2) -> compareCategoryNames(o1, o2));
        return poiCategories;
    }

    /**
     * Keeps a venue when some POI has a map id equal to the venue id written as a string (venue 7
     * matches map id "7"), or when its name is "My Cabin" in any letter case; all other venues are
     * removed from the list passed in, which is also the list returned.
     */
    private List<Venue> filterVenuesWithPois(List<Venue> venues, PoiCategory.PoiCategories poiCategories) {
        Iterator<Venue> iterator = venues.iterator();
        while (iterator.hasNext()) {
            Venue venue = iterator.next();
            // The empty branch is the keep case; only the else branch removes.
            if (poiCategories.findPoiByMapId(Integer.toString(venue.getId())) != null || venue.getName().toLowerCase().equals("My Cabin".toLowerCase())) {
            } else {
                iterator.remove();
            }
        }
        return venues;
    }

    /**
     * Receives the result of loading the root venue and, on success, runs the follow-up loads,
     * then tells the one registered TrackingCallback how the whole sequence ended.
     */
    private class BackspinListener implements DataLoadedListener {
        /**
         * Becomes true on any error, or on success only after both aggregated tasks have reported;
         * a successful root-venue load alone does not set it.
         */
        private boolean finished = false;
        /**
         * Only one callback is held; a second setListener call before the end replaces the first.
         */
        private TrackingCallback listener;

        @Override
        public void onError(DataError dataError) {
            finished = true;
            Logger2.debugWithTag("BCKSPNMANAGER", "dataLoaded in error, " + "DataError : " + (dataError != null ? dataError.name() : "null"));
            try {
                if (listener != null) {
                    Logger2.warnWithTag("BCKSPNMANAGER", "dataLoaded in error, listner in error");
                    listener.onError(dataError);
                }
            } catch (Exception e) {
                Logger2.errorWithTag("BCKSPNMANAGER", "Exception : ", e);
            }
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * Once loading has finished, with success or error, the callback is not stored and gets
         * onError(null) at once. Callers reach this only when isSdkReady() is false, which with
         * finished true means the SDK is not initialized or has no root venue.
         */
        public void setListener(TrackingCallback listener) {
            if (finished) {
                Logger2.warnWithTag("BCKSPNMANAGER", "set listner and is finish");
                listener.onError(null);
            } else {
                this.listener = listener;
            }
        }

        @Override
        public void onSuccess() {
            Logger2.warnWithTag("BCKSPNMANAGER", "dataLoaded in onSuccess");
            BackspinSdk.Position.getPositionConfig().setScoreBasedLevelDetectionEnabled(true);
            BackspinSdk.Position.getPositionConfig().setAdaptivePositioningEnabled(true);
            BackspinSdk.Navigation.getNavigationConfig().setRouteOptimisationEnabled(false);
            if (Logger2.isDebugEnabled()) {
                BackspinSdk.setDebugLevel(Logger.DebugLevels.INFO);
            } else {
                BackspinSdk.setDebugLevel(Logger.DebugLevels.ERROR);
            }

            if (MscApplication.getConfiguration().isAbilitateMapNotification()) {
                BackspinSdk.Notification.reloadNotifications();
            }

            // The result of loading levels is only logged; it has no effect on finished or on the
            // pending callback.
            BackspinSdk.Data.loadLevels(rootVenue, new DataLoadedListener() {
                @Override
                public void onError(DataError dataError) {
                    Logger2.debugWithTag("BCKSPNMANAGER", "loadLevels in error, " + "DataError : " + (dataError != null ? dataError.name() : "null"));
                }

                @Override
                public void onSuccess() {
                    Logger2.warnWithTag("BCKSPNMANAGER", "loadLevels in success");
                }
            });

            // Completes once both the POI categories and the side map bitmap have been handled.
            Class<PoiCategory.PoiCategories> clazz = PoiCategory.PoiCategories.class;
            // The count of 2 matches the two task listeners below, registered at indices 0 and 1.
            TaskAggregator taskAggregator = new TaskAggregator(2) {
                @Override
                protected void onAllCompleted() {
                    Logger2.warnWithTag("BCKSPNMANAGER", "Task aggregation complete");
                    // This is the only place where the success path sets finished, so isSdkReady()
                    // turns true only after venues were populated and the bitmap was tried.
                    finished = true;
                    try {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } catch (Exception e) {
                        Logger2.errorWithTag("BCKSPNMANAGER", "Error: ", e);
                    }
                }
            };

            // Index 0 of the aggregator; it receives the categories, or null when they failed to
            // load.
            TaskAggregator.TaskResponseListener<PoiCategory.PoiCategories> poiCategoriesTaskListener = new TaskAggregator.TaskResponseListener<PoiCategory.PoiCategories>(clazz, taskAggregator, 0) {
                @Override
                public void onResponse(PoiCategory.PoiCategories response) {
                    Logger2.warnWithTag("BCKSPNMANAGER", response != null ? "Poi categories task complete" : "Poi categories task complete with error");
                    super.onResponse(response);
                }
            };

            TaskAggregator.TaskResponseListener<Bitmap> imageMapTaskListener = new TaskAggregator.TaskResponseListener<Bitmap>(Bitmap.class, taskAggregator, 1){
                @Override
                public void onResponse(Bitmap response) {
                    Logger2.warnWithTag("BCKSPNMANAGER", response != null ? "Bitmap task complete" : "Bitmap task complete with error");
                    super.onResponse(response);
                }
            };

            // On success, PopulateVenuesTask runs populateVenues in the background and then passes
            // the categories to the index 0 listener from onPostExecute.
            getMapService().getCrewInfo().getPoiCategories(new ErrorAwareListener<PoiCategory.PoiCategories>(PoiCategory.PoiCategories.class) {
                public void onResponse(PoiCategory.PoiCategories pois) {
                    Logger2.warnWithTag("BCKSPNMANAGER", "loaded PoiCategories");
                    new MapManager.PopulateVenuesTask(pois, poiCategoriesTaskListener).execute(new Void[0]);
                }

                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Logger2.errorWithTag("BCKSPNMANAGER", "load PoiCategories Error", error);
                    // A null response still reports index 0, so the aggregation can end even when
                    // the categories fail.
                    poiCategoriesTaskListener.onResponse(null);
                }
            });

            // The side map image is the thumbnail URL of the configured side map graphic context;
            // without that context the URL stays null.
            GraphicContext sideMapGraphicContext = MscApplication.getConfiguration().getSideMapGraphicContext();
            String sideImageUrl = null;
            if (sideMapGraphicContext != null) {
                sideImageUrl = sideMapGraphicContext.getThumbnail().getUrl();
            }
            Display display = MscApplication.getDeviceDisplay();
            // The preload is asked for a bitmap the size of the device display, read into the
            // Point by Display.getSize.
            if (sideImageUrl != null && display != null) {
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;

                getMapService().getCruiseInfo().preloadBitmap(sideImageUrl, width, height, new BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        Logger2.warnWithTag("BCKSPNMANAGER", "loaded imageMap");
                        sideMapBitmap = bitmap;
                        imageMapTaskListener.onResponse(bitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        Logger2.debugWithTag("BCKSPNMANAGER", "error in loaded imageMap");
                        imageMapTaskListener.onResponse(null);
                    }
                });
            } else {
                Logger2.debugWithTag("BCKSPNMANAGER", (sideImageUrl == null ? "sideImageUrl is null, " : "") + (display == null ? "display is null, " : ""));
                // Reporting null at once keeps the aggregator from waiting on a bitmap that will
                // never be requested.
                imageMapTaskListener.onResponse(null);

            }
        }
    }

    /**
     * Returns true when no pin code time is set, or when the number of seconds
     * DateUtils.secondsBetween gives for now and that time is strictly greater than the configured
     * inactivity period; with a period of 300, a value of 301 is expired and 300 is not.
     */
    public boolean isPinCodeExpired() {
        return lastPinCodeTime == null || DateUtils.secondsBetween(new Date(), lastPinCodeTime) > MscApplication.getConfiguration().getKidsPinCodeInactivityPeriod();
    }

    public boolean isLocationCacheReady() {
        return locationCache != null && locationError;
    }

    /**
     * Builds the marker for a location from the POI whose map id equals the parent venue id;
     * returns null while the categories are not loaded or when the marker constructor throws.
     */
    protected PoiVenueMarker createLocationEntry(VenueLocation location) {
        if (poiCategories != null) {
            try {
                return new PoiVenueMarker(getCurrentActivity(), location, poiCategories.findPoiByMapId(Integer.toString(location.getParentVenue().getId())));
            } catch (Exception e) {
                Logger2.errorWithTag("MapFragment", "Error: ", e);
            }
        }
        return null;
    }

    /**
     * Returns the first root venue whose own scope id equals the configured root venue, or else
     * the first in the list; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private static RootVenue findRootVenue(List<RootVenue> rootVenues) {
        for (RootVenue rootVenue : rootVenues) {
            if (rootVenue.getOwnScopeId() == MscApplication.getConfiguration().getRootVenue()) {
                return rootVenue;
            }
        }
        return rootVenues.get(0);
    }

    /**
     * Lowercases both names before comparing, so "bars" sorts before "Cabins".
     */
    private static int compareCategoryNames(PoiCategory poiCategory1, PoiCategory poiCategory2) {
        return poiCategory1.getName().toLowerCase().compareTo(poiCategory2.getName().toLowerCase());
    }

    /**
     * Gets the client on the first call and reuses it afterwards.
     */
    public final ShipApiClient getMapService() {
        if (mapService == null) {
            mapService = MscApplication.getLegacyConfigFor(this);
        }
        return mapService;
    }

    /**
     * Creates an empty set on first use; refreshKidsWatcher replaces it with a newly built set
     * each time it runs.
     */
    public FFLContacts getKidsInWatch() {
        return kidsInWatch!=null ? kidsInWatch: (kidsInWatch = new FFLContacts());
    }

    public FFLContacts getKidsContacts() {
        if (kidsContacts == null) {
            kidsContacts = new FFLContacts();
        }
        return kidsContacts;
    }

    /**
     * Looks the marker up by parent venue id and builds it on a miss. A stored null looks the same
     * as a missing key, so a failed build is tried again on the next call.
     */
    public PoiVenueMarker getLocationEntry(VenueLocation location) {
        PoiVenueMarker markerOptions = locationCache.get(String.valueOf(location.getParentVenue().getId()));
        if (markerOptions == null) {
            markerOptions = createLocationEntry(location);
            locationCache.put(String.valueOf(location.getParentVenue().getId()), markerOptions);
        }
        return markerOptions;
    }

    public HashMap<String, PoiVenueMarker> getLocationCache() {
        return locationCache;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public PoiCategory.PoiCategories getPoiCategories() {
        return poiCategories;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public Bitmap getSideMapBitmap() {
        return sideMapBitmap;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public HashMap<String, Venue> getVenuesById() {
        return venuesById;
    }

    public HashMap<String, Venue> getVenuesByName() {
        return venuesByName;
    }

    /**
     * Does nothing when the map is not available. It restarts only when the auth key and base URL
     * are both set and the SDK was never initialized or its last load has finished, so a load
     * still in progress is never interrupted. It shuts the SDK down, clears the venue, POI and
     * marker caches and the level, then starts init with a new listener; sideMapBitmap,
     * poiCategories and rootVenue are left as they were.
     */
    public void initBackspin() {
        if (!MscApplication.getConfiguration().isMapAvailable()) return;
        String authKey = MscApplication.getConfiguration().getMapAuthKey();
        String mapBaseUrl = MscApplication.getConfiguration().getMapBaseUrl();

        if (authKey != null && mapBaseUrl != null && (!initialized || backspinListener.isFinished())) {
            try {
                // Any Throwable from shutdown is logged, so the caches are still cleared and init
                // still runs.
                BackspinSdk.shutdown();
            } catch (Throwable throwable) {
                Logger2.errorWithTag("BCKSPNMANAGER", "Error", throwable);
            }
            venuesById = new HashMap<>();
            venuesByName = new HashMap<>();
            locationCache = new HashMap<>();
            pois = new ArrayList<>();
            venues = new ArrayList<>();
            currentLevel = -1;
            Logger2.warnWithTag("BCKSPNMANAGER", "Clean all information");

            // Retries are off, and both the reconnect and retry delays are
            // TimeUnit.HOURS.toMillis(4), which is 14,400,000 ms.
            ConnectionConfig connectionConfig = new ConnectionConfig(authKey, mapBaseUrl).setTimeout(MscApplication.getConfiguration().getBrinovoRequestTimeout()).setSecure(false).setCompressed(false).setRetryEnabled(false).setReconnectDelay(TimeUnit.HOURS.toMillis(4)).setRetryDelay(TimeUnit.HOURS.toMillis(4));

            // The new listener starts with finished false, so isSdkReady() reports false until
            // this load ends.
            backspinListener = new BackspinListener();
            Logger2.warnWithTag("BCKSPNMANAGER", "create backspinWrapperListener");
            BackspinSdk.init(MscApplication.getInstance(), connectionConfig, new RootVenuesLoadedListener() {
                @Override
                public void onVenuesLoaded(List<RootVenue> list) {
                    Logger2.warnWithTag("BCKSPNMANAGER", "on root venue loaded");
                    // Chosen by findRootVenue, so a list with no matching scope id falls back to
                    // its first entry.
                    rootVenue = findRootVenue(list);
                    try {
                        BackspinSdk.Data.loadRootVenue(rootVenue, false, backspinListener);
                    } catch (Error | Exception e) {
                        Logger2.errorWithTag("BCKSPNMANAGER", "on root venue loaded error", e);
                        backspinListener.onError(null);
                    }
                }

                @Override
                public void onError(DataError dataError) {
                    Logger2.debugWithTag("BCKSPNMANAGER", "Error in init: " + (dataError != null ? dataError.name() : "error null"));
                    backspinListener.onError(dataError);
                }
            });
            // Set right after the init call, before the root venues arrive.
            initialized = true;
        } else {
            Logger2.warnWithTag("BCKSPNMANAGER", "authKey != null : " + (authKey != null) + ", mapBaseUrl != null " + (mapBaseUrl != null) + ", start: " + (initialized) + ", backspinWrapperListener.isFinish(): " + (backspinListener.isFinished()));
        }
    }

    /**
     * Ready means the SDK is initialized, has a root venue, and the current listener has finished;
     * any exception counts as not ready.
     */
    public boolean isSdkReady() {
        try {
            return BackspinSdk.isInitialized() && BackspinSdk.Data.getRootVenue() != null && backspinListener.isFinished();
        } catch (Exception e) {
            Logger2.errorWithTag("BCKSPNMANAGER", "checkError:", e);
            return false;
        }
    }

    /**
     * Errors from the request are passed on as onResponse(null), and an empty list is passed on as
     * null too. A non-empty list is passed on, then a new watcher is made and refreshed from the
     * stored kidsContacts, not from this response. Any exception in that handling also ends in
     * onResponse(null).
     */
    public void loadKidsContacts(ErrorAwareListener<FFLContacts> callback) {
        getMapService().getContactInfo().getContactList(new ErrorAwareListener<FFLContacts>(FFLContacts.class, BaseApplication.getBusFor(getCurrentActivity())) {
            @Override
            public void onResponse(FFLContacts response) {
                Logger2.warnWithTag("BCKSPNMANAGER", "loaded kids");
                try {
                    if (response.isEmpty()) {
                        callback.onResponse(null);
                    } else {
                        callback.onResponse(response);
                        kidsWatcher = new TrackingEventForwarder();
                        refreshKidsWatcher();
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("BCKSPNMANAGER:", "Watcher not available: ", e);
                    callback.onResponse(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Logger2.errorWithTag("BCKSPNMANAGER", "Kids downloading error:", error);
                callback.onResponse(null);
            }
        });
    }

    /**
     * When the SDK is ready, it loads contacts and reports success even if there are none.
     * Otherwise it registers a callback that, once loading ends, reports success only if stored
     * kidsContacts exist and are not empty.
     */
    public void openSdk(TrackingCallback callback) {
        started = true;
        try {
            if (isSdkReady()) {
                Logger2.warnWithTag("BCKSPNMANAGER", "sdk is ready");
                loadKidsContacts(new ErrorAwareListener<FFLContacts>(FFLContacts.class, BaseApplication.getBusFor(getCurrentActivity())) {
                    @Override
                    public void onResponse(FFLContacts response) {
                        if (response == null || response.isEmpty()) {
                            Logger2.warnWithTag("BCKSPNMANAGER", "kids is empty");
                        }
                        // Reached also for a null or empty result, because loadKidsContacts
                        // reports failures as a null response.
                        callback.onSuccess();
                    }

                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        callback.onError(null);
                    }
                });
            } else {
                Logger2.warnWithTag("BCKSPNMANAGER", "sdk is not ready, set listner");
                backspinListener.setListener(new TrackingCallback() {
                    @Override
                    public void onError(DataError dataError) {
                        if (dataError != null) {
                            Logger2.debugWithTag("BCKSPNMANAGER", "open kids Error: " + dataError.toString());
                        }
                        // Results reach the caller only while started is true.
                        if (started) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.debugWithTag("BCKSPNMANAGER", "open kids success");
                        if (started) {
                            // Checks the contacts stored by setKidsContacts, because this path
                            // loads no contacts.
                            if (kidsContacts != null && !kidsContacts.isEmpty()) {
                                callback.onSuccess();
                            } else {
                                Logger2.warnWithTag("BCKSPNMANAGER", "kids is empty");
                                callback.onError(null);
                            }
                        }
                    }
                });
            }
        } catch (Error | Exception e) {
            Logger2.errorWithTag("FAVENDOSDK", "Error: ", e);
            if (started) {
                callback.onError(null);
            }
        }
    }

    /**
     * Adds or overwrites markers without clearing the cache first. Locations that share a parent
     * venue id share one key, so the last one built wins. Any null marker or exception sets
     * locationError, and the loop goes on with the remaining locations.
     */
    public void updateLocationCache(List<Venue> venues) {
        locationError = false;
        if (venues != null) {
            Iterator<Venue> iterator = venues.iterator();
            while (iterator.hasNext()) {
                Iterator<VenueLocation> locationIterator = iterator.next().getVenueLocations().iterator();
                while (locationIterator.hasNext()) {
                    VenueLocation location = locationIterator.next();
                    try {
                        PoiVenueMarker markerOptions = createLocationEntry(location);
                        if (markerOptions != null) {
                            locationCache.put(String.valueOf(location.getParentVenue().getId()), markerOptions);
                        } else {
                            locationError = true;
                        }
                    } catch (Exception e) {
                        Logger2.errorWithTag("BCKSPNMANAGER", "POI CHARGE Error: ", e);
                        locationError = true;
                    }
                }
            }
            return;
        }
        // A null list counts as an error and leaves the cache unchanged.
        locationError = true;
        Logger2.debugWithTag("BCKSPNMANAGER", "Error venues list is null");
    }

    /**
     * Saves the contacts through the account manager and updates their colours. For each
     * previously loaded contact it finds the new contact whose external id equals the old
     * passenger's internet id and copies the old state into it; old contacts with no match are
     * dropped. The watcher is created if needed and refreshed.
     */
    public void setKidsContacts(FFLContacts contacts) {
        MscApplication.getAccountManager().saveKidsContacts(contacts);
        contacts.updatesColor();
        if (kidsContacts != null) {
            // carry over state from the previously loaded contacts
            for (FFLContact oldContact : kidsContacts.getChildren()) {
                FFLContact newContact = contacts.getContactByExternalId(oldContact.getPassenger().getInternetID());
                if (newContact != null)
                    newContact.refreshInfo(oldContact);
            }
        }
        kidsContacts = contacts;

        if (kidsWatcher == null) {
            kidsWatcher = new TrackingEventForwarder();
        }

        refreshKidsWatcher();
    }

    /**
     * Rebuilds kidsInWatch and the list of internet ids from the contacts the account manager
     * tracks, then unsubscribes, sets the new scopes and subscribes again so the subscription uses
     * the current list. kidsContacts must be set when a watcher exists.
     */
    public void refreshKidsWatcher() {
        if (kidsWatcher != null) {
            List<String> scopes = new ArrayList<>();
            kidsInWatch = new FFLContacts();
            for (FFLContact contact : kidsContacts.getChildren()) {
                if (MscApplication.getAccountManager().isTracked(contact)) {
                    scopes.add(contact.getPassenger().getInternetID());
                    kidsInWatch.add(contact);
                }
            }
            kidsWatcher.unsubscribe();
            kidsWatcher.setScopes(scopes);
            kidsWatcher.subscribe();
        }
    }

    /**
     * The watcher object is kept after it stops, so addKidsListener can attach a listener and
     * subscribe it again later.
     */
    public void stopKidsWatcher() {
        if (kidsWatcher != null) {
            kidsWatcher.unsubscribe();
            kidsWatcher.setListener(null);
        }
    }

    /**
     * Sets the SDK user from the token, then defers to openSdk. When the SDK is not ready, the
     * registered callback does the same on both success and error, and openSdk then checks
     * readiness again and either opens or registers its own callback.
     */
    public void reopenSdk(TrackingCallback callback, BrinovoUserToken userToken) {
        started = true;
        try {
            if (isSdkReady()) {
                Logger2.warnWithTag("BCKSPNMANAGER", "sdk is ready for reopen");
                if (userToken != null && userToken.getToken() != null) {
                    BackspinSdk.setUser(Users.create(userToken.getToken()));
                }
                openSdk(callback);
            } else {
                Logger2.warnWithTag("BCKSPNMANAGER", "sdk is not ready for reopen, set listner");
                backspinListener.setListener(new TrackingCallback() {
                    @Override
                    public void onError(DataError dataError) {
                        if (dataError != null) {
                            Logger2.debugWithTag("BCKSPNMANAGER", "open kids Error: " + dataError.toString());
                        }
                        if (userToken != null && userToken.getToken() != null) {
                            BackspinSdk.setUser(Users.create(userToken.getToken()));
                        }
                        openSdk(callback);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.debugWithTag("BCKSPNMANAGER", "open kids success");
                        if (userToken != null) {
                            BackspinSdk.setUser(Users.create(userToken.getToken()));
                        }
                        openSdk(callback);
                    }
                });
            }
        } catch (Error | Exception e) {
            Logger2.errorWithTag("FAVENDOSDK", "Error: ", e);
            if (started) {
                callback.onError(null);
            }
        }
    }

    public void setPinCodeTime(Date time) {
        lastPinCodeTime = time;
    }

    public void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /**
     * Loads the own venues and, on success, indexes all of them, filters venues against the
     * unfiltered categories, filters the categories against the indexed venues, flattens the
     * remaining POIs, and rebuilds the markers; load errors are only logged.
     */
    public void populateVenues(PoiCategory.PoiCategories poiCategories) {
        try {
            BackspinSdk.Data.loadOwnVenues(new DataLoadedResultListener<List<Venue>>() {
                @Override
                public void onError(DataError dataError) {
                    Logger2.debugWithTag("BRINOVO", "Error: " + dataError.toString());
                }

                @Override
                public void onSuccess(List<Venue> list) {
                    for (Venue venue : list) {
                        venuesById.put(String.valueOf(venue.getId()), venue);
                        venuesByName.put(venue.getName(), venue);
                    }
                    // The list from the SDK is filtered in place and kept as the venue list.
                    venues = filterVenuesWithPois(list, poiCategories);

                    // Must follow the indexing loop, because filterPoisWithVenues checks each POI
                    // against venuesById.
                    MapManager.this.poiCategories = filterPoisWithVenues(poiCategories);
                    pois = new ArrayList<>();
                    for (PoiCategory category : MapManager.this.poiCategories.getChildren()) {
                        pois.addAll(category.getChildren());
                    }

                    // Runs after poiCategories is assigned, because createLocationEntry returns
                    // null while it is null.
                    updateLocationCache(venues);
                }
            });
        } catch (Exception | Error e) {
            Logger2.errorWithTag("BRINOVO", "Error: ", e);
        }
    }

    // subscribe kids listener
    public void addKidsListener(EventListener listener) {
        // Without a watcher the listener is not kept, so it must be added again after contacts
        // load.
        if (kidsWatcher != null) {
            kidsWatcher.setListener(listener);
            kidsWatcher.subscribe();
        }
    }

    /**
     * Asks for fine location first; LocationPermissionListener then asks for BLUETOOTH_ADMIN or
     * goes straight to the denial path.
     */
    public void requestLocationPermission(final Fragment fragment, final MapPermissionCallback callback) {
        Permissions.requestFromFragment(fragment, Manifest.permission.ACCESS_FINE_LOCATION, new LocationPermissionListener(fragment, callback));
    }

    /**
     * Scanning and positioning are each started only if not already running; an error in either is
     * logged.
     */
    public void startScanning() {
        try {
            if (!BackspinSdk.Scan.isScanning()) {
                BackspinSdk.Scan.startScan();
                Logger2.warnWithTag("BCKSPNMANAGER", "start scanning");
            }
            if (!BackspinSdk.Position.isPositioning()) {
                BackspinSdk.Position.startPositioning();
                Logger2.warnWithTag("BCKSPNMANAGER", "start scanning position");
            }
        } catch (Error | Exception e) {
            Logger2.errorWithTag("BCKSPNMANAGER", "Error in start scanning", e);
        }
    }


    /**
     * Handles the location permission result. A refusal still goes through
     * BluetoothPermissionListener with granted false, so the caller ends up with
     * onLocationChecked(false) once the SDK is ready.
     */
    private final class LocationPermissionListener implements PermissionCallback {
        private final Fragment fragment;
        private final MapPermissionCallback callback;

        private LocationPermissionListener(Fragment fragment, MapPermissionCallback callback) {
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        public void onPermissionDenied() {
            Logger2.debugWithTag("BCKSPNMANAGER", "request permission denied");
            new BluetoothPermissionListener(callback, false).onPermissionDenied();
        }

        @Override
        public void onPermissionNeverShowAgain() {
            Logger2.debugWithTag("BCKSPNMANAGER", "request permission denied");
            new BluetoothPermissionListener(callback, false).onPermissionDenied();
        }

        @Override
        public void onPermissionGranted() { // then ask for the bluetooth permission
            Logger2.warnWithTag("BCKSPNMANAGER", "request permission location granted");
            // The Bluetooth result never changes granted; all three of its outcomes call
            // initPosition with the location result.
            Permissions.requestFromFragment(fragment, Manifest.permission.BLUETOOTH_ADMIN, new BluetoothPermissionListener(callback, true));
        }
    }

    /**
     * onLocationChecked reports the location permission once the SDK is ready; onPermissionDenied
     * reports that the SDK could not be made ready.
     */
    public interface MapPermissionCallback {
        void onLocationChecked(boolean granted);

        void onPermissionDenied();
    }

    /**
     * Waits for the SDK to be ready and then reports the location result, retrying the SDK load
     * once.
     */
    private final class BluetoothPermissionListener implements PermissionCallback {
        private final MapPermissionCallback callback;
        private final boolean granted;
        /**
         * Allows one new initBackspin after a failed load before the caller is told
         * onPermissionDenied.
         */
        private boolean retry = true;

        public BluetoothPermissionListener(MapPermissionCallback callback, boolean granted) {
            this.callback = callback;
            this.granted = granted;

        }

        /**
         * When the SDK is ready and location was granted, it sets high-frequency scanning and the
         * positioning options, then starts scanning, and it always reports
         * onLocationChecked(granted). Otherwise it registers a callback: success runs this method
         * again, the first error restarts the SDK, and the second reports onPermissionDenied.
         */
        private void initPosition() {
            Logger2.warnWithTag("BCKSPNMANAGER", "BluetoothPermissionListener init Position");
            try {
                if (isSdkReady()) {
                    if (granted) {
                        try {
                            BackspinSdk.Scan.setFrequency(ScanFrequency.HIGH);
                            BackspinSdk.Position.getPositionConfig().setAdaptivePositioningEnabled(true);
                            BackspinSdk.Position.getPositionConfig().setPositionKalmanFilterEnabled(false);
                            BackspinSdk.Position.getPositionConfig().setScoreBasedLevelDetectionEnabled(true);
                            startScanning();
                        } catch (Exception e) {
                            Logger2.errorWithTag("BCKSPNMANAGER", "Error in scan config", e);
                        }
                    }
                    Logger2.warnWithTag("BCKSPNMANAGER", "sdk is ready");
                    callback.onLocationChecked(granted);
                } else {
                    // Only a never-initialized SDK is started here; when a load is already
                    // running, the registered callback waits for it.
                    if (!initialized)
                        initBackspin();
                    Logger2.warnWithTag("BCKSPNMANAGER", "sdk is not ready, set listner");
                    backspinListener.setListener(new TrackingCallback() {
                        @Override
                        public void onError(DataError dataError) {
                            Logger2.debugWithTag("BCKSPNMANAGER", "BluetoothPermissionListener init Position : " + ("don't success and BackspinStateListener on" + (" error")));
                            if (dataError != null) {

                                Logger2.warnWithTag("BCKSPNMANAGER", "" + dataError.toString());
                            }
                            if (retry) {
                                Logger2.debugWithTag("BCKSPNMANAGER", "retray init");
                                // initBackspin replaces backspinListener, so setListener(this)
                                // must come after it to register on the new instance.
                                initBackspin();
                                backspinListener.setListener(this);
                                retry = false;
                            } else {
                                Logger2.debugWithTag("BCKSPNMANAGER", "2° init fail");
                                callback.onPermissionDenied();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            Logger2.warnWithTag("BCKSPNMANAGER", "BluetoothPermissionListener init Position : " + ("don't success and BackspinStateListener on" + (" onSuccess")));
                            // Runs the readiness check again, which now takes the ready branch
                            // unless the SDK state changed.
                            initPosition();
                        }
                    });
                }
            } catch (Error | Exception e) {
                // Any throw ends the flow with onPermissionDenied, so the caller always gets an
                // answer.
                Logger2.errorWithTag("BCKSPNMANAGER", "Error: ", e);
                callback.onPermissionDenied();
            }


        }

        @Override
        public void onPermissionDenied() {
            Logger2.warnWithTag("BCKSPNMANAGER", "denied permission for BLUETOOTH_ADMIN");
            initPosition();
        }

        @Override
        public void onPermissionNeverShowAgain() {
            Logger2.warnWithTag("BCKSPNMANAGER", "denied permission for BLUETOOTH_ADMIN");
            initPosition();
        }

        @Override
        public void onPermissionGranted() {
            Logger2.warnWithTag("BCKSPNMANAGER", "Granted permission for BLUETOOTH_ADMIN");
            initPosition();
        }
    }


    /**
     * Runs the denial path without asking the user, so the caller still gets
     * onLocationChecked(false) once the SDK is ready.
     */
    public void onLocationPermissionDenied(Fragment fragment, final MapPermissionCallback callback) {
        new LocationPermissionListener(fragment, callback).onPermissionDenied();
    }

    /**
     * Errors from either stop call are logged; if positioning fails to stop, stopScan is skipped.
     */
    public void stopScanning() {
        try {
            BackspinSdk.Position.stopPositioning();
            BackspinSdk.Scan.stopScan();
            Logger2.warnWithTag("BCKSPNMANAGER", "stop scanning");
        } catch (Error | Exception e) {
            Logger2.errorWithTag("BCKSPNMANAGER", "Error: ", e);
        }
    }

    /**
     * Like the categories task in BackspinListener.onSuccess but with no aggregator: results land
     * only in this manager's fields, and errors are only logged.
     */
    public void loadPoiCategories() {
        getMapService().getCrewInfo().getPoiCategories(new ErrorAwareListener<PoiCategory.PoiCategories>(PoiCategory.PoiCategories.class) {
            public void onResponse(PoiCategory.PoiCategories pois) {
                Logger2.warnWithTag("BCKSPNMANAGER", "loaded PoiCategories");
                new MapManager.PopulateVenuesTask(pois, null).execute(new Void[0]);
            }

            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Logger2.errorWithTag("BCKSPNMANAGER", "load PoiCategories Error", error);
            }
        });
    }

    /**
     * doInBackground runs populateVenues on a worker thread; onPostExecute runs on the main thread
     * and passes on the same categories object that populateVenues filters in place.
     */
    private final class PopulateVenuesTask extends AsyncTask<Void, Void, Void> {
        private final PoiCategory.PoiCategories categories;
        private final ErrorAwareListener<PoiCategory.PoiCategories> callback;

        public PopulateVenuesTask(PoiCategory.PoiCategories categories, ErrorAwareListener<PoiCategory.PoiCategories> callback) {
            this.categories = categories;
            this.callback = callback;
        }

        protected Void doInBackground(Void... params) {
            Logger2.warnWithTag("BCKSPNMANAGER", "Start Populate Venue");
            try {
                populateVenues(categories);
            } catch (Exception e) {
                Logger2.errorWithTag("BCKSPNMANAGER", "Error in populate venue", e);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Logger2.warnWithTag("BCKSPNMANAGER", "Finish Populate Venue");
            // The callback is null when started from loadPoiCategories, and then nothing is
            // reported.
            if (callback != null) callback.onResponse(categories);
        }
    }
}

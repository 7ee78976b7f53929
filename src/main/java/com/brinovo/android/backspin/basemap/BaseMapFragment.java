/*
 * Abstract Android fragment that runs an indoor map: it loads the levels that have a plan, builds
 * overlay views (level switcher, marker detail card, navigation card, follow button,
 * turn-by-turn), and forwards lifecycle and map events to a BaseMapWrapper and to each
 * MapComponent. SDK position callbacks are handed to the UI thread, where they move the position
 * marker, follow it with the camera, or request a new route while a navigation task runs. Level
 * switches are asynchronous: switchLevel locks orientation and sets levelSwitching, the plan
 * provider calls applyLevel, and a 128 ms poll finishes the switch once no marker bitmaps are
 * pending. Methods that call checkMapReady throw MapNotReadyException until onMapReady has run.
 */
package com.brinovo.android.backspin.basemap;

import com.msccruises.mscforme.R;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.navigation.Destination;
import com.brinovo.android.backspin.api.navigation.DestinationReachedListener;
import com.brinovo.android.backspin.api.navigation.NavigationDirection;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationStep;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.area.IndoorArea;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.camera.CameraIdleListener;
import com.brinovo.android.backspin.basemap.camera.CameraMoveStartedListener;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener;
import com.brinovo.android.backspin.basemap.cluster.CameraState;
import com.brinovo.android.backspin.basemap.cluster.ClusterManager;
import com.brinovo.android.backspin.basemap.exception.LevelDoesNotExistException;
import com.brinovo.android.backspin.basemap.exception.MapNotReadyException;
import com.brinovo.android.backspin.basemap.exception.NoLevelsFoundException;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.LevelStartMarker;
import com.brinovo.android.backspin.basemap.marker.NavigationMarker;
import com.brinovo.android.backspin.basemap.marker.PositionDirectionMarker;
import com.brinovo.android.backspin.basemap.marker.PositionDirectionMarkerDefault;
import com.brinovo.android.backspin.basemap.marker.PositionMarker;
import com.brinovo.android.backspin.basemap.marker.PositionMarkerDefault;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitchListener;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcher;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcherDefault;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetailClickListener;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetailDefault;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfo;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfoClickListener;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfoDefault;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollow;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollowClickListener;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollowDefault;
import com.brinovo.android.backspin.basemap.view.turnbyturn.NoTurnByTurn;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurn;
import com.brinovo.android.backspin.common.exception.NotInitializedError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.android.DeviceUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;
import com.brinovo.android.backspin.navigation.task.NavigationStartedListener;
import com.brinovo.android.backspin.navigation.task.PositionSnappedListener;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.OrientationSensor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The fragment registers itself as the listener for SDK positions, the level switcher, the detail
 * and navigation cards, the follow button and its own navigation tasks, so these callbacks all
 * arrive on this one instance.
 */
public abstract class BaseMapFragment extends Fragment implements PositionUpdateListener, LevelSwitchListener, MarkerDetailClickListener, PositionFollowClickListener, NavigationInfoClickListener, RouteCalculationListener, NavigationStartedListener, NavigationFinishedListener, DestinationReachedListener, PositionSnappedListener {

    /**
     * Set to true only in onMapReady; checkMapReady throws while it is false, and queued position
     * updates are skipped.
     */
    protected boolean mapReady;
    /**
     * True after the last plan load failed; requestLevelSwitch then allows switching to the same
     * level again to retry.
     */
    protected boolean levelPlanFailed;
    /**
     * Levels that have a level plan, loaded once in onCreate; loadLevels throws if this would be
     * empty.
     */
    protected List<Level> levels;
    @Nullable
    protected Level currentLevel;
    protected BaseMapWrapper mapWrapper;
    /**
     * Notified from notifyCameraUpdate on every camera update; the public add and remove methods
     * below edit this list.
     */
    protected List<CameraUpdateListener> cameraUpdateListeners;
    /**
     * Notified once per camera move, on the first update after an idle period.
     */
    protected List<CameraMoveStartedListener> cameraMoveStartedListeners;
    /**
     * Notified by onCameraIdle, 80 ms after the last camera update.
     */
    protected List<CameraIdleListener> cameraIdleListeners;
    /**
     * True when the next camera update starts a new move: it begins true, onCameraUpdate clears it
     * and reports the start, and the idle runnable sets it again.
     */
    protected boolean cameraMoving;
    protected Handler cameraHandler;
    protected Runnable cameraIdleRunnable;
    /**
     * Prevents queueing a second position update on the UI thread while one is still waiting
     * there.
     */
    protected boolean updatingPosition;
    protected List<IndoorMarker> markers;
    /**
     * One entry per bitmap render in flight, keyed by a fresh UUID, so one marker can appear
     * several times; level switch finishing and delayed selection wait until it is empty.
     */
    protected Map<UUID, IndoorMarker> pendingMarkers;
    protected PositionMarker positionMarker;
    protected PositionDirectionMarker positionDirectionMarker;
    protected MapImageLoader imageLoader;
    protected IndoorMarker selectedMarker;
    protected MarkerDetail markerDetail;
    /**
     * Maps each path passed to addPath to its pieces per level, as produced by splitByLevel; the
     * keys are the paths that removePath and refreshPaths work on.
     */
    protected Map<IndoorPath, Map<Level, List<IndoorPath>>> pathsByLevel;
    /**
     * Areas redrawn by refreshAreas; only each area's polygons for the current level are put on
     * the map.
     */
    protected List<IndoorArea> areas;
    protected Map<Graph, List<IndoorPath>> graphPaths;
    /**
     * The most recent build started by navigateTo; a build that finishes after a newer one started
     * is discarded.
     */
    protected BuildNavigationTaskAsyncTask buildTask;
    /**
     * Non-null exactly while navigating; isNavigating reads it.
     */
    protected NavigationTask navigationTask;
    /**
     * Latest calculated route; null until the first result, which is what triggers the configured
     * follow mode and cluster rebuild in onRouteCalculated.
     */
    protected NavigationRoute currentRoute;
    protected IndoorPath navigationPath;
    protected NavigationInfo navigationInfo;
    protected IndoorMarker destinationMarker;
    protected TurnByTurn turnByTurn;
    /**
     * The position last sent for route calculation; onPositionSnapped keeps its tag, timestamp,
     * accuracy and direction and swaps in the snapped location.
     */
    protected Position lastSnappedPosition;
    /**
     * Compared by reference in the route listener class BaseMapFragment$24, which only draws
     * results for the task stored here.
     */
    protected NavigationTask pendingNavigationTask;
    protected IndoorPath pendingPath;
    protected SensorObserver<OrientationSensor> orientationObserver;
    /**
     * Last heading in degrees accepted by updateRotation; null until the first accepted value.
     */
    protected Float rotation;
    /**
     * Holds the last tilt accepted by updateTilt, not a bearing; enableFollowRotateMode uses it as
     * the camera tilt.
     */
    protected Float bearing;
    protected PositionFollow positionFollow;
    protected MapConfig config;
    protected LevelPlanProvider levelPlanProvider;
    /**
     * 0 = normal, 1 = follow, 2 = follow with rotation; kept with the retained instance and
     * restored onto a new follow button in onCreateView.
     */
    protected int followMode;
    protected long lastFollowTime;
    /**
     * Location the camera last followed to; followPosition does nothing while the position is
     * unchanged. Cleared when follow mode ends.
     */
    protected IndoorLocation lastFollowLocation;
    /**
     * Target of a camera animation started by this class; while set, followPosition,
     * updateRotation and updateTilt leave the camera alone. Each animation's listener clears it
     * only if it still holds that animation's own target.
     */
    protected CameraPosition pendingCameraPosition;
    /**
     * Handler and runnable used to poll finishLevelSwitchIfReady every 128 ms during a level
     * switch.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            finishLevelSwitchIfReady();
        }
    };
    /**
     * True from the first onMapReady until the first applyLevel, which then fades out the loading
     * view and calls onMapLoaded instead of refreshing markers, paths and areas.
     */
    protected boolean initialLoad;
    /**
     * While false, the next position update centers the camera on the position; it is set by that
     * update, by non-initial level switches and by source 0 camera updates.
     */
    protected boolean cameraInitialized;
    protected View loadingView;
    protected ViewGroup topContainer;
    protected ViewGroup mapContainer;
    /**
     * Created once in onCreate; each gets lifecycle and map events in list order, and some events
     * stop at the first component that returns true.
     */
    private List<MapComponent> components;
    protected LevelSwitcher levelSwitcher;
    protected LevelIndicator positionLevelIndicator;
    protected LevelIndicator navigationLevelIndicator;
    /**
     * Activity orientation saved before a level switch locks it; finishLevelSwitch restores it and
     * clears this field.
     */
    private Integer requestedOrientation;
    private InOutAnimationListener navigationInfoAnimation;
    private InOutAnimationListener markerDetailAnimation;
    /**
     * True from switchLevel until finishLevelSwitch or a plan failure; follow toggles, marker
     * clicks, position updates and navigation starts are ignored while set, and selections are
     * deferred.
     */
    protected boolean levelSwitching;
    private ClusterManager clusterManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps this object, and so the levels, markers, follow mode and
        // navigation state, across configuration changes while the view is rebuilt.
        setRetainInstance(true);
        // Lets components contribute menu items through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        components = createComponents();
        markers = new ArrayList<>();
        pendingMarkers = new HashMap<>();
        pathsByLevel = new HashMap<>();
        areas = new ArrayList<>();
        graphPaths = new HashMap<>();
        cameraUpdateListeners = new ArrayList<>();
        cameraMoveStartedListeners = new ArrayList<>();
        cameraIdleListeners = new ArrayList<>();
        // Starts true so the very first camera update is reported as a move start.
        cameraMoving = true;
        cameraHandler = new Handler();
        // Debounced idle callback; onCameraUpdate reposts it on every update. The null check skips
        // it once the wrapper has been destroyed.
        cameraIdleRunnable = new Runnable() {

            @Override
            public void run() {
                if (mapWrapper != null) {
                    cameraMoving = true;
                    onCameraIdle();
                }
            }
        };
        if (!BackspinSdk.isInitialized()) {
            throw new NotInitializedError();
        }
        loadLevels();
    }

    /**
     * Hook for subclasses to plug in components; called once from onCreate, the default returns
     * none.
     */
    protected List<MapComponent> createComponents() {
        return new ArrayList<>();
    }

    /**
     * Levels are read once per fragment instance; with a retained instance they are not reloaded
     * when the view is recreated.
     */
    private void loadLevels() {
        levels = loadLevelsWithPlan();
        if (levels == null || levels.isEmpty()) {
            throw new NoLevelsFoundException();
        }
    }

    /**
     * Called on each onCreateView; the provider loads level plans asynchronously and is cancelled
     * in onDestroyView.
     */
    protected abstract LevelPlanProvider createLevelPlanProvider();

    /**
     * Called on each onCreateView; the loader is exposed through getImageLoader.
     */
    protected abstract MapImageLoader createImageLoader();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        for (MapComponent component : components) {
            component.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (!BackspinSdk.isInitialized()) {
            return null;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        MapConfig mapConfig = new MapConfig();
        this.config = mapConfig;
        for (MapComponent component : components) {
            component.onConfigure(config);
        }
        onConfigure(mapConfig);
        this.mapWrapper = createMapWrapper((ViewGroup) view.findViewById(R.id.map_view_container), config, null);
        this.imageLoader = createImageLoader();
        this.levelPlanProvider = createLevelPlanProvider();
        this.topContainer = view.findViewById(R.id.top_container);
        this.mapContainer = view.findViewById(R.id.map_container);
        this.loadingView = view.findViewById(R.id.loading_view);
        // After a view rebuild with the map already ready, the loading view is hidden at once,
        // because the fade in applyLevel only runs on the initial load.
        if (mapReady) {
            loadingView.setVisibility(View.GONE);
        }
        levelSwitcher = createLevelSwitcher();
        levelSwitcher.setLevels(levels, this);
        ViewGroup levelSwitchContainer = view.findViewById(R.id.level_switcher_container);
        View levelSwitchView = levelSwitcher.getView();
        // A switcher whose view already sits in the host's layout (ContactLevelSwitcher's level list) stays there.
        if (levelSwitchView != null && levelSwitchView.getParent() == null) {
            levelSwitchContainer.addView(levelSwitchView);
        }
        // Indicators are cleared and rebuilt for the new view instead of reused; the navigation
        // one is only rebuilt while navigating with a path.
        positionLevelIndicator = null;
        updatePositionLevelIndicator(getCurrentPosition());
        navigationLevelIndicator = null;
        updateNavigationLevelIndicator();
        markerDetail = createMarkerDetail();
        ViewGroup markerDetailContainer = view.findViewById(R.id.marker_detail_container);
        View markerDetailView = markerDetail.getView();
        if (markerDetailView != null) {
            markerDetailContainer.addView(markerDetailView);
        }
        navigationInfo = createNavigationInfo();
        ViewGroup navigationInfoContainer = view.findViewById(R.id.navigation_info_container);
        View navigationInfoView = navigationInfo.getView();
        if (navigationInfoView != null) {
            navigationInfoContainer.addView(navigationInfoView);
        }
        positionFollow = createPositionFollow();
        // Only with the default follow button and default cards: their open and close animations
        // move the follow button's bottom margin so it stays above the card.
        if (positionFollow instanceof PositionFollowDefault) {
            final PositionFollowDefault followDefault = (PositionFollowDefault) positionFollow;
            if (markerDetail instanceof MarkerDetailDefault) {
                final MarkerDetailDefault detailDefault = (MarkerDetailDefault) markerDetail;
                markerDetailAnimation = new InOutAnimationListener() {

                    private int marginDelta;
                    private int startMargin;
                    private int targetMargin;

                    @Override
                    public void onStart(boolean opening) {
                        // Target margin when opening is the card height, plus 24 dp when the
                        // navigate button is shown; closing returns to 0. Example: card 300 px, 24
                        // dp = 48 px at density 2, so 348 px.
                        targetMargin = opening ? config.isNavigationButtonEnabled() ? detailDefault.getCard().getHeight() + GuiUtil.dpToPx(getContext(), 24) : detailDefault.getCard().getHeight() : 0;
                        startMargin = followDefault.getCurrentBottomMargin();
                        marginDelta = targetMargin - startMargin;
                    }

                    @Override
                    public void onUpdate(boolean opening, float progress) {
                        // Linear interpolation from the margin at start: start 0, target 348,
                        // progress 0.5 gives 174 px.
                        int margin = (int) (startMargin + marginDelta * progress);
                        followDefault.setBottomMargin(margin);
                    }
                };
                detailDefault.addAnimationListener(markerDetailAnimation);
            }
            if (navigationInfo instanceof NavigationInfoDefault) {
                final NavigationInfoDefault infoDefault = (NavigationInfoDefault) navigationInfo;
                navigationInfoAnimation = new InOutAnimationListener() {

                    private int marginDelta;
                    private int startMargin;
                    private int targetMargin;

                    @Override
                    public void onStart(boolean opening) {
                        targetMargin = opening ? infoDefault.getCard().getHeight() : 0;
                        startMargin = followDefault.getCurrentBottomMargin();
                        marginDelta = targetMargin - startMargin;
                    }

                    @Override
                    public void onUpdate(boolean opening, float progress) {
                        int margin = (int) (startMargin + marginDelta * progress);
                        followDefault.setBottomMargin(margin);
                    }
                };
                infoDefault.addAnimationListener(navigationInfoAnimation);
            }
        }
        ViewGroup positionFollowContainer = view.findViewById(R.id.position_follow_container);
        View positionFollowView = positionFollow.getView();
        if (positionFollowView != null) {
            positionFollowContainer.addView(positionFollowView);
        }
        // Restores the retained follow mode on the newly created follow button.
        if (followMode == 1) {
            positionFollow.setFollowMode();
        } else if (followMode == 2) {
            positionFollow.setIdleMode();
        } else {
            positionFollow.setNormalMode();
        }
        // Hidden until updatePosition shows it on the first position.
        positionFollow.hide();
        turnByTurn = createTurnByTurn();
        ViewGroup turnByTurnContainer = view.findViewById(R.id.turn_by_turn_container);
        View turnByTurnView = turnByTurn.getView();
        if (turnByTurnView != null) {
            turnByTurnContainer.addView(turnByTurnView);
        }
        clusterManager = new ClusterManager(this);
        // Posted so it runs after onCreateView returns: it reopens the selected marker's card and,
        // while navigating with a route, the navigation and turn-by-turn views.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                showSelectedMarkerDetail();
                if (isNavigating() && currentRoute != null) {
                    showNavigationInfo(currentRoute);
                    showTurnByTurn(currentRoute);
                }
            }
        });
        // The root view takes focus so it receives key events; a released back key is consumed
        // only if onBackPressed handles it, otherwise it passes on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (onBackPressed()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A new observer is registered per view; onDestroyView unregisters it.
        registerOrientationObserver();
        for (MapComponent component : components) {
            component.onViewCreated(view);
        }
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_base_map;
    }

    protected abstract BaseMapWrapper createMapWrapper(ViewGroup mapContainer, MapConfig config, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        mapWrapper.onStart();
        for (MapComponent component : components) {
            component.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapWrapper.onResume();
        // Positions are received only between onResume and onPause.
        registerPositionListener();
        for (MapComponent component : components) {
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapWrapper.onPause();
        unregisterPositionListener();
        for (MapComponent component : components) {
            component.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mapWrapper.onStop();
        for (MapComponent component : components) {
            component.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (MapComponent component : components) {
            component.onDestroyView();
        }
        if (levelPlanProvider != null) {
            levelPlanProvider.cancel();
        }
        cameraHandler.removeCallbacks(cameraIdleRunnable);
        handler.removeCallbacks(refreshRunnable);
        unregisterOrientationObserver();
        mapWrapper.onDestroy();
        mapWrapper = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapWrapper.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapWrapper != null) {
            mapWrapper.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (MapComponent component : components) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (MapComponent component : components) {
            if (component.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void moveCameraToStart(@Nullable Position position, @Nullable LatLng center, @NonNull Level level) {
        // With a position, the camera goes to it at follow zoom; otherwise to the given center, or
        // the level plan's center, on that level at level zoom. Bearing and tilt are reset, and
        // moveCamera starts a level switch if the target level differs.
        IndoorLocation location = position != null ? position.getIndoorLocation() : new IndoorLocation(center != null ? center : level.getLevelPlan().getCenterLatLng(), level.getLevelNumber());
        float zoom = position != null ? config.getFollowZoom() : getLevelZoom(level);
        moveCamera(2, CameraPosition.builder().setTarget(location).setZoom(zoom).setBearing(0f).setTilt(0f).build());
    }

    protected float calculateLevelZoom(@NonNull Level level) {
        // Converts the view size to dp and the plan's corners to world points at zoom 21; each
        // axis gives a scale factor, and 21 + log2 of the smaller one is the zoom that fits the
        // whole plan. Example: plan 800 units wide at zoom 21, view 400 dp wide, factor 0.5, zoom
        // 20. The view must be measured; width 0 gives negative infinity.
        float density = getResources().getDisplayMetrics().density;
        float viewWidth = getView().getMeasuredWidth() / density;
        float viewHeight = getView().getMeasuredHeight() / density;
        double startZoom = 21;
        Point sw = MapPointUtil.toWorldMapPoint(level.getLevelPlan().getSouthWestLatLng(), startZoom);
        Point ne = MapPointUtil.toWorldMapPoint(level.getLevelPlan().getNorthEastLatLng(), startZoom);
        double zX = viewWidth / Math.abs(sw.getX() - ne.getX());
        double zY = viewHeight / Math.abs(sw.getY() - ne.getY());
        return (float) (Math.log(Math.min(zX, zY)) / Math.log(2) + startZoom);
    }

    protected float getLevelZoom(@NonNull Level level) {
        // A negative configured initial zoom means fit the level plan; any other value is used as
        // it is.
        return config.getInitialZoom() < 0 ? calculateLevelZoom(level) : config.getInitialZoom();
    }

    protected PositionMarker createPositionMarker(Position position) {
        // Position and direction markers are 48 dp and use the theme's primary color; subclasses
        // can override these factories.
        return new PositionMarkerDefault(position, GuiUtil.dpToPx(getActivity(), 48), ThemeColorUtil.getPrimaryColor(getContext()));
    }

    protected PositionDirectionMarker createPositionDirectionMarker(Position position, float heading) {
        return new PositionDirectionMarkerDefault(position, heading, GuiUtil.dpToPx(getActivity(), 48), ThemeColorUtil.getPrimaryColor(getContext()));
    }

    protected LevelSwitcher createLevelSwitcher() {
        return new LevelSwitcherDefault(getContext(), ThemeColorUtil.getAccentColor(getContext()), ContextCompat.getColor(getContext(), R.color.level_switcher_secondary));
    }

    protected NavigationInfo createNavigationInfo() {
        return new NavigationInfoDefault(getContext(), this);
    }

    protected MarkerDetail createMarkerDetail() {
        return new MarkerDetailDefault(this, this);
    }

    protected PositionFollow createPositionFollow() {
        return new PositionFollowDefault(getContext(), this);
    }

    protected TurnByTurn createTurnByTurn() {
        return new NoTurnByTurn();
    }

    protected NavigationTask.Builder createNavigationTaskBuilder() {
        // Every task from this builder reports start, finish, destination reached and snapped
        // positions back to this fragment.
        return BackspinSdk.Navigation.newNavigationTaskBuilder().setNavigationStartedListener(this).setNavigationFinishedListener(this).setDestinationReachedListener(this).setPositionSnappedListener(this);
    }

    protected NavigationTask.Builder createDestinationTaskBuilder(IndoorMarker marker) {
        // Venue markers navigate to their venue location; any other marker to its lat/lng and
        // level number.
        NavigationTask.Builder builder = createNavigationTaskBuilder();
        if (marker instanceof VenueMarker) {
            builder.addVenue(((VenueMarker) marker).getVenueLocation());
        } else {
            builder.addLocation(marker.getLocation().getLatLng(), marker.getLocation().getLevel());
        }
        return builder;
    }

    protected IndoorPath createIndoorPath() {
        return new IndoorPath(GuiUtil.dpToPx(getContext(), 8), ThemeColorUtil.getPrimaryColor(getContext()));
    }

    @NonNull
    protected NavigationMarker createNavigationMarker(IndoorPath path, NavigationStep step, int iconId) {
        return new NavigationMarker(getContext(), step.getStart(), iconId, path.getColor(), ContextCompat.getColor(getContext(), R.color.navigation_marker));
    }

    /**
     * Elevator is checked first, then escalator; any other level change gets a stairs icon.
     * Direction comes from the level numbers: a higher end level gives the up icon, otherwise
     * down.
     */
    private int getStepIcon(NavigationStep step) {
        if (step.isElevator()) {
            return R.drawable.ic_elevator;
        } else if (step.isEscalator()) {
            if (step.getStart().getLevel() < step.getEnd().getLevel()) {
                return R.drawable.ic_escalator_up;
            }
            return R.drawable.ic_escalator_down;
        } else {
            if (step.getStart().getLevel() < step.getEnd().getLevel()) {
                return R.drawable.ic_stairs_up;
            }
            return R.drawable.ic_stairs_down;
        }
    }

    /**
     * The indicator sits on the level of the navigation path's last location, so navigationPath
     * must be set and non-empty.
     */
    protected LevelIndicator createNavigationLevelIndicator() {
        return new LevelIndicator.Builder(this)
                .setLevelNumber(CollectionUtil.getLast(navigationPath.getLocations()).getLevel())
                .setAlignment(IndicatorAlignment.RIGHT)
                .setIconRes(R.drawable.ic_destination)
                .setOrder(0.5f)
                .build();
    }

    protected LevelIndicator createPositionLevelIndicator(Position position) {
        return new LevelIndicator.Builder(this)
                .setLevelNumber(position.getLevel())
                .setOrder(0.5f)
                .build();
    }

    /**
     * Moves only when the camera is outside the current level's bounds; the current position is
     * used only if it lies on that level, otherwise the plan center. Requires currentLevel to be
     * set.
     */
    private void moveCameraIntoLevel() {
        if (!isCameraInsideLevel(currentLevel)) {
            moveCameraToStart(getCurrentPosition() != null && currentLevel.getLevelNumber() == getCurrentPosition().getLevel() ? getCurrentPosition() : null, null, currentLevel);
        }
    }

    public boolean isCameraInsideLevel(@NonNull Level level) {
        return MapUtil.inBounds(
                getCameraLocation().getLatLng(),
                level.getLevelPlan().getSouthWestLatLng().getLatitude(),
                level.getLevelPlan().getSouthWestLatLng().getLongitude(),
                level.getLevelPlan().getNorthEastLatLng().getLatitude(),
                level.getLevelPlan().getNorthEastLatLng().getLongitude());
    }

    /**
     * Ignored during a level switch; the camera is moved to the position before the button shows
     * follow mode.
     */
    public synchronized void enableFollowMode() {
        if (levelSwitching) {
            Logger.Map.w("suppress follow mode because map is switching levels");
            return;
        }
        followMode = 1;
        followPosition();
        positionFollow.setFollowMode();
    }

    /**
     * Ignored during a level switch. With a known position, one animation goes to it with follow
     * zoom, configured tilt and target rotation, marked pending so follow and sensor updates don't
     * interrupt it. The button is set to idle mode in either case.
     */
    public synchronized void enableFollowRotateMode(boolean withCamera) {
        if (levelSwitching) {
            Logger.Map.w("suppress follow rotate mode because map is switching levels");
            return;
        }
        followMode = 2;
        if (getCurrentPosition() != null) {
            CameraPosition.Builder builder = CameraPosition.builder();
            builder.setTarget(getCurrentPosition().getIndoorLocation());
            builder.setZoom(config.getFollowZoom());
            if (config.isFollowTiltEnabled()) {
                builder.setTilt(config.getFollowTilt());
            }
            // bearing holds the sensor tilt, so when present it replaces the configured follow
            // tilt.
            if (bearing != null) {
                builder.setTilt(bearing);
            }
            Float rotation = getTargetRotation();
            if (rotation != null) {
                builder.setBearing(rotation);
            }
            final CameraPosition target = builder.build();
            pendingCameraPosition = target;
            animateCameraWithListener(target, getFollowAnimationDuration(), new CameraAnimationListener() {

                @Override
                public void onFinish() {
                    if (isPendingCameraPosition(target)) {
                        pendingCameraPosition = null;
                    }
                }

                @Override
                public void onCancel() {
                    if (isPendingCameraPosition(target)) {
                        pendingCameraPosition = null;
                    }
                }
            });
        }
        positionFollow.setIdleMode();
    }

    protected boolean isPendingCameraPosition(CameraPosition target) {
        // Uses equals, so an animation listener only clears the pending target if no newer
        // animation has replaced it.
        return hasPendingCameraPosition() && pendingCameraPosition.equals(target);
    }

    protected boolean hasPendingCameraPosition() {
        return pendingCameraPosition != null;
    }

    /**
     * Minimum change in degrees before updateRotation accepts a new heading.
     */
    protected int getRotationThreshold() {
        return 2;
    }

    /**
     * Largest difference in degrees between sensor rotation and route bearing at which
     * getTargetRotation still uses the route bearing.
     */
    protected int getMaxRouteRotationDifference() {
        return 90;
    }

    /**
     * Minimum change before updateTilt accepts a new tilt.
     */
    protected int getTiltThreshold() {
        return 2;
    }

    public synchronized void disableFollowMode() {
        // Clearing lastFollowLocation makes the next followPosition move the camera even if the
        // position has not changed.
        followMode = 0;
        lastFollowLocation = null;
        positionFollow.setNormalMode();
    }

    public void toggleFollowMode() {
        // Cycles the modes: normal goes to follow; follow goes to follow with rotation when a
        // direction source is configured, else re-zooms to follow zoom; follow with rotation goes
        // back to follow and zooms out to the level zoom. zoomTo also resets bearing and tilt.
        if (levelSwitching) {
            Logger.Map.w("suppress toggle follow mode because level switching is running");
            return;
        }
        if (followMode == 0) {
            enableFollowMode();
        } else if (followMode == 1) {
            if (config.getPositionDirectionSource() != 0) {
                enableFollowRotateMode(false);
            } else {
                zoomTo(config.getFollowZoom());
            }
        } else if (followMode == 2) {
            enableFollowMode();
            zoomTo(getLevelZoom(currentLevel));
        }
    }

    @Override
    public void onPositionFollowClick() {
        toggleFollowMode();
    }

    protected void applyConfiguredFollowMode() {
        // Posted so it runs after the current UI work. Follow with rotation needs a direction
        // source; without one the error is logged and plain follow is used.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (config.getFollowMode() == 0) {
                    return;
                }
                if (config.getFollowMode() == 1) {
                    enableFollowMode();
                } else if (config.getFollowMode() == 2) {
                    if (config.getPositionDirectionSource() != 0) {
                        enableFollowRotateMode(true);
                    } else {
                        Logger.Map.e("can not enable follow rotate mode because position direction source is POSITION_DIRECTION_NONE");
                        enableFollowMode();
                    }
                }
            }
        });
    }

    public boolean isFollowMode() {
        return followMode == 1;
    }

    public boolean isFollowRotateMode() {
        return followMode == 2;
    }

    public final boolean isNavigating() {
        return navigationTask != null;
    }

    protected void unregisterPositionListener() {
        BackspinSdk.Position.removeListener(this);
    }

    protected void registerPositionListener() {
        BackspinSdk.Position.addListener(this);
    }

    protected void unregisterOrientationObserver() {
        // Skipped when the SDK is no longer initialized or no observer was registered.
        if (orientationObserver != null && BackspinSdk.isInitialized()) {
            BackspinSdk.Sensor.removeObserver(orientationObserver);
        }
    }

    protected void registerOrientationObserver() {
        // Each orientation reading goes to onOrientationChanged, which ignores it while detached
        // or before the map is ready.
        orientationObserver = new SensorObserver<OrientationSensor>() {

            @Override
            public void onUpdate(OrientationSensor sensor) {
                onOrientationChanged(sensor);
            }
        };
        BackspinSdk.Sensor.addObserver(orientationObserver);
    }

    @Override
    public void onPositionSnapped(final IndoorLocation indoorLocation) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Position updatedPosition = new Position(lastSnappedPosition.getTag(),
                        indoorLocation,
                        lastSnappedPosition.getTimestamp(),
                        lastSnappedPosition.getAccuracy(),
                        lastSnappedPosition.getMovementDirection());
                updatePosition(updatedPosition);
            }
        });
    }

    public IndoorPath addRoutePath(@NonNull NavigationRoute route) {
        IndoorPath routePath = buildRoutePath(route);
        addPath(routePath);
        return routePath;
    }

    public IndoorPath buildRoutePath(@NonNull NavigationRoute route) {
        // For each level-change step two markers are added: the transition icon at the step's
        // start and a level start marker at its end. The last step also gets a destination marker
        // moved to its end; a route with no steps gets none.
        IndoorPath routePath = createIndoorPath().addLocations(route.getLocations());
        for (NavigationStep step : route.getSteps()) {
            if (step.isLevelChange()) {
                routePath.addMarkers(createNavigationMarker(routePath, step, getStepIcon(step)), new LevelStartMarker(getContext(), step.getEnd(), routePath.getColor()));
            }
        }
        if (route.getSteps().size() > 0) {
            NavigationStep lastStep = route.getSteps().get(route.getSteps().size() - 1);
            IndoorMarker marker = createNavigationMarker(routePath, lastStep, R.drawable.ic_destination);
            marker.setLocation(lastStep.getEnd());
            routePath.addMarkers(marker);
        }
        return routePath;
    }

    protected int getRotationAnimationDuration() {
        return 280;
    }

    protected int getDirectionAnimationDuration() {
        return 600;
    }

    protected int getTiltAnimationDuration() {
        return 200;
    }

    public boolean onBackPressed() {
        // Order: components first, then stopping navigation, then clearing the selection; false
        // lets the key reach the activity.
        for (MapComponent component : components) {
            if (component.onBackPressed()) {
                return true;
            }
        }
        if (isNavigating()) {
            onNavigationInfoClick();
            return true;
        } else if (selectedMarker != null) {
            selectMarker(null);
            return true;
        } else {
            return false;
        }
    }

    protected void showLatestPosition() {
        // Re-applies the marker's position and then the SDK's last one, so after a level change
        // the position marker is placed again for the new level.
        if (getCurrentPosition() != null) {
            updatePosition(getCurrentPosition());
        }
        Position position = BackspinSdk.Position.getLastPosition();
        if (position != null) {
            updatePosition(position);
        }
    }

    @Override
    public void onPositionUpdated(final Position position) {
        if (levelSwitching) {
            Logger.Map.w("suppress position update because map is not idle");
            return;
        }
        if (getActivity() == null) {
            Logger.Map.e("suppress position update because activity is null");
            return;
        }
        if (updatingPosition) {
            Logger.Map.w("suppress position update because previous position update was not processed yet");
            return;
        }
        updatingPosition = true;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mapWrapper != null && mapReady) {
                    if (isNavigating()) {
                        updateNavigation(position);
                    } else {
                        updatePosition(position);
                    }
                }
                updatingPosition = false;
            }
        });
    }

    /**
     * The position's level must exist, or updatePositionMarker throws LevelDoesNotExistException.
     * The first update centers the camera; later ones follow only when not navigating, since route
     * results drive following during navigation.
     */
    public void updatePosition(Position adjustedPosition) {
        positionFollow.show();
        updatePositionMarker(adjustedPosition);
        updatePositionLevelIndicator(adjustedPosition);
        updateMarkerDetail(adjustedPosition);
        if (!cameraInitialized) {
            cameraInitialized = true;
            centerOnPosition();
        } else if (!isNavigating() && (isFollowMode() || isFollowRotateMode())) {
            followPosition();
        }
        for (MapComponent component : components) {
            component.onIndoorLocationUpdate();
        }
    }

    protected void followPosition() {
        // Nothing happens while an animation is pending, without a position, or when the position
        // equals the last followed location.
        if (hasPendingCameraPosition()) {
            return;
        }
        if (getCurrentPosition() == null) {
            return;
        }
        if (lastFollowLocation != null && getCurrentPosition().getIndoorLocation().equals(lastFollowLocation)) {
            return;
        }
        lastFollowLocation = getCurrentPosition().getIndoorLocation();
        lastFollowTime = System.currentTimeMillis();
        CameraPosition.Builder builder = CameraPosition.builder().setTarget(getCurrentPosition().getIndoorLocation());
        // Zoom is only raised when the camera is more than the tolerance below follow zoom: follow
        // 19, tolerance 1, zoom 17.5 is set to 19, zoom 18.5 is kept.
        if (getZoom() < config.getFollowZoom() - config.getFollowZoomTolerance()) {
            builder.setZoom(config.getFollowZoom());
        }
        if (isFollowRotateMode()) {
            Float rotation = getTargetRotation();
            if (rotation != null) {
                builder.setBearing(rotation);
            }
        }
        CameraPosition position = builder.build();
        if (getFollowAnimationDuration() <= 0) {
            moveCamera(2, position);
        } else {
            animateCamera(2, position, getFollowAnimationDuration(), null);
        }
    }

    protected Float getTargetRotation() {
        // Starts from the sensor rotation; with route rotation enabled the route bearing replaces
        // it when there is no sensor rotation or the two are within 90 degrees. Example: rotation
        // 10, route 60, difference 50, route used; route 150, difference 140, 10 kept.
        Float result = rotation;
        if (config.isRouteRotationEnabled()) {
            Double routeBearing = getRouteBearing();
            if (routeBearing != null && (result == null || Math.abs(MapUtil.angleDifference(routeBearing, rotation)) <= getMaxRouteRotationDifference())) {
                result = routeBearing.floatValue();
            }
        }
        return result;
    }

    protected Double getRouteBearing() {
        // Uses only the route's first segment and only if both points share a level. It is
        // negated, as the sensor rotation also uses the negated azimuth.
        if (isNavigating() && currentRoute != null) {
            boolean multipleRoutePoints = currentRoute.getLocations().size() >= 2;
            boolean sameLevel = multipleRoutePoints && currentRoute.getLocations().get(0).getLevel() == currentRoute.getLocations().get(1).getLevel();
            if (multipleRoutePoints && sameLevel) {
                IndoorLocation originLocation = currentRoute.getLocations().get(0);
                IndoorLocation secondLocation = currentRoute.getLocations().get(1);
                return -MapUtil.initialBearing(originLocation.getLatLng(), secondLocation.getLatLng());
            }
        }
        return null;
    }

    protected int getFollowAnimationDuration() {
        return config.getAnimationDuration();
    }

    protected int getZoomAnimationDuration() {
        return config.getAnimationDuration();
    }

    @Override
    public void onNavigateClick(IndoorMarker marker) {
        navigateTo(marker);
    }

    @Override
    public void onCardClick(IndoorMarker marker) {
        for (MapComponent component : components) {
            if (component.onCardClick(marker)) {
                break;
            }
        }
    }

    @Override
    public void onLevelSelected(Level level) {
        requestLevelSwitch(level);
    }

    private void requestLevelSwitch(@NonNull Level level) {
        // Ignored during a running switch. The same level is switched again only after a failed
        // plan load; follow mode is left first.
        if (levelSwitching) {
            Logger.Map.w("levels is already switching");
            return;
        }
        if (!level.equals(currentLevel) || levelPlanFailed) {
            if (isFollowMode() || isFollowRotateMode()) {
                disableFollowMode();
            }
            switchLevel(level);
        }
    }

    public final void switchLevel(@NonNull final Level level) {
        // Needs an attached activity. For switches after the initial load, cameraInitialized is
        // set so the next position update doesn't recenter the camera. Orientation is saved and
        // locked before levelSwitching is set.
        Logger.Map.d("levelswitch started");
        if (!initialLoad) {
            cameraInitialized = true;
        }
        requestedOrientation = getActivity().getRequestedOrientation();
        GuiUtil.lockOrientation(getActivity());
        levelSwitching = true;
        levelSwitcher.selectLevel(level);
        levelPlanProvider.loadLevelPlan(getContext(), mapWrapper, level, new LevelPlanProvider.LevelPlanLoadedListener() {

            @Override
            public void onLevelPlanFailed(@NonNull Level level) {
                Toast.makeText(getActivity(), "failed to load level plan", Toast.LENGTH_SHORT).show();
                levelSwitching = false;
                levelPlanFailed = true;
                // Finishes with the requested level while currentLevel keeps its old value.
                finishLevelSwitch(level);
            }

            @Override
            public void onLevelPlanLoaded(@NonNull Level level) {
                levelPlanFailed = false;
                // applyLevel sets currentLevel and schedules the finish poll, which clears
                // levelSwitching.
                applyLevel(level);
            }
        });
        for (MapComponent component : components) {
            component.onLevelSwitchStarted();
        }
    }

    protected List<Level> loadLevelsWithPlan() {
        // Keeps the SDK's order and skips levels without a plan.
        List<Level> levels = new LinkedList<>();
        for (Level level : BackspinSdk.Data.getLevels()) {
            if (level.getLevelPlan() != null) {
                levels.add(level);
            }
        }
        return levels;
    }

    protected void rebuildClusters() {
        // Rebuilds the clusters from scratch with the current level's markers that pass
        // isMarkerShown, then clusters for the current camera.
        if (config.isClusteringEnabled()) {
            clusterManager.clear();
            List<IndoorMarker> markersInCluster = new ArrayList<>();
            for (IndoorMarker marker : getMarkersOnCurrentLevel()) {
                if (isMarkerShown(marker)) {
                    markersInCluster.add(marker);
                }
            }
            for (IndoorMarker marker : markersInCluster) {
                clusterManager.addMarker(marker);
            }
            updateClusters();
        }
    }

    protected void updateClusters() {
        // Called during moves and selection changes; updateClustersOnIdle below uses
        // clusterForCamera once the camera is idle.
        if (config.isClusteringEnabled()) {
            clusterManager.updateClusters(
                    new CameraState(getZoom(), getBearing(), getTilt(), getCameraLocation().getLatLng())
            );
        }
    }

    protected void updateClustersOnIdle() {
        if (config.isClusteringEnabled()) {
            clusterManager.clusterForCamera(
                    new CameraState(getZoom(), getBearing(), getTilt(), getCameraLocation().getLatLng())
            );
        }
    }

    protected boolean hasPendingMarkers() {
        return pendingMarkers.size() > 0;
    }

    private void finishLevelSwitchIfReady() {
        // Re-polls every 128 ms while bitmaps are pending. If the map is not ready or the wrapper
        // is gone, nothing is scheduled and the switch is not finished.
        if (mapReady && mapWrapper != null) {
            if (hasPendingMarkers()) {
                scheduleLevelSwitchFinish();
            } else {
                finishLevelSwitch(currentLevel);
            }
        }
    }

    protected void scheduleLevelSwitchFinish() {
        handler.postDelayed(refreshRunnable, 128);
    }

    protected void finishLevelSwitch(Level level) {
        // Restores the saved orientation, stops the switcher's progress for this level, clears
        // levelSwitching and tells components the floor changed.
        updateClusters();
        if (requestedOrientation != null) {
            getActivity().setRequestedOrientation(requestedOrientation);
        }
        requestedOrientation = null;
        levelSwitcher.hideProgress(level);
        levelSwitching = false;
        for (MapComponent component : components) {
            component.onFloorChanged();
        }
        Logger.Map.d("levelswitch finished");
    }

    public void onCameraIdle() {
        Logger.Map.d("Camera IDLE");
        for (CameraIdleListener listener : cameraIdleListeners) {
            listener.onIdle();
        }
        updateClustersOnIdle();
    }

    @Override
    public void onNavigationInfoClick() {
        for (MapComponent component : components) {
            component.onStopNavigationClick();
        }
        stopNavigation();
        if (isFollowMode() || isFollowRotateMode()) {
            if (config.getFollowMode() != 0) {
                disableFollowMode();
            }
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.setTilt(0f);
        builder.setBearing(0f);
        final CameraPosition target = builder.build();
        pendingCameraPosition = target;
        animateCameraWithListener(target, 500, new CameraAnimationListener() {

            @Override
            public void onFinish() {
                if (isPendingCameraPosition(target)) {
                    pendingCameraPosition = null;
                }
            }

            @Override
            public void onCancel() {
                if (isPendingCameraPosition(target)) {
                    pendingCameraPosition = null;
                }
            }
        });
    }

    public void updateMarkerDetail() {
        updateMarkerDetail(getCurrentPosition());
    }

    protected void updateMarkerDetail(Position adjustedPosition) {
        // Does nothing without a selected marker.
        if (selectedMarker != null) {
            markerDetail.show();
            markerDetail.update(adjustedPosition, selectedMarker, config.isNavigationButtonEnabled());
        }
    }

    protected void showNavigationInfo(NavigationRoute route) {
        navigationInfo.show();
        navigationInfo.setRouteInfo(getCurrentPosition(), getDestinationName(), route);
    }

    protected void showTurnByTurn(NavigationRoute route) {
        // Shows the first one or two leading directions; with none, the view is shown without new
        // directions.
        turnByTurn.show();
        List<NavigationDirection> directions = route.getLeadingDirections(2);
        if (directions.size() > 0) {
            if (directions.size() > 1) {
                turnByTurn.setDirections(directions.get(0), directions.get(1));
            } else {
                turnByTurn.setDirections(directions.get(0), null);
            }
        }
    }

    private void refreshAreas() {
        // Removes every polygon of every area, then adds back each area's polygons for the current
        // level only.
        checkMapReady();
        for (IndoorArea area : areas) {
            removeAreaFromMap(area);
        }
        for (IndoorArea area : areas) {
            addAreaToMap(area);
        }
    }

    protected void updateNavigationLevelIndicator() {
        // Removes the indicator once navigation has ended; while navigating, it is rebuilt when
        // the destination level changes and created if missing.
        if (!isNavigating() && navigationLevelIndicator != null) {
            levelSwitcher.removeIndicator(navigationLevelIndicator);
        }
        if (isNavigating() && navigationPath != null) {
            int level = CollectionUtil.getLast(navigationPath.getLocations()).getLevel();
            if (navigationLevelIndicator != null && navigationLevelIndicator.getLevel().getLevelNumber() != level) {
                levelSwitcher.removeIndicator(navigationLevelIndicator);
                navigationLevelIndicator = createNavigationLevelIndicator();
            } else if (navigationLevelIndicator == null) {
                navigationLevelIndicator = createNavigationLevelIndicator();
            }
        }
    }

    protected void updatePositionLevelIndicator(@Nullable Position position) {
        // Rebuilt when the position moves to another level and created on the first position; null
        // positions are ignored.
        if (position == null) {
            return;
        }
        if (positionLevelIndicator != null && positionLevelIndicator.getLevel().getLevelNumber() != position.getLevel()) {
            levelSwitcher.removeIndicator(positionLevelIndicator);
            positionLevelIndicator = createPositionLevelIndicator(position);
        }
        if (positionLevelIndicator == null) {
            positionLevelIndicator = createPositionLevelIndicator(position);
        }
    }

    @Nullable
    public Level findLevel(int level) {
        for (Level l : levels) {
            if (l.getLevelNumber() == level) {
                return l;
            }
        }
        return null;
    }

    protected void applyLevel(Level level) {
        // Called when a plan has loaded. Bounds, camera and position are set for the new level
        // first; markers, paths and areas are filtered by currentLevel, so after the initial load
        // they are redrawn. The finish poll starts 128 ms later.
        currentLevel = level;
        applyLevelBounds();
        moveCameraIntoLevel();
        showLatestPosition();
        if (initialLoad) {
            initialLoad = false;
            hideLoadingView();
            onMapLoaded();
            for (MapComponent component : components) {
                component.onMapLoaded();
            }
        } else {
            refreshAllMarkers();
            refreshPaths();
            refreshAreas();
        }
        scheduleLevelSwitchFinish();
    }

    public abstract void onMapLoaded();

    protected void hideLoadingView() {
        // A 240 ms linear fade. An AlphaAnimation doesn't keep its end alpha unless fillAfter is
        // set, so the view is set GONE when it ends.
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(240);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadingView.startAnimation(animation);
    }

    /**
     * Hook for subclasses, called after the components have configured the same MapConfig.
     */
    protected void onConfigure(MapConfig config) {

    }

    public void updateRotation(float newRotation) {
        // New headings within 2 degrees of the last accepted one are ignored: last 10, new 11.5
        // ignored, 12 accepted. In rotate mode with no pending animation, the camera turns when
        // its bearing is 2 or more degrees off the target.
        checkMapReady();
        float diff = rotation != null ? Math.abs(rotation - newRotation) : Float.MAX_VALUE;
        if (diff >= getRotationThreshold()) {
            rotation = newRotation;
            if (isFollowRotateMode() && !hasPendingCameraPosition()) {
                Float targetRotation = getTargetRotation();
                if (targetRotation != null && Math.abs(getBearing() - targetRotation) >= getRotationThreshold()) {
                    animateCameraTo(CameraPosition.builder().setBearing(targetRotation).build(), getRotationAnimationDuration());
                }
            }
            // The direction marker is created lazily once the position marker is on the map, with
            // the negated rotation as heading. With direction source 2 it is turned by animation,
            // otherwise set at once.
            if (mapWrapper.containsMarker(positionMarker)) {
                if (positionDirectionMarker == null) {
                    positionDirectionMarker = createPositionDirectionMarker(positionMarker.getPosition(), -newRotation);
                    addMarkerToMap(positionDirectionMarker);
                }
                if (isShownOnCurrentLevel(positionDirectionMarker)) {
                    if (mapWrapper.containsMarker(positionDirectionMarker)) {
                        if (config.getPositionDirectionSource() == 2) {
                            animateMarkerRotation(positionDirectionMarker, -newRotation, getDirectionAnimationDuration());
                        } else {
                            mapWrapper.rotateMarker(positionDirectionMarker, -newRotation);
                        }
                    } else {
                        addMarkerToMap(positionDirectionMarker);
                    }
                }
            }
        }
    }

    protected void onSensorRotation(float sensorRotation) {
        updateRotation(sensorRotation);
    }

    protected void updateTilt(float tilt) {
        // Same 2-unit threshold as rotation; the accepted value is stored in bearing and, in
        // rotate mode with no pending animation, animated onto the camera tilt.
        float diff = bearing != null ? Math.abs(bearing - tilt) : Float.MAX_VALUE;
        if (diff >= getTiltThreshold()) {
            bearing = tilt;
            if (isFollowRotateMode() && !hasPendingCameraPosition() && diff >= getTiltThreshold()) {
                animateCameraTo(CameraPosition.builder().setTilt(bearing).build(), getTiltAnimationDuration());
            }
        }
    }

    protected float calculateTilt(OrientationSensor sensor) {
        // Uses roll in landscape and pitch otherwise, converted from radians to whole degrees,
        // made positive and divided by 1.6. Example: pitch 0.8 rad is 45.8, rounded 46, tilt
        // 28.75.
        return Math.abs(Math.round((GuiUtil.isLandscape(getContext()) ? sensor.getRoll() : sensor.getPitch()) * 180f / Math.PI)) / 1.6f;
    }

    protected void onOrientationChanged(OrientationSensor sensor) {
        // Direction source 1 uses the compass azimuth, negated and in degrees; tilt is applied
        // only when sensor tilt is enabled.
        if (getContext() != null && isMapReady()) {
            if (config.getPositionDirectionSource() == 1) {
                onSensorRotation((float) Math.toDegrees(-sensor.getAzimuth()));
            }
            if (config.isSensorTiltEnabled()) {
                updateTilt(calculateTilt(sensor));
            }
        }
    }

    public Comparator<IndoorMarker> getMarkerComparator() {
        // Sorts markers by descending priority.
        return new Comparator<IndoorMarker>() {

            @Override
            public int compare(IndoorMarker markerA, IndoorMarker markerB) {
                return Double.compare(markerB.getPriority(), markerA.getPriority());
            }
        };
    }

    protected boolean isShownOnCurrentLevel(IndoorMarker markerA) {
        // Decides whether a marker is rendered and added at all; isMarkerShown below decides its
        // visibility once on the map.
        return isOnCurrentLevel(markerA.getLocation()) && markerA.isVisible();
    }

    private boolean isMarkerShown(IndoorMarker markerA) {
        // A marker is shown when it is visible, the cluster manager lets it show, and navigation
        // filtering allows it.
        return markerA.isVisible() && clusterManager.isMarkerVisible(markerA) && isVisibleDuringNavigation(markerA);
    }

    private boolean isVisibleDuringNavigation(IndoorMarker marker) {
        // Only while navigating with hidden venue types: venue markers of those types are hidden
        // except the destination; non-venue markers stay visible.
        if (isNavigating() && !config.getHiddenVenueTypes().isEmpty()) {
            if (marker == destinationMarker) {
                return true;
            }
            if (marker instanceof VenueMarker) {
                String venueType = ((VenueMarker) marker).getVenueLocation().getParentVenue().getVenueType();
                return !config.getHiddenVenueTypes().contains(venueType);
            }
        }
        return true;
    }

    private boolean isOnCurrentLevel(IndoorLocation location) {
        // False whenever no level is loaded.
        return currentLevel != null && currentLevel.getLevelNumber() == location.getLevel();
    }

    protected void applyLevelBounds() {
        // The wrapper gets the north-east corner first, then the south-west one.
        mapWrapper.setBounds(
                currentLevel.getLevelPlan().getNorthEastLatLng(),
                currentLevel.getLevelPlan().getSouthWestLatLng()
        );
    }

    @Override
    public void onRouteCalculated(final NavigationRoute route) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (navigationTask == null) {
                    Logger.Map.w("navigation was cancelled in the meantime");
                    return;
                }
                boolean firstRouteCalculation = currentRoute == null;
                currentRoute = route;
                if (firstRouteCalculation) {
                    applyConfiguredFollowMode();
                    rebuildClusters();
                    updateMarkerVisibility();
                }

                IndoorPath oldPath = navigationPath;
                // Without a position the route is stored but nothing is drawn or shown.
                if (getCurrentPosition() != null) {
                    navigationPath = addRoutePath(route);
                    selectMarker(null);
                    if (markerDetail instanceof MarkerDetailDefault) {
                        ((MarkerDetailDefault) markerDetail).resetNavigateButton();
                    }
                    showNavigationInfo(route);
                    showTurnByTurn(route);
                    updateNavigationLevelIndicator();
                    // The old path is removed only after the new one is added; each has its own
                    // entry in pathsByLevel.
                    if (oldPath != null) {
                        removePath(oldPath);
                    }

                    // Only recalculations follow here; on the first route
                    // applyConfiguredFollowMode moves the camera.
                    if (!firstRouteCalculation && (isFollowMode() || isFollowRotateMode())) {
                        followPosition();
                    }
                    for (MapComponent component : components) {
                        component.onRouteCalculated();
                    }
                }
            }
        });
    }

    @Override
    public void onNavigationStarted() {
        for (MapComponent component : components) {
            component.onNavigationStarted();
        }
    }

    @Override
    public void onNavigationFinished() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (MapComponent mapComponent : components) {
                    mapComponent.onNavigationFinished();
                }
                stopNavigation();
                if (config.getFollowMode() != 0) {
                    disableFollowMode();
                }
            }
        });
    }

    @Override
    public void onRouteFailed() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getContext(), R.string.route_calculation_failed, Toast.LENGTH_SHORT).show();
                for (MapComponent mapComponent : components) {
                    mapComponent.onRouteFailed();
                }
                if (currentRoute == null) {
                    stopNavigation();
                    selectMarker(null);
                }
            }
        });
    }

    public void removePath(IndoorPath indoorPath) {
        // Removes the path's polylines for all levels, its markers and its entry.
        checkMapReady();
        removePathFromMap(indoorPath);
        removeAllMarkers(indoorPath.getMarkers());
        pathsByLevel.remove(indoorPath);
    }

    public final void switchToLevel(int level) {
        // Throws LevelDoesNotExistException for a number not among the loaded levels.
        Level targetLevel = findLevel(level);
        if (targetLevel == null) {
            throw new LevelDoesNotExistException(level);
        }
        switchLevel(targetLevel);
    }

    public boolean removeCameraUpdateListener(CameraUpdateListener cameraUpdateListener) {
        return cameraUpdateListeners.remove(cameraUpdateListener);
    }

    public boolean addCameraUpdateListener(CameraUpdateListener cameraUpdateListener) {
        return cameraUpdateListeners.add(cameraUpdateListener);
    }

    public void moveCamera(final int source, CameraPosition target) {
        // A target on another level, or any target while no level is loaded, starts a level
        // switch; that is how the start move in onMapReady loads the first level. Targets with
        // only zoom, bearing or tilt never switch.
        checkMapReady();
        if (mapWrapper != null) {
            mapWrapper.moveCamera(source, target);
            if (target.target != null && (currentLevel == null || currentLevel.getLevelNumber() != target.target.getLevel())) {
                switchToLevel(target.target.getLevel());
            }
        }
    }

    public void moveCameraTo(CameraPosition target) {
        moveCamera(2, target);
    }

    public void animateCamera(int source, CameraPosition cameraPosition, int timeoutMs, @Nullable CameraAnimationListener animationCancelCb) {
        // Same level logic as moveCamera; the switch starts right away, not when the animation
        // ends.
        checkMapReady();
        if (mapWrapper != null) {
            mapWrapper.animateCamera(source, cameraPosition, timeoutMs, animationCancelCb);
            if (cameraPosition.target != null && (currentLevel == null || currentLevel.getLevelNumber() != cameraPosition.target.getLevel())) {
                switchToLevel(cameraPosition.target.getLevel());
            }
        }
    }

    public void animateCameraTo(CameraPosition target, int time) {
        animateCamera(2, target, time, null);
    }

    public void animateCameraWithListener(CameraPosition target, int time, @Nullable CameraAnimationListener cameraAnimationListener) {
        animateCamera(2, target, time, cameraAnimationListener);
    }

    protected void zoomTo(float zoom) {
        // Also resets bearing and tilt to 0; the pending target keeps follow and sensor updates
        // from interrupting.
        final CameraPosition target = CameraPosition.builder().setZoom(zoom).setBearing(0f).setTilt(0f).build();
        pendingCameraPosition = target;
        animateCameraWithListener(target, getZoomAnimationDuration(), new CameraAnimationListener() {

            @Override
            public void onFinish() {
                if (isPendingCameraPosition(target)) {
                    pendingCameraPosition = null;
                }
            }

            @Override
            public void onCancel() {
                if (isPendingCameraPosition(target)) {
                    pendingCameraPosition = null;
                }
            }
        });
    }

    public void onCameraMoveStarted(int source) {
        Logger.Map.d("Camera STARTED");
        for (CameraMoveStartedListener listener : cameraMoveStartedListeners) {
            listener.onMoveStarted(source);
        }
    }

    public void notifyCameraUpdate(int source) {
        for (CameraUpdateListener listener : cameraUpdateListeners) {
            listener.onUpdate(source);
        }
    }

    public void onCameraUpdate(int source) {
        // Each update reposts the idle runnable: updates at 0, 50 and 100 ms give one idle call at
        // 180 ms. A source 0 update marks the camera as initialized.
        Logger.Map.v("onCameraUpdate");
        if (source == 0) {
            cameraInitialized = true;
        }
        if (cameraMoving) {
            cameraMoving = false;
            onCameraMoveStarted(source);
        }
        notifyCameraUpdate(source);
        cameraHandler.removeCallbacks(cameraIdleRunnable);
        cameraHandler.postDelayed(cameraIdleRunnable, 80);
    }

    public void onMapClick(LatLng position) {
        // Every component sees the click; if any returns true the click is consumed, otherwise the
        // selection is cleared.
        boolean consumed = false;
        for (MapComponent component : components) {
            if (component.onMapClick(position)) {
                consumed = true;
            }
        }
        if (consumed) {
            return;
        }
        if (selectedMarker != null) {
            selectMarker(null);
        }
    }

    public void onMarkerClick(IndoorMarker marker) {
        // Ignored during a level switch. Tapping the position or direction marker enters follow
        // mode if needed and clears the selection; other markers are ignored while navigating.
        if (levelSwitching) {
            Logger.Map.w("suppressed marker click because map is not idle");
            return;
        }
        if (marker instanceof PositionMarker || marker instanceof PositionDirectionMarker) {
            if (!isFollowMode() && !isFollowRotateMode()) {
                enableFollowMode();
            }
            selectMarker(null);
        } else {
            if (isNavigating()) {
                return;
            }
            focusMarker(marker);
        }
    }

    public void onMapLongClick(LatLng position) {
        for (MapComponent component : components) {
            component.onMapLongClick(position);
        }
    }

    public void focusMarker(@NonNull IndoorMarker marker) {
        focusMarkerAnimated(marker, false, false, 500);
    }

    public void focusMarkerAnimated(@NonNull IndoorMarker marker, boolean resetTiltAngle, boolean resetBearingAngle, int time) {
        // Follow mode is left so the camera is not pulled back. The zoom is kept; a marker on
        // another level starts a level switch, and selectMarker then defers the selection until it
        // ends.
        checkMapReady();
        if (isFollowMode() || isFollowRotateMode()) {
            disableFollowMode();
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.setTarget(marker.getLocation());
        if (resetTiltAngle) {
            builder.setTilt(0f);
        }
        if (resetBearingAngle) {
            builder.setBearing(0f);
        }
        animateCameraTo(builder.build(), time);
        selectMarker(marker);
    }

    public void moveCameraToMarker(@NonNull IndoorMarker marker) {
        // Same as focusMarkerAnimated but jumps without animation and keeps tilt and bearing.
        checkMapReady();
        if (isFollowMode() || isFollowRotateMode()) {
            disableFollowMode();
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.setTarget(marker.getLocation());
        moveCameraTo(builder.build());
        selectMarker(marker);
    }

    public boolean isMapReady() {
        return mapReady;
    }

    public void startNavigation(NavigationTask task) {
        // Ignored during a level switch. A running navigation is stopped first; the route is
        // requested from the current position, and without one nothing is requested until the next
        // position update.
        if (levelSwitching) {
            Logger.Map.w("suppress navigation start because map is not idle");
            return;
        }
        if (isNavigating()) {
            Logger.Map.w("navigation already running - stop the old one first");
            stopNavigation();
        }
        navigationTask = task;
        updateNavigation(getCurrentPosition());
        for (MapComponent component : components) {
            component.onNavigationStart();
        }
    }

    public void navigateTo(IndoorMarker marker) {
        // The task is built off the UI thread; a running navigation is cancelled before the build
        // starts.
        buildTask = new BuildNavigationTaskAsyncTask();
        buildTask.execute(marker);
    }

    public void stopNavigation() {
        // Order: components, path and indicator removal, card reset, then the state is cleared and
        // clusters and visibility are recomputed so hidden venue types return.
        if (!isNavigating()) {
            Logger.Map.w("can not stop navigation because no navigation is running");
            return;
        }
        for (MapComponent component : components) {
            component.onStopNavigation();
        }
        if (navigationPath != null) {
            removePath(navigationPath);
        }
        if (navigationLevelIndicator != null) {
            levelSwitcher.removeIndicator(navigationLevelIndicator);
            navigationLevelIndicator = null;
        }
        if (markerDetail instanceof MarkerDetailDefault) {
            ((MarkerDetailDefault) markerDetail).resetNavigateButton();
        }
        navigationInfo.hide();
        turnByTurn.hide();
        navigationTask = null;
        destinationMarker = null;
        currentRoute = null;
        navigationPath = null;
        rebuildClusters();
        updateMarkerVisibility();
    }

    protected void updateNavigation(Position position) {
        // Storing the position lets onPositionSnapped rebuild it; results come back through
        // onRouteCalculated or onRouteFailed.
        if (position != null && navigationTask != null) {
            lastSnappedPosition = position;
            navigationTask.calculateRoute(position.getIndoorLocation(), this);
        }
    }

    @Override
    public void onDestinationReached(Destination destination) {
        // Vibrates for 240 ms when a destination is reached.
        DeviceUtil.vibrate(getContext(), 240);
    }

    public final void updateMarkerVisibility() {
        // Applies isMarkerShown to every marker in the collection, including markers not on the
        // current level.
        for (IndoorMarker marker : markers) {
            mapWrapper.setMarkerVisible(marker, isMarkerShown(marker));
        }
    }

    protected void extendRoutePath(IndoorLocation from, IndoorLocation to) {
        // Only for routes with more than two points: when the move's heading is within 1 degree of
        // the first route segment's bearing, the segment from old to new position is animated.
        // Example: segment 90.0, move 90.6 animates, 92 doesn't.
        if (isNavigating() && currentRoute != null) {
            if (currentRoute.getLocations().size() > 2) {
                double bearing = MapUtil.initialBearing(from.getLatLng(), to.getLatLng());
                double routeBearing = MapUtil.initialBearing(
                        currentRoute.getLocations().get(0).getLatLng(),
                        currentRoute.getLocations().get(1).getLatLng()
                );
                if (Math.abs(bearing - routeBearing) < 1) {
                    IndoorPath path = createIndoorPath().addLocation(from).addLocation(to);
                    mapWrapper.animatePath(path, config.getAnimationDuration());
                }
            }
        }
    }

    private void moveCameraToPosition(int animationTimeMs) {
        // Does nothing when the SDK has no last position; the target is the position marker's
        // location at follow zoom.
        checkMapReady();
        if (BackspinSdk.Position.getLastPosition() == null) {
            Logger.Map.w("moveCameraToPosition does not work when BackspinSdk.Position.getLatest() is null");
            return;
        }
        CameraPosition target = CameraPosition.builder()
                .setTarget(positionMarker.getPosition().getIndoorLocation())
                .setZoom(config.getFollowZoom())
                .build();
        if (animationTimeMs <= 0) {
            moveCamera(2, target);
        } else {
            animateCamera(2, target, animationTimeMs, null);
        }
    }

    public void centerOnPosition() {
        moveCameraToPosition(500);
    }

    public final void onMapReady() {
        // initialLoad is set only on the first call. currentLevel is reset so the start move
        // always triggers a level switch that loads the start level's plan.
        if (!mapReady) {
            initialLoad = true;
        }
        mapReady = true;
        currentLevel = null;
        moveCameraToStart(BackspinSdk.Position.getLastPosition(), config.getInitialCenter(), getInitialLevel());
    }

    public Level getInitialLevel() {
        // Uses the level with exactly the configured number, else the nearest by absolute
        // distance. Example: levels -1, 0, 3 with 2 configured gives 3.
        final int initialLevelNumber = config.getInitialLevel();
        Level level = findLevel(initialLevelNumber);
        if (level == null) {
            List<Level> sortedLevels = new LinkedList<>(levels);
            // fall back to the level closest to the configured one
            Collections.sort(sortedLevels, new Comparator<Level>() {

                @Override
                public int compare(Level first, Level second) {
                    return Integer.compare(Math.abs(first.getLevelNumber() - initialLevelNumber),
                            Math.abs(second.getLevelNumber() - initialLevelNumber));
                }
            });
            // Collections.sort is stable, so ties keep the levels' order: levels 0 and 2 with 1
            // configured gives 0.
            return sortedLevels.get(0);
        }
        return level;
    }

    @Nullable
    public final Position getCurrentPosition() {
        return getPositionMarker() != null ? getPositionMarker().getPosition() : null;
    }

    @Nullable
    public final PositionMarker getPositionMarker() {
        return positionMarker;
    }

    public void selectMarker(@Nullable IndoorMarker marker) {
        // During a level switch the call is retried later. Selecting the same marker again is a
        // no-op, null always runs, and a component returning true consumes it.
        if (levelSwitching) {
            selectMarkerLater(marker);
            return;
        }
        if (marker != null && marker == selectedMarker) {
            return;
        }

        boolean consumed = false;
        for (MapComponent component : components) {
            if (component.onMarkerSelected(marker)) {
                consumed = true;
            }
        }
        if (consumed) {
            return;
        }

        // The old selection goes back to z-index 0 and is re-rendered if still in the collection;
        // the card is hidden when deselecting or when the new marker has z-index 2.
        if (selectedMarker != null) {
            if (markers.contains(selectedMarker)) {
                selectedMarker.setZIndex(0);
                refreshMarkers(selectedMarker);
            }
            selectedMarker = null;
            if (marker == null || marker.getZIndex() == 2) {
                markerDetail.hide();
            }
        }
        // A marker with z-index 2 is never selected; otherwise it gets z-index 1, is re-rendered
        // and its card opens.
        if (marker != null && marker.getZIndex() != 2) {
            selectedMarker = marker;
            selectedMarker.setZIndex(1);
            refreshMarkers(selectedMarker);
            showSelectedMarkerDetail();
        }
        updateClusters();
    }

    public void showSelectedMarkerDetail() {
        updateMarkerDetail(getCurrentPosition());
    }

    private void selectMarkerLater(@Nullable final IndoorMarker currentMarker) {
        // Retries every 128 ms while a switch runs or bitmaps are pending, and is dropped once the
        // map is not ready or the view is gone.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mapReady && mapWrapper != null) {
                    if (hasPendingMarkers() || isLevelSwitching()) {
                        selectMarkerLater(currentMarker);
                    } else {
                        selectMarker(currentMarker);
                    }
                }
            }
        }, 128);
    }

    private void removeMarkerFromMap(IndoorMarker marker) {
        mapWrapper.removeMarker(marker);
    }

    public void refreshPaths() {
        // Removes every path's pieces for all levels, then shows each path's pieces for the
        // current level.
        checkMapReady();
        for (IndoorPath path : pathsByLevel.keySet()) {
            removePathFromMap(path);
        }
        for (IndoorPath path : pathsByLevel.keySet()) {
            showPath(path);
        }
    }

    protected void showPath(IndoorPath path) {
        // The path must be in pathsByLevel; only its current-level pieces go on the map.
        for (IndoorPath polyline : pathsByLevel.get(path).get(currentLevel)) {
            mapWrapper.addPath(polyline);
        }
    }

    public void addPath(IndoorPath path) {
        // Pieces are built for every level up front, so a level switch only has to show them.
        // Adding the same path again replaces its entry.
        checkMapReady();
        if (pathsByLevel.containsKey(path)) {
            pathsByLevel.remove(path);
        }
        Map<Level, List<IndoorPath>> polylines = new HashMap<>();
        pathsByLevel.put(path, polylines);
        for (Level level : levels) {
            List<IndoorPath> pathsList = path.splitByLevel(level.getLevelNumber());
            polylines.put(level, pathsList);
        }
        pathsByLevel.put(path, polylines);
        showPath(path);
        addAllMarkers(path.getMarkers());
    }

    protected void updatePositionMarker(Position adjustedPosition) {
        // Throws for a level that is not loaded. Snapping to the graph happens only outside
        // navigation, where onPositionSnapped does it instead.
        if (findLevel(adjustedPosition.getLevel()) == null) {
            throw new LevelDoesNotExistException(adjustedPosition.getLevel());
        }

        if (config.isSnapToGraphEnabled() && !isNavigating()) {
            adjustedPosition = BackspinSdk.Navigation.convertPosition(adjustedPosition);
        }
        if (config.getPositionDirectionSource() == 2) {
            updateDirectionMarker(adjustedPosition);
        }
        if (positionDirectionMarker != null) {
            positionDirectionMarker.setLocation(adjustedPosition.getIndoorLocation());
        }

        // First call creates and adds the marker. Later, a position off the current level removes
        // both markers; a marker already on the map is animated and the route path extended;
        // otherwise it is added again.
        PositionMarker updatedPositionMarker;
        if (positionMarker == null) {
            positionMarker = createPositionMarker(adjustedPosition);
            updatedPositionMarker = positionMarker;
        } else {
            IndoorLocation currentLocation = positionMarker.getPosition().getIndoorLocation();
            positionMarker.setPosition(adjustedPosition);
            if (!isShownOnCurrentLevel(positionMarker)) {
                removeMarkerFromMap(positionMarker);
                if (positionDirectionMarker != null) {
                    removeMarkerFromMap(positionDirectionMarker);
                }
                return;
            } else if (mapWrapper.containsMarker(positionMarker)) {
                mapWrapper.animateMarkerPosition(positionMarker, config.getAnimationDuration());
                if (positionDirectionMarker != null && mapWrapper.containsMarker(positionDirectionMarker)) {
                    mapWrapper.animateMarkerPosition(positionDirectionMarker, config.getAnimationDuration());
                }
                extendRoutePath(currentLocation, adjustedPosition.getIndoorLocation());
                return;
            } else {
                updatedPositionMarker = positionMarker;
            }
        }
        addMarkerToMap(updatedPositionMarker);
    }

    protected void updateDirectionMarker(@NonNull Position position) {
        // Without a movement direction the direction marker is hidden; when one returns, the
        // heading is set before it is shown again. The direction is passed negated to
        // updateRotation.
        if (positionDirectionMarker != null) {
            if (position.getMovementDirection() == null) {
                positionDirectionMarker.setVisible(false);
                refreshMarkers(positionDirectionMarker);
            } else {
                if (!positionDirectionMarker.isVisible()) {
                    positionDirectionMarker.setVisible(true);
                    positionDirectionMarker.setHeading(position.getMovementDirection().floatValue());
                    refreshMarkers(positionDirectionMarker);
                }
                updateRotation((float) -position.getMovementDirection());
            }
        }
    }

    protected void animateMarkerRotation(final IndoorMarker marker, float angleTo, int time) {
        float angleFrom = marker.getRotation();
        // start from the angle that gives the shorter turn
        if (angleFrom < 180 && angleTo > angleFrom + 180) {
            angleFrom += 360;
        } else if (angleFrom > 180 && angleTo <= angleFrom - 180) {
            angleFrom -= 360;
        }
        // Example: from 10 to 350 the start becomes 370, a 20-degree turn ending at 350; from 350
        // to 10 it becomes -10, and negative values are wrapped by adding 360.
        ValueAnimator animator = ValueAnimator.ofFloat(angleFrom, angleTo);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops applying frames once detached, the wrapper is gone or the marker is off
                // the map.
                if (getActivity() == null || mapWrapper == null || !mapWrapper.containsMarker(marker)) {
                    return;
                }
                float angle = (Float) animation.getAnimatedValue();
                if (angle > 360) {
                    angle -= 360;
                }
                if (angle < 0) {
                    angle += 360;
                }
                mapWrapper.rotateMarker(marker, angle);
            }
        });
        animator.start();
    }

    public final void removeAllMarkers(Collection<IndoorMarker> markers) {
        removeMarkers(markers.toArray(new IndoorMarker[markers.size()]));
    }

    public void removeMarkers(IndoorMarker... removedMarkers) {
        // Each marker is removed from the map, the collection and the clusters, and the selection
        // is cleared if it was selected.
        checkMapReady();
        for (IndoorMarker newMarker : removedMarkers) {
            removeMarkerFromMap(newMarker);
            markers.remove(newMarker);
            if (selectedMarker == newMarker) {
                selectMarker(null);
            }
            if (config.isClusteringEnabled()) {
                clusterManager.removeMarker(newMarker);
            }
        }
    }

    public final void refreshMarkerCollection(Collection<IndoorMarker> markers) {
        refreshMarkers(markers.toArray(new IndoorMarker[markers.size()]));
    }

    public void refreshMarkers(IndoorMarker... currentMarkers) {
        // Markers not in the collection are skipped; the bitmap is cleared so addMarkerToMap
        // renders it afresh.
        checkMapReady();
        for (IndoorMarker marker : currentMarkers) {
            if (!markers.contains(marker)) {
                Logger.Map.i(marker + " was not found in the marker collection. Ignore it.");
                continue;
            }
            Logger.Map.d("refresh marker " + marker);
            removeMarkerFromMap(marker);
            marker.setBitmap(null);
            addMarkerToMap(marker);
        }
    }

    public void moveMarker(IndoorMarker marker, IndoorLocation location, int duration) {
        // The new location decides the case: on the current level the marker is animated or added,
        // otherwise removed.
        marker.setLocation(location);
        if (isShownOnCurrentLevel(marker)) {
            if (mapWrapper.containsMarker(marker)) {
                mapWrapper.animateMarkerPosition(marker, duration);
            } else {
                addMarkerToMap(marker);
            }
        } else {
            removeMarkerFromMap(marker);
        }
    }

    protected void addMarkerToMap(final IndoorMarker marker) {
        // Only visible markers on the current level are rendered, each render under its own id. A
        // failed load just drops its id.
        if (isShownOnCurrentLevel(marker)) {
            final UUID id = UUID.randomUUID();
            pendingMarkers.put(id, marker);
            marker.render(this, new BitmapLoadedListener() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    pendingMarkers.remove(id);
                    // only the last of several pending loads for the same marker is applied
                    if (mapWrapper != null && !pendingMarkers.containsValue(marker)) {
                        marker.setBitmap(bitmap);
                        // The level is checked again because it may have changed while the bitmap
                        // loaded.
                        if (isOnCurrentLevel(marker.getLocation())) {
                            mapWrapper.addMarker(marker);
                            if (config.isClusteringEnabled()) {
                                clusterManager.addMarker(marker);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed() {
                    Logger.Map.e("could not load bitmap for marker: " + marker);
                    pendingMarkers.remove(id);
                }
            });
        }
    }

    public final void addAllMarkers(Collection<IndoorMarker> markers) {
        addMarkers(markers.toArray(new IndoorMarker[markers.size()]));
    }

    public void addMarkers(IndoorMarker... newMarkers) {
        // Markers join the collection even when not on the current level; level switches refresh
        // them.
        checkMapReady();
        for (IndoorMarker newMarker : newMarkers) {
            markers.add(newMarker);
            addMarkerToMap(newMarker);
        }
    }

    @Nullable
    public Level getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentLevelNumber() {
        // Integer.MIN_VALUE stands for no level.
        return currentLevel != null ? currentLevel.getLevelNumber() : Integer.MIN_VALUE;
    }

    public boolean isLevelSwitching() {
        return levelSwitching;
    }

    public IndoorLocation getCameraLocation() {
        checkMapReady();
        return mapWrapper.getCameraLocation();
    }

    public float getZoom() {
        checkMapReady();
        return mapWrapper.getZoom();
    }

    public float getZoomLevel() {
        // Reads the zoom without the ready check.
        return mapWrapper.getZoom();
    }

    public float getTilt() {
        checkMapReady();
        return mapWrapper.getTilt();
    }

    public IndoorMarker getDestinationMarker() {
        return destinationMarker;
    }

    public float getBearing() {
        checkMapReady();
        return mapWrapper.getBearing();
    }

    public Point toScreenPoint(LatLng latLng) {
        checkMapReady();
        return mapWrapper.toScreenPoint(latLng);
    }

    public LatLng fromScreenPoint(Point point) {
        checkMapReady();
        return mapWrapper.fromScreenPoint(point);
    }

    public List<IndoorMarker> getMarkers() {
        return markers;
    }

    public IndoorPath getNavigationPath() {
        return navigationPath;
    }

    public List<IndoorMarker> getMarkersOnCurrentLevel() {
        List<IndoorMarker> result = new ArrayList<>();
        for (IndoorMarker marker : markers) {
            if (isOnCurrentLevel(marker.getLocation())) {
                result.add(marker);
            }
        }
        return result;
    }

    public MapConfig getConfig() {
        return config;
    }

    public MapConfig getMapConfig() {
        return config;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public MapImageLoader getImageLoader() {
        return imageLoader;
    }

    public ViewGroup getMapContainer() {
        return mapContainer;
    }

    public LevelSwitcher getLevelSwitcher() {
        return levelSwitcher;
    }

    public double getMetersPerPixel() {
        // Converts the screen's top-left and top-right corners to world points with the camera as
        // anchor and no bearing or tilt, then divides the x span by the container width in pixels;
        // width 0 divides by zero.
        LatLng anchorLatLng = getCameraLocation().getLatLng();
        WorldMapPoint anchorPoint = MapPointUtil.toWorldMapPoint(anchorLatLng, getZoomLevel());

        double deltaLat = MapPointUtil.metersPerPixel(anchorLatLng.getLatitude(), getZoomLevel());

        Point topLeftPoint = MapPointUtil.screenToWorld(deltaLat,
                new ScreenPoint(0, 0),
                anchorPoint, anchorPoint,
                anchorLatLng.getLatitude(),
                new ScreenPoint(mapContainer.getWidth(), mapContainer.getHeight()),
                getZoomLevel(), 0, 0);

        Point topRightPoint = MapPointUtil.screenToWorld(deltaLat,
                new ScreenPoint(mapContainer.getWidth(), 0),
                anchorPoint, anchorPoint,
                anchorLatLng.getLatitude(),
                new ScreenPoint(mapContainer.getWidth(), mapContainer.getHeight()),
                getZoomLevel(), 0, 0);

        return (topRightPoint.getX() - topLeftPoint.getX()) / mapContainer.getWidth();
    }

    private void checkMapReady() {
        if (!mapReady) {
            throw new MapNotReadyException();
        }
    }

    public final void refreshAllMarkers() {
        refreshMarkerCollection(markers);
    }

    private void removeAreaFromMap(IndoorArea indoorArea) {
        for (List<AreaPolygon> levelPolygons : indoorArea.getPolygonsByLevel().values()) {
            for (AreaPolygon levelPolygon : levelPolygons) {
                mapWrapper.removeArea(levelPolygon);
            }
        }
    }

    private void addAreaToMap(IndoorArea indoorArea) {
        // Only the polygon lists keyed by the current level number are added.
        for (Map.Entry<Integer, List<AreaPolygon>> levelPolygonsEntry : indoorArea.getPolygonsByLevel().entrySet()) {
            if (currentLevel != null && levelPolygonsEntry.getKey() == currentLevel.getLevelNumber()) {
                for (AreaPolygon levelPolygon : levelPolygonsEntry.getValue()) {
                    mapWrapper.addArea(levelPolygon);
                }
            }
        }
    }

    protected void removePathFromMap(IndoorPath path) {
        // Paths that were never added have no entry and are ignored.
        Map<Level, List<IndoorPath>> polylines;
        polylines = pathsByLevel.get(path);
        if (polylines == null) {
            return;
        }

        for (List<IndoorPath> levelPolylines : polylines.values()) {
            for (IndoorPath polyline : levelPolylines) {
                mapWrapper.removePath(polyline);
            }
        }
    }

    private String getDestinationName() {
        // Venue destinations use the parent venue's name; others use the generic string resource.
        if (destinationMarker != null && destinationMarker instanceof VenueMarker) {
            return ((VenueMarker) destinationMarker).getVenueLocation().getParentVenue().getName();
        } else {
            return getString(R.string.navigation_destination);
        }
    }

    /**
     * Builds a NavigationTask off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread, and a result is discarded if a newer build replaced this one.
     */
    class BuildNavigationTaskAsyncTask extends AsyncTask<IndoorMarker, Void, NavigationTask> {

        private IndoorMarker destination;

        @Override
        protected NavigationTask doInBackground(IndoorMarker... params) {
            destination = params[0];
            return createDestinationTaskBuilder(destination).build();
        }

        @Override
        protected void onPreExecute() {
            // Runs before the background build, so the old route stops while the new task is
            // built.
            if (navigationTask != null) {
                navigationTask.cancel();
                stopNavigation();
            }
        }

        @Override
        protected void onPostExecute(NavigationTask result) {
            if (buildTask != this) {
                return;
            }
            buildTask = null;
            destinationMarker = destination;
            startNavigation(result);
        }
    }
}

/*
 * Shows a kids-zone indoor ship map that tracks child contacts as map markers and mirrors every
 * position onto a side view of the ship through a SideViewProjection. The presenter passed to
 * newInstance supplies the list recycler, turn-by-turn view and side view, and later the map state
 * with venues, POI categories and kids-zone contacts. Loading starts from whichever comes second,
 * onMapLoaded or setPoiCategories: loadMapData adds venue markers, then onVenueLoaded builds the
 * contact markers or shows a venue. After that, tracking events move markers and rebuild side-view
 * markers, and camera updates refresh the top bar and the inactivity timestamp that
 * checkAutoFollowMode compares on each position update. The two marker maps and
 * passengerFocusActive link contact focus, navigation start and stopNavigation.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MapLevelAdapter;
import app.map.detail.MarkerDetailContainer;
import app.navigation.DialogHelper;
import app.navigation.HistoryStore;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.brinovo.TurnByTurnMap;
import com.accenture.msc.custom.DestinationPinView;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.passenger.FFLContact;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.PositionMarker;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcher;
import com.brinovo.android.backspin.basemap.view.markerdetail.MarkerDetail;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfo;
import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollow;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurn;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.favendomap.BrinovoMapFragment;
import com.brinovo.android.backspin.favendomap.sideview.SideView;
import com.brinovo.android.backspin.favendomap.sideview.SideViewMarker;
import com.brinovo.android.backspin.favendomap.sideview.SideViewPolyline;
import com.brinovo.android.backspin.favendomap.sideview.SideViewProjection;
import com.brinovo.android.backspin.favendomap.sideview.TopBar;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import marker.ContactLevelSwitcher;
import marker.ContactMarker;
import marker.PoiVenueMarker;
import mapimage.PositionFollowMode;
import mapimage.TextIconImageLoader;

public class KidsMapFragment extends BrinovoMapFragment {

    /**
     * Taken from the presenter in newInstance. Most methods dereference it without a null check,
     * so it must be set before the map loads.
     */
    private SideView sideView ;
    /**
     * Built in setupShipView once the ship view has a size, and null until then. toPoint turns an
     * indoor location into a side-view pixel, and getCameraPosition turns a pixel back into a map
     * target.
     */
    private SideViewProjection projection;
    private MapController presenter;
    private PoiCategory.PoiCategories poiCategories;
    /**
     * Destination of the running navigation. startNavigation and navigateTo set it, stopNavigation
     * clears it, and onTrackingEvent compares it with the contact that moved.
     */
    private IndoorMarker selectedMarker2 ;
    /**
     * Destination location when the route was last built. onTrackingEvent measures a contact's
     * movement from this point to decide whether to re-route.
     */
    private IndoorLocation selectedLocation;
    /**
     * Time in epoch milliseconds of the last camera update, level selection or venue load.
     * getTimeSinceInteraction subtracts it from the current time.
     */
    private long lastInteractionTime ;
    /**
     * Side-view markers keyed by contact.getInternetId(). contactMarkers uses getExternalId(), so
     * the two maps use different keys for the same contact.
     */
    private  HashMap<String, SideViewMarker> sideViewMarkers = new HashMap<>();
    /**
     * Set to false by onMapLoaded just before loadMapData, and back to true at the end of
     * onVenueLoaded. While false, the level switcher's hideProgress does not hide the presenter's
     * progress.
     */
    private boolean autoCenter = true;
    private RecyclerView recyclerView;
    /**
     * One wrapper serves as both the turn-by-turn view and the navigation info view. Whichever
     * factory method runs first creates it.
     */
    private TurnByTurnMap.Wrapper turnByTurnInfo;
    /**
     * Filled in onViewCreated. It stays null on devices without an adapter, and then
     * isBluetoothDisabled reports false.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Contact that focusContact isolated during navigation. restoreContactMarkers clears it after
     * showing the other markers again.
     */
    private ContactMarker focusedPassengerMarker;
    private TurnByTurnMap turnByTurnMap;
    /**
     * Passed to config.setFollowMode in onConfigure.
     */
    private final int mode = 1;
    /**
     * Contact given to newInstanceWithContact. If null, refreshContactMarkers fills it with the
     * kids-zone contacts' getYounger() result.
     */
    private FFLContact focusContact;
    /**
     * Side-view marker last passed to toggleSelectedMarker. Keeping it means re-selecting an equal
     * marker does not toggle the ship view a second time. It is reset whenever the selection is
     * cleared.
     */
    private SideViewMarker sideViewFocusMarker = null;
    /**
     * True from focusContact until stopNavigation. While true, updateContactPosition and
     * addContactMarker remove side-view markers without adding them back.
     */
    private boolean passengerFocusActive = false;

    /**
     * A single listener instance is kept so that the same reference can be passed to both
     * addCameraUpdateListener and removeCameraUpdateListener.
     */
    private CameraUpdateListener cameraUpdateListener = (map) -> handleCameraUpdate(map);

    /**
     * Map markers of kids-zone contacts keyed by getExternalId(). refreshContactMarkers replaces
     * the whole map, so older references to markers may no longer be in it.
     */
    private HashMap<String, ContactMarker> contactMarkers = new HashMap<>();

    /**
     * Turns a drag of the side view's top bar into a camera move: the bar's centre gives the new x
     * and the camera's current side-view y is kept.
     */
    private class TopBarListener implements TopBar.OnTopBarChangeListener{
        //This callback is called every time the top bar moves
        @Override
        public void onTopBarChanged(TopBar topBar, float x, float y) {
            // A drag counts as manual navigation, so both follow modes end. Otherwise the next
            // position update would pull the camera back to the user.
            if (isFollowMode() ||
                    isFollowRotateMode()) {
                //A user has manually moved the map
                disableFollowMode();
            }
            // The y coordinate is projected from the current camera location, so the drag changes
            // only the horizontal position along the ship.
            Point location = new Point(0, 0);

            //Calculate the projection of the center pixel of the top bar
            // and update the view accordingly
            location.setX(topBar.getCenter());

            location.setY(projection.toPoint(getCameraLocation()).getY());


            try{

                // The side-view pixel is projected back to a map target on currentLevel. Only the
                // target is set, so the builder supplies the other camera fields.
                CameraPosition userPosition  = CameraPosition.builder().setTarget(new IndoorLocation(projection.getCameraPosition(location).target.getLatLng(), currentLevel.getLevelNumber())).build();

                // The listener is taken off before W1 and put back after it, so a camera update
                // raised while W1 runs never reaches handleCameraUpdate. Otherwise that update would
                // overwrite the top bar rectangle during the drag and reset lastInteractionTime.
                removeCameraUpdateListener(cameraUpdateListener);
                moveCamera(2, userPosition);
                addCameraUpdateListener(cameraUpdateListener);

            } catch (Exception e) {
                Logger2.errorWithTag("BCKSPN", "Exception", e);
            }



        }


    }

    /**
     * Called on the UI thread from onPositionUpdated, so follow mode can only come back when a
     * position fix arrives.
     */
    private void checkAutoFollowMode() {
        Logger2.warnWithTag("BCKSPN", "check For Auto Follow Mode");
        // The elapsed milliseconds are compared directly with the configured timeout. For example,
        // with a timeout of 30000 and a last camera update 31 s ago, R0 runs if isFollowMode() is false.
        if (getTimeSinceInteraction() >= MscApplication.getConfiguration().getBootstrap().getBrinovoConfig().
                                                                                           getAutoRestoreFollowModeTimeout()
                && !isFollowMode()) {
            Logger2.warnWithTag("BCKSPN", "enable Follow Mode");
            enableFollowMode();
        }
    }

    /**
     * The change reason is not used. Any camera change resizes the top bar rectangle to the
     * visible map bounds. The timestamp is updated even when the projection is not ready, so the
     * inactivity timer restarts on every camera change.
     */
    private void handleCameraUpdate(int cameraChangeReason){
        if (projection != null && isMapReady()) {
            try {
                sideView.getTopBar().setTopBarRect(projection.getViewBounds());
            } catch (Exception e){
                Logger2.errorWithTag("MapFragment", "Camera update listener error", e);
            }
        }
        lastInteractionTime  = System.currentTimeMillis();
    }

    /**
     * Draws a DestinationPinView off screen: it is measured with UNSPECIFIED specs to get its
     * natural size, laid out at that size, tinted with the contact's colour, captured from its
     * drawing cache and scaled to 35 x 50 dp.
     */
    private Bitmap createDestinationBitmap(IndoorMarker marker){


        Context mContext  = getContext();
        DestinationPinView destinationPinView = new DestinationPinView(mContext);

        destinationPinView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        destinationPinView.layout(0, 0,destinationPinView.getMeasuredWidth(), destinationPinView.getMeasuredHeight());
        // A null marker (from setupShipView) or a non-contact marker fails this check and keeps
        // the untinted pin.
        if (marker instanceof ContactMarker) {
            ContactMarker contactMarker = (ContactMarker) marker;
            if(contactMarker.getContact() != null ) {
                destinationPinView.setColorFilter(contactMarker.getContact().getColor());
            }
        }
        destinationPinView.buildDrawingCache();
        return Bitmap.createScaledBitmap(destinationPinView.getDrawingCache(), GuiUtil.dpToPx(mContext, 35),  GuiUtil.dpToPx(mContext, 50),  true);



    }

    /**
     * Runs from a post on the side view, so the ship view has been laid out and its width and
     * height can size the projection.
     */
    private void setupShipView() {

        if(sideView != null) {
            try {

                // The projection is sized from the ship view's measured width and height and the
                // side-map configuration, with two fixed values.
                projection = new SideViewProjection(this, MscApplication.getConfiguration().getSideMapConfiguration(),  sideView.getShipView().getWidth(), sideView.getShipView().getHeight(), 2500, 586);
                sideView.getShipView().setPositionMarkerDrawable(R.drawable.icon_locate_me);
                sideView.getTopBar().addOnTopBarChangeListener(new TopBarListener());
                // The default destination pin is untinted. startNavigation replaces it with one
                // tinted for the chosen marker.
                sideView.getShipView().setDestinationMarkerBitmap(createDestinationBitmap(null));
                sideView.getShipView().setPolylineColor(getResources().getColor(R.color.accent));
                // Takes a colour resource id here. focusContactMarker uses setTopBarColorNoRes
                // with a contact's colour value instead.
                sideView.getTopBar().setTopBarColor(R.color.deck_selected);
            } catch (Exception e) {
                Logger2.errorWithTag("BCKSPN", "Error :", e);

            }
        }
    }

    /**
     * Copies the presenter's views onto fields before the fragment is attached, so they exist when
     * the superclass calls createLevelSwitcher, createTurnByTurn and the other factory methods.
     */
    public static KidsMapFragment newInstance(MapController presenter) {

        KidsMapFragment fragment = new KidsMapFragment();
        fragment.recyclerView = presenter.getListRecycler();
        fragment.presenter = presenter;
        fragment.turnByTurnMap = presenter.getTurnByTurnMap();
        fragment.sideView = presenter.getSideView();
        return fragment;
    }

    /**
     * The stored contact is used by refreshContactMarkers as the first focus instead of the
     * default getYounger() contact.
     */
    public static KidsMapFragment newInstanceWithContact(MapController presenter, FFLContact contact) {

        KidsMapFragment fragment = newInstance(presenter);
        fragment.focusContact = contact;
        return fragment;
    }

    @Override
    public void onPositionUpdated(Position position) {

        super.onPositionUpdated(position);
        Logger2.warnWithTag("BCKSPN", "On position update");
        // Position callbacks may arrive off the UI thread, so the follow-mode check is posted to
        // the activity's UI thread.
        getActivity().runOnUiThread(this::checkAutoFollowMode);

    }

    @Override
    public void updatePosition(Position position) {
        // Steps run in order: superclass update, presenter, level-switcher indicator, side-view
        // marker. Any exception is logged and ends the method, so the later steps are skipped.
        try {
            Logger2.warnWithTag("BCKSPN", "Update user position: " + (position == null ? "position null" : position.toString()));
            super.updatePosition(position);
            if (presenter != null) {
                presenter.b(position);
            }
            if (levelSwitcher instanceof ContactLevelSwitcher) {
                ((ContactLevelSwitcher) levelSwitcher).setPositionIndicator(positionLevelIndicator, isFollowMode());
            }
            if (position != null) {
                // Same projection as the top bar, so the position marker lines up with the contact
                // and destination markers on the ship view.
                Point point = projection.toPoint(position.getIndoorLocation());
                sideView.getShipView().updatePositionMarker(point.getX(), point.getY());
            }
        } catch (Exception e) {
            Logger2.errorWithTag("BCKSPN", "Error: ", e);
        }
    }

    /**
     * kidsZone picks the cabin-deck message and title pair. Otherwise the lost-position pair is
     * shown. The positive button gets a null listener.
     */
    public void showLostPositionDialog(boolean kidsZone) {
        DialogHelper.createBuilder(getContext())
            .setMessage(kidsZone ?
                R.string.message_dialog_kids_cabin_deck :
                R.string.message_dialog_lost_position)
            .setTitle(kidsZone ?
                R.string.title_dialog_kids_cabin_deck :
                R.string.title_dialog_lost_position)
            .setPositiveListener(null)
            .show();
    }

    /**
     * With animates true and Bluetooth needed, it only asks to enable Bluetooth. With animates
     * false, it centres even when Bluetooth is off, as onVenueLoaded and onViewCreated do.
     */
    public void centerOnPosition(final boolean animates) {



            if (needsBluetooth() && animates) {
                Logger2.warnWithTag("BCKSPN", "bluetooth request from centerMapOnPosition");
                requestBluetoothEnable();
            } else {
                PositionMarker positionMarker = getPositionMarker();
                Logger2.warnWithTag("BCKSPN", "Center user position: " + (positionMarker == null ? "position null" : positionMarker.getPosition().toString()));

                if (positionMarker != null) {

                    enableFollowMode();
                    // Only zoom and bearing are set: the camera is reset to the follow zoom and a
                    // north-up bearing over 650 ms.
                    CameraPosition position = CameraPosition.builder()
                            .setZoom(getConfig().getFollowZoom())
                            .setBearing(0f).build();
                    animateCameraTo(position, 650);

                    try {
                        // Calls the superclass directly, which skips this class's selectMarker
                        // override and its side-view rendering. The side selection is cleared
                        // below instead.
                        super.selectMarker(positionMarker);
                    } catch (Exception e){
                        Logger2.debugWithTag("BRINOVO", e.getLocalizedMessage());
                    }
                    Logger2.warnWithTag("BCKMAP","Position Timer start");
                    markerDetail.show();

                    if (getView() != null) {
                        // Hides the position detail after 5000 ms. hidePositionDetail checks the
                        // detail still shows the position, so a different selection made meanwhile
                        // stays open.
                        getView().postDelayed(this::hidePositionDetail, 5000 );
                    }

                    sideView.getShipView().clearSelectedMarker();
                    sideViewFocusMarker = null;
                }
            }


    }

    /**
     * Also clears the inherited selectedMarker, so the next selection is not treated as the
     * position marker.
     */
    private void hidePositionDetail() {
        if (markerDetail instanceof MarkerDetailContainer && ((MarkerDetailContainer)(markerDetail)).isPositionSelected()){
            markerDetail.hide();
            selectedMarker = null;
            Logger2.warnWithTag("BCKMAP","Position Timer hide detail");
        }
    }

    /**
     * Before any interaction is recorded the field is 0, so the result is the whole current epoch
     * time and passes any configured timeout.
     */
    private long getTimeSinceInteraction () {
        return System.currentTimeMillis() - lastInteractionTime;
    }

    private MapMasterFragment.MapState getMapMaster() {
        return presenter.getMapState();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        // Exceptions and Errors from the superclass are caught together and logged, so creation
        // continues.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception | Error e) {
            Logger2.logException(e);
        }

    }


    @Override
    public void onNavigationFinished() {

        // The navigation-finished callback can arrive off the UI thread, so the reset is posted to
        // it.
        getActivity().runOnUiThread(this::resetMapState);

    }

    @Override
    public void onDestroyView() {
        // The marker detail is hidden while the view still exists, before the superclass tears it
        // down.
        if (markerDetail != null) {
            markerDetail.hide();
        }
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (final Exception e) {
            Logger2.warnWithTag("BCKSPN", "MAPFRAGMENT, error " + e.getMessage());
        }
        // Registered even if super.onStart threw. It pairs with the removal in onStop, so camera
        // updates only reach the fragment while it is started.
        addCameraUpdateListener(cameraUpdateListener);
    }

    @Override
    public void onStop() {
        removeCameraUpdateListener(cameraUpdateListener);
        super.onStop();
    }

    /**
     * Sets up the map before it loads: zoom limits and follow zoom come from the app
     * configuration, rotation, clustering and shove are off, and the initial level comes from
     * getStartLevel.
     */
    @Override
    protected void onConfigure(final MapConfig config) {
        super.onConfigure(config);
        config.setNavigationButtonEnabled(false);
        config.setPositionDirectionSource(2);
        config.setShowAssets(false);
        config.setMaxZoom(MscApplication.getConfiguration().getMaxZoomLevel());
        config.setMinZoom(MscApplication.getConfiguration().getMinZoomLevel());
        config.setFollowZoom(MscApplication.getConfiguration().getInitialZoomLevelOnPosition());
        config.setInitialZoom(MscApplication.getConfiguration().getInitialZoomLevel());

        config.setSensorTiltEnabled(true);
        config.setRouteRotationEnabled(false);
        config.setShoveEnabled(false);
        config.setEnableRotation(false);
        config.setClusteringEnabled(false);
        config.setFollowMode(mode);
        config.setInitialLevel(getStartLevel());
        // This distance is set on the SDK's shared navigation config rather than on the map config
        // passed in.
        BackspinSdk.Navigation.getNavigationConfig().setDestinationReachedDistance(MscApplication.getConfiguration().getNavigationTargetProximityDistance());
    }

    /**
     * Picks the first level from these, in order: the level of the current venue's first location,
     * the saved history level if it is among levels, the lowest loaded level, then 0. Example:
     * levels 3, 5, 7 with saved history "9" give 3.
     */
    private int getStartLevel() {
        final @Nullable Venue currentVenue = getMapMaster().getCurrentVenue();
        if (currentVenue != null) {
            // The venue locations are copied into a list only so that the first element in
            // iteration order can be taken.
            final List<VenueLocation> venueLocations = new ArrayList<>(currentVenue.getVenueLocations());
            if (!venueLocations.isEmpty()) {
                final @Nullable VenueLocation matchingLocation =
                                          venueLocations.get(0);
                if (matchingLocation != null) {
                    return matchingLocation.getLevelNumber();
                }
            }
        }

        final String historyLevel = HistoryStore.getHistoryLevel();
        if (hasLevel(historyLevel)) {
            return Integer.valueOf(historyLevel);
        }

        final @Nullable Level lowestLevel = findLowestLevel(levels);
        return lowestLevel == null ? 0 : lowestLevel.getLevelNumber();
    }

    /**
     * Null or empty text gives false. Non-numeric text makes Integer.valueOf throw
     * NumberFormatException, which reaches the caller.
     */
    private boolean hasLevel(String levelNumber) {
        if (levelNumber == null || levelNumber.isEmpty()) {
            return false;
        }

        final int number = Integer.valueOf(levelNumber);
        for (final Level level : levels) {
            if (level.getLevelNumber() == number) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that keeps the first level on ties. Example: levels 5, 2, 8, 2 return the first
     * level numbered 2.
     */
    private Level findLowestLevel(final List<Level> levels) {
        if (levels == null || levels.isEmpty()) {
            return null;
        }

        Level lowest = levels.get(0);
        for (final Level level : levels) {
            if (level.getLevelNumber() < lowest.getLevelNumber()) {
                lowest = level;
            }
        }
        return lowest;
    }


    /**
     * Selecting a level saves it to HistoryStore, where getStartLevel reads it back next time, and
     * shows the presenter's progress. hideProgress clears the presenter's progress only while
     * autoCenter is true.
     */
    @Override
    protected LevelSwitcher createLevelSwitcher() {
        return new ContactLevelSwitcher(recyclerView) {
            @Override
            public void hideProgress(final Level level) {
                super.hideProgress(level);
                if(autoCenter) {
                    presenter.hideProgress();
                }
            }

            @Override
            public void selectLevel(final Level level) {
                super.selectLevel(level);
                HistoryStore.saveHistoryLevel(String.valueOf(level.getLevelNumber()));
                presenter.showProgress();
            }
        };
    }

    @Override
    protected MarkerDetail createMarkerDetail() {
        return new MarkerDetailContainer(this);
    }

    /**
     * Returns the same wrapper as createNavigationInfo, so one object receives both turn-by-turn
     * and navigation-info updates.
     */
    @Override
    protected TurnByTurn createTurnByTurn() {
        if (turnByTurnInfo == null) {
            turnByTurnInfo = new TurnByTurnMap.Wrapper(turnByTurnMap);
        }
        return turnByTurnInfo;
    }

    @Override
    protected NavigationInfo createNavigationInfo() {
        if (turnByTurnInfo == null) {
            turnByTurnInfo = new TurnByTurnMap.Wrapper(turnByTurnMap);
        }


        return turnByTurnInfo;
    }

    @Override
    protected PositionFollow createPositionFollow() {
        return new PositionFollowMode();

    }

    @Override
    protected MapImageLoader createImageLoader() {
        // The text-and-icon image loader renders markers with the presenter's inner presenter.
        return new TextIconImageLoader(presenter.getPresenter());
    }

    protected ContactMarker createContactMarker(FFLContact contact) {
        return new ContactMarker(getContext(), contact, presenter.getKidsAdapter());
    }

    protected PoiVenueMarker createVenueMarker(final VenueLocation venueLocation) {
        // The venue marker comes from the session manager rather than being built here.
        return MscApplication.getSessionManager().getLocationEntry(venueLocation);
    }

    public void openPoi(Poi poi) {
        presenter.onPoiSelected(poi);
    }

    public void goToMarker(final VenueMarker marker) {
        // When Bluetooth is needed, the request replaces the action. A null marker is ignored.
        if (needsBluetooth()) {
            Logger2.warnWithTag("BCKSPN", "bluetooth request from goToMarket");
            requestBluetoothEnable();
        } else {
            if  (marker != null) {

                presenter.showMarker(marker);
            }
        }
    }

    /**
     * Adds every non-null cached venue marker. Each marker has its own try, so one failure is
     * logged and the rest are still added.
     */
    protected void addVenueMarkers() {
        Logger2.warnWithTag("BCKSPN", "MapTimer, Start Populate Venue");
        for (final VenueMarker marker : MscApplication.getSessionManager().getLocationCache().values()) {
            if (marker != null) {
                try {
                    addMarkers(marker);
                    Logger2.warnWithTag("BCKSPN", "MapTimer, added Marker");
                } catch (Exception e) {
                    Logger2.errorWithTag("BCKSPN", "Exception", e);
                }
            }
        }
    }

    @Override
    public void selectMarker(@Nullable final IndoorMarker marker) {
        // Does nothing while e is null or isNavigating() is true. Errors from the superclass are logged and
        // the side-view update still runs.
        if (this.mapWrapper != null && !isNavigating())  {
            try{
                super.selectMarker(marker);
            } catch (Exception e) {
                Logger2.debugWithTag("BRINOVO", "Level" + e.getLocalizedMessage());
            }
            if (marker != null) {
                final IndoorLocation markerLocation = marker.getLocation();
                // Choosing a child shows that child through the presenter, then rebuilds every
                // side-view contact marker.
                if (marker instanceof ContactMarker){
                    presenter.updateKidContact(((ContactMarker) marker).getContact());
                    refreshMarkerPositions();
                } else if (!(marker instanceof PositionMarker)) {
                    // Venue and other markers are rendered to a bitmap for the side view. The
                    // position marker is skipped because the ship view has its own position
                    // marker.
                    boolean shouldResetHighlight = marker instanceof PoiVenueMarker;

                    // A POI marker is rendered unhighlighted and the highlight is turned back on
                    // right after render returns.
                    if (shouldResetHighlight) {
                        ((PoiVenueMarker) marker).setHighlighted(false);
                    }

                    marker.render(this, new BitmapLoadedListener() {
                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap) {
                            if (projection != null) {
                                Point markerPoint = projection.toPoint(markerLocation);
                                SideViewMarker sideMarker = new SideViewMarker((float)markerPoint.getX(),
                                        (float)markerPoint.getY(),bitmap);
                                // Toggles only when the new side marker differs from the stored
                                // one, then remembers it.
                                if (sideViewFocusMarker == null ||
                                        !sideViewFocusMarker.equals(sideMarker)) {
                                    sideViewFocusMarker = sideMarker;
                                    sideView.getShipView().toggleSelectedMarker(sideViewFocusMarker);
                                }
                            }
                        }
                    });

                    if (shouldResetHighlight) {
                        ((PoiVenueMarker) marker).setHighlighted(true);
                    }
                }

                // The camera moves to every non-null marker, the position marker included. The
                // other three camera fields are passed as null.
                moveCameraTo(new CameraPosition(markerLocation, null, null, null));
            }
            else {
                // A null selection also clears the ship view's selected marker.
                sideView.getShipView().clearSelectedMarker();
                sideViewFocusMarker = null;
            }
        }
    }

    public void showVenueLocation(final VenueLocation venueLocation) {
        if (venueLocation != null) {
            selectMarker(createVenueMarker(venueLocation));
        }
    }

    /**
     * The group is matched case-insensitively against category external ids and the first match
     * supplies the POIs. With no match the list stays empty and nothing is shown.
     */
    public void findCloserPoi(final String group) {
        if (needsBluetooth()) {
            Logger2.warnWithTag("BCKSPN", "bluetooth request from findCloserPoi");
            requestBluetoothEnable();
        }
        else {
            if (group == null || getMapMaster().getPoiCategories() == null) {
                return;
            }

            List<Poi> pois = new ArrayList<>();

            for (PoiCategory category : getMapMaster().getPoiCategories().getChildren()) {
                if (category.getExternalId() != null && category.getExternalId().toLowerCase().equals(group.toLowerCase())) {
                    pois = category.getChildren();
                    break;
                }
            }
            PositionMarker borderMarker = getPositionMarker();

            VenueLocation closerLocation = null;
            VenueLocation closerSameLevelLocation = null;

            // This test is case-sensitive. For "CAB" no distance is measured: each POI whose venue
            // has locations overwrites the result, so the last such POI's first location wins.
            if (group.equals("CAB")) {
                for (final Poi poi : pois) {
                    final Venue venue =
                            getMapMaster().getVenueById(poi.getMapId());
                    if (venue != null && !venue.getVenueLocations().isEmpty()) {
                        closerLocation =
                                (VenueLocation) venue.getVenueLocations().toArray()[0]
                                ;
                    }
                }

            } else {
                // Without a position marker no distances can be measured, so nothing is shown.
                if (borderMarker != null) {
                    // Tracks the closest location overall and the closest one on the user's level
                    double shortestDistance = 0;
                    double minDistanceOnLevel = 0;
                    int targetLevel = borderMarker.getPosition().getLevel();


                    for (final Poi poi : pois) {
                        final Venue venue = getMapMaster().getVenueById(poi.getMapId());

                        if (venue != null) {
                            for (final VenueLocation venueLocation : venue.getVenueLocations()) {
                                if (closerLocation == null) {
                                    closerLocation = venueLocation;
                                    // Distances are measured from each location's venue marker to
                                    // the position marker.
                                    shortestDistance = createVenueMarker(closerLocation).getLocation().getDistanceTo(borderMarker.getLocation());
                                    if (closerLocation.getLevelNumber() == targetLevel) {
                                        closerSameLevelLocation = closerLocation;
                                        minDistanceOnLevel = shortestDistance;
                                    }
                                } else {

                                    double currentDistance = createVenueMarker(venueLocation).getLocation().getDistanceTo(borderMarker.getLocation());

                                    if (currentDistance < shortestDistance) {
                                        closerLocation = venueLocation;
                                        shortestDistance = currentDistance;
                                    }

                                    // Example: A on level 4 at 30, B on level 6 at 10, C on level
                                    // 4 at 20, with the user on level 4. The overall closest is B
                                    // and the same-level closest is C.
                                    if (venueLocation.getLevelNumber() == targetLevel &&
                                            (closerSameLevelLocation == null || currentDistance < minDistanceOnLevel)) {
                                        closerSameLevelLocation = venueLocation;
                                        minDistanceOnLevel = currentDistance;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The same-level result wins whenever one exists, so the example above shows C. Follow
            // mode is turned off so the camera stays on the venue.
            if (closerSameLevelLocation != null) {
                disableFollowMode();
                showVenueLocation(closerSameLevelLocation);
            }
            else if (closerLocation != null) {
                disableFollowMode();
                showVenueLocation(closerLocation);
            }
        }
    }

    public void prepareNavigationRoute(IndoorMarker marker) {
        if (needsBluetooth()) {
            Logger2.warnWithTag("BCKSPN", "bluetooth request from preNavigationRoute");
            requestBluetoothEnable();
        }
        else {
            // Switches the detail container to its pre-navigation state, then hides the detail in
            // every case.
            if (markerDetail instanceof MarkerDetailContainer) {
                MarkerDetailContainer containerDetails = (MarkerDetailContainer) markerDetail;
                containerDetails.enterPreNavigation();
            }
            markerDetail.hide();
        }
    }

    public void startNavigation(final IndoorMarker marker) {
        if (needsBluetooth()) {
            Logger2.warnWithTag("BCKSPN", "bluetooth request from StartNavigationRoute");
            requestBluetoothEnable();
        }
        else {
            final NavigationTask.Builder builder = BackspinSdk.Navigation.newNavigationTaskBuilder();
            try {

                // The ship-view destination pin is tinted for this marker. A failure is only
                // logged and navigation still starts.
                sideView.getShipView().setDestinationMarkerBitmap(createDestinationBitmap(marker));

            } catch (Exception e){
                Logger2.errorWithTag("BCKSPN", "Excetion", e);
            }
            if (marker instanceof VenueMarker) {
                // Venue markers are routed by their getVenueLocation() value. Any other marker is
                // routed by the coordinates and level of getLocation().
                builder .addVenue(((VenueMarker) marker).getVenueLocation());
            }
            else{
                builder.addLocation(marker.getLocation().getLatLng(), marker.getLocation().getLevel());
            }

            // This fragment is the start, finish and destination-reached listener, so finishing
            // navigation runs onNavigationFinished and then resetMapState.
            startNavigation(builder.setNavigationStartedListener(this)
                        .setNavigationFinishedListener(this)
                        .setDestinationReachedListener(this)
                        .build());

            // Navigation mode is set on the detail container, and stopNavigation turns it off
            // again.
            if (markerDetail instanceof MarkerDetailContainer) {
                MarkerDetailContainer containerDetails = (MarkerDetailContainer) markerDetail;
                containerDetails.setNavigationMode(true);
            }
            markerDetail.hide();

            if (marker instanceof PoiVenueMarker) {
                HistoryStore.saveDestinationVenue((PoiVenueMarker) marker);
            }

            // A contact destination is raised to z-index 2 and the other children are hidden
            // through focusContact. addSideViewMarker picks the drop icon only for z-index 1, so
            // this marker keeps the kid icon.
            if (marker instanceof ContactMarker) {
                marker.setZIndex(2);
                refreshMarkers(marker);
                focusContact((ContactMarker) marker);
            }

            try {
                // Remembered so that onTrackingEvent can re-route when this contact moves more
                // than 5 from selectedLocation.
                selectedMarker2 = marker;
                selectedLocation = marker.getLocation();
            } catch (Exception e) {
                Logger2.errorWithTag("BCKSPN", "Error", e);
            }
        }

    }

    /**
     * Moves the reference point to the current location. Example: after a 6-unit move triggers a
     * re-route, a further 3-unit move from the new point does not.
     */
    @Override
    public void navigateTo(IndoorMarker marker) {
        super.navigateTo(marker);
        selectedMarker2 = marker;

        selectedLocation = marker.getLocation();
    }

    /**
     * Each side-view marker is removed before being rebuilt, so the ship view holds one marker per
     * contact at its current point.
     */
    public void refreshMarkerPositions() {
        for (final ContactMarker marker : contactMarkers.values()) {
            final FFLContact contact = marker.getContact();
            removeSideViewMarker(contact);

            addSideViewMarker(contact);
        }

    }

    @Override
    public IndoorPath addRoutePath(NavigationRoute route) {
        // The route is also drawn as a polyline on the ship view. drawPath needs the projection to
        // exist.
        IndoorPath path = super.addRoutePath(route);
        drawPath(path);
        return path;
    }

    @Override
    public void onLevelSelected(Level level) {

        // Ignored when the fragment is detached or the level is null. A successful level change
        // counts as an interaction and delays auto follow.
        if(getActivity() != null && level != null) {
            try {
                super.onLevelSelected(level);
                lastInteractionTime  = System.currentTimeMillis();
            } catch (Exception e){
                Logger2.errorWithTag("BrinovoLevel", "Error: ", e);
            }

        }

    }

    @Override
    public synchronized void enableFollowMode() {
        // Skipped while the fragment is not attached. Superclass failures are logged.
        if(isAdded()) {
            try {
                super.enableFollowMode();
            } catch (Exception e){
                Logger2.errorWithTag("BCKSPN", "Exception: ", e);
            }
        }
    }

    @Override
    public void stopNavigation() {

        super.stopNavigation();

        // Resets the destination marker of the navigation that just ended.
        if (selectedMarker2 != null) {

            if (selectedMarker2 instanceof ContactMarker)
            {

                    // A contact destination is looked up again by external id, because
                    // refreshContactMarkers may have replaced the stored reference with a new
                    // marker.
                    IndoorMarker newMarker = contactMarkers.get(((ContactMarker) selectedMarker2).getContact().getExternalId());

                    if (newMarker != null) {
                        newMarker.setZIndex(0);

                        selectedMarker = null;

                        refreshMarkers(newMarker);
                    }


            }
            else
            {
                // A non-contact destination is added back to the map, reset to z-index 0 and
                // refreshed, and the inherited selection is cleared.
                addMarkerToMap(selectedMarker2);
                selectedMarker2.setZIndex(0);
                selectedMarker = null;
                refreshMarkers(selectedMarker2);

            }
            selectedMarker2 = null;
        }

        if (markerDetail instanceof MarkerDetailContainer) {
            MarkerDetailContainer containerDetails = (MarkerDetailContainer) markerDetail;
            containerDetails.setNavigationMode(false);
        }
        selectedLocation = null;

        // Clears the side-view route and the focus flag, removes the level flag, then shows all
        // children again through restoreContactMarkers.
        sideView.getShipView().clearPolyline();
        passengerFocusActive = false;

        ((MapLevelAdapter) recyclerView.getAdapter()).clearFlagIndicator();
        restoreContactMarkers();

    }

    @Override
    public void onRouteCalculated(NavigationRoute route) {
        try {
            // After the route is ready, the level list marks navigationLevelIndicator with a flag.
            // Failures are logged as warnings.
            super.onRouteCalculated(route);
            ((MapLevelAdapter) recyclerView.getAdapter()).setFlagIndicator(navigationLevelIndicator);
        } catch (Exception e) {
            Logger2.warnWithTag("BCKSPN", "BrinovoRoute, Exception e =" + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }


    public void onMarkerFocused(ContactMarker contact) {
        // A null contact is ignored.
        if (contact != null) {
            this.presenter.showDestination(contact);
        }

    }

    private void resetMapState() {
        // Navigation state is torn down before the presenter is told the destination was reached.
        stopNavigation();
        if(presenter != null ) {
            presenter.onDestinationReached();
        }
    }

    /**
     * Runs when the map data is ready. Kids-zone contacts take priority. Otherwise the current
     * venue is shown with follow mode off. With neither, it follows and centres on the user.
     */
    private void onVenueLoaded() {


        Logger2.warnWithTag("BCKSPN", "MapTimer, Finish Populate Venue");

        // Applies the latest known position first, so the marker and side view are current before
        // focus or centring.
        if (getCurrentPosition() != null) {
            updatePosition(getCurrentPosition());
        }

        // Restarts the inactivity timer so auto follow does not start right after loading.
        lastInteractionTime = System.currentTimeMillis();

        final Venue currentVenue = getMapMaster().getCurrentVenue();

        if ( getMapMaster().getKidsZoneContacts() != null) {
            refreshContactMarkers();

        }else if (currentVenue != null) {


            final List<VenueLocation> venueLocations = new ArrayList<>(currentVenue.getVenueLocations());

            if (!venueLocations.isEmpty()) {
                final VenueLocation venueLocation = venueLocations.get(0);
                if (venueLocation != null) {
                    try {
                        showVenueLocation(venueLocation);
                    } catch (Exception e) {
                        Logger2.errorWithTag("BCKSPN", "BrinovoCreateMarker, Error: ", e)
                        ;
                    }
                }
            }




            // Follow mode goes off so the camera stays on the venue shown above.
            disableFollowMode();
            if (needsBluetooth()) {
                Logger2.warnWithTag("BCKSPN","bluetooth request from onPostExecute");
                requestBluetoothEnable();
            }
        } else {
            enableFollowMode();
            // In this case centerOnPosition also runs again with animation below if follow mode is
            // still on.
            centerOnPosition(false);
        }

        // The POI and location requests are cleared so they are not shown again on the next load.
        getMapMaster().setPoi(null);
        getMapMaster().setLocation(null);
        autoCenter = true;

        presenter.hideProgress();




        if (levelSwitcher instanceof ContactLevelSwitcher) {
            ((ContactLevelSwitcher) levelSwitcher).setPositionIndicator(positionLevelIndicator, isFollowMode());
        }



        if (isFollowMode()) {
            centerOnPosition(true);
        }

        if (presenter != null) {
            presenter.updateDeck();
        }
    }

    /**
     * Bluetooth is needed only when the user is on board and an adapter exists but is turned off.
     */
    private boolean needsBluetooth(){
        return isBluetoothDisabled() && getMapMaster().isOnBoard() ;
    }

    private boolean isBluetoothDisabled(){
        return bluetoothAdapter != null && !bluetoothAdapter.isEnabled();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Follow mode starts only when no venue is waiting to be shown, and then the map centres
        // on the user without animation.
        bluetoothAdapter   = BluetoothAdapter.getDefaultAdapter();
        if (levelSwitcher instanceof ContactLevelSwitcher) {
            ((ContactLevelSwitcher) levelSwitcher).setPositionIndicator(positionLevelIndicator, isFollowMode());
        }

        if (getMapMaster().getCurrentVenue() == null) {
            enableFollowMode();
        }
        else {
            disableFollowMode();
        }
        if (isFollowMode()) {
            centerOnPosition(false);
        }

        setMapBackgroundColor(getResources().getColor(R.color.msc_white));

    }

    /**
     * Runs all loading steps in order on the calling thread: show progress, add venue markers,
     * then onVenueLoaded.
     */
    private void loadMapData() {
        presenter.showProgress();
        addVenueMarkers();


        onVenueLoaded();
    }

    /**
     * One of the two loading triggers. It loads only when categories exist and the map is ready,
     * and otherwise logs which condition failed. onMapLoaded covers the opposite order.
     */
    public void setPoiCategories(){
        poiCategories = getMapMaster().getPoiCategories();

        Logger2.warnWithTag("BCKSPNMANAGER", "MapTimer, map set poi category");
        boolean isMapReady = isMapReady();
        if(poiCategories != null && isMapReady) {
            Logger2.warnWithTag("BCKSPNMANAGER", "MapTimer, start map async Task in setPoi Categories");
            loadMapData();

        } else {
            Logger2.warnWithTag("BCKSPNMANAGER", "Poi categories is " + (poiCategories == null ?
                    "NULL" : "NOT NULL, with " + poiCategories.size() + " elements")
                    + ". The map is " + (isMapReady ? "READY" : "NOT READY" ));
        }
    }

    @Override
    public void onMapLoaded() {
        try {


            setMapBackgroundColor(getResources().getColor(R.color.msc_white));


            Logger2.warnWithTag("BCKSPNMANAGER", "MapTimer, map is ready");
            if (poiCategories != null) {
                // autoCenter goes false so level-switcher progress callbacks during loading do not
                // hide the presenter's progress. onVenueLoaded hides it and restores the flag.
                autoCenter = false;
                Logger2.warnWithTag("BCKSPNMANAGER", "MapTimer, start map async Task in on Map Ready");
                loadMapData();
            } else {
                Logger2.warnWithTag("BCKSPNMANAGER", "Poi categories is NULL");
            }

            // Posted so the ship view is measured before setupShipView sizes the projection from
            // it.
            sideView.post(() -> setupShipView());

        } catch (Exception e) {
            Logger2.errorWithTag("BCKSPN", "Error :", e);

        }

    }

    private void requestBluetoothEnable() {
        try {
            // The pending pin check is cleared before the system dialog opens.
            // startActivityForResult throws IllegalStateException while the fragment is not
            // attached, and that is only logged.
            getMapMaster().clearPinCheckPending();
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } catch (IllegalStateException e){
            Logger2.debugWithTag("BCKSPN:", e.getLocalizedMessage());
        }
    }

    /**
     * Every route location is projected to a side-view point in route order, and the ship view's
     * polyline is replaced with these points.
     */
    private void drawPath(IndoorPath path) {


        List<Point> points = new ArrayList<>();


        for (final IndoorLocation location : path.getLocations()) {
            points.add(projection.toPoint(location));
        }
        sideView.getShipView().setPolyline(new SideViewPolyline(points));
    }

    public void onTrackingEvent(TrackingEvent trackingEvent) {

        // The event's public id picks the contact. The event is dropped when the map is not ready,
        // the event has no object reference or no contact matches.
        if (isMapReady() && trackingEvent.getObjectReference() != null) {
            final FFLContact contact = getMapMaster().getKidsZoneContacts().getContactByExternalId(trackingEvent.getObjectReference().getPublicId());
            if(contact != null) {
                ContactMarker marker = contactMarkers.get(contact.getExternalId());
                if (marker != null) {

                    placeContactMarker(marker, contact);

                    // A moving navigation target is re-routed only after it has moved more than 5
                    // from the location used for the current route.
                    if (selectedMarker2 != null && selectedMarker2.equals(marker)) {
                        if (selectedLocation != null && selectedLocation.getDistanceTo(marker.getLocation()) > 5) {
                            navigateTo(marker);
                        }
                    }



                } else {
                    Logger2.warnWithTag("kidMarker", "Non ho trovato il relativo Marker: " + contact.getPassenger().getNickName());
                }

                if (levelSwitcher instanceof ContactLevelSwitcher) {
                    ((ContactLevelSwitcher) levelSwitcher).updateContact(contact);
                }

                if (projection != null && isAdded()) {
                    // The side-view update is posted to the UI thread and skipped until the
                    // projection exists and the fragment is attached.
                    getActivity().runOnUiThread(() -> updateContactPosition(contact));
                }

            }
        }

    }


    private void updateContactPosition(FFLContact contact) {

        try {


            // The old side marker is always removed. The new one is added only when no passenger
            // focus is active.
            removeSideViewMarker(contact);


            if (!passengerFocusActive) {
                addSideViewMarker(contact);
            }

        } catch (Exception e){
            Logger2.errorWithTag("kidMarker", "Exception: ", e);
        }


    }

    private void placeContactMarker(final ContactMarker contactMarker, final FFLContact contact) {
        // A child in the cabin deck is placed at the centre of its cabin venue on that level, and
        // the location is stored on the contact. Others go to their last tracked position. A null
        // map wrapper skips the move.
        if (contact.isInCabinDeck()) {

            final VenueLocation venueLocation = getMapMaster().getContactVenueLocation(contact);
            if (venueLocation != null && this.mapWrapper != null) {
                IndoorLocation cabinDeckLocation = new IndoorLocation(venueLocation.getCenter().getLatLng(), venueLocation.getLevelNumber());
                contact.setCabinLocation(cabinDeckLocation);
                moveMarker(contactMarker, cabinDeckLocation, 0);

            }
        } else {
            try {
                if (this.mapWrapper != null && contact.getLastTrackingEvent() != null){
                    moveMarker(contactMarker, contact.getLastTrackingEvent().getPosition(), 0);
                }
            } catch (Exception e) {
                Logger2.errorWithTag("kidMarker", "Exception: ", e);
            }

        }
    }


    public void addContactMarker(final FFLContact contact){
        // Only contacts with a tracking event get a marker, and contacts already in contactMarkers
        // are skipped.
        if (contact.getLastTrackingEvent() != null) {
            ContactMarker marker = contactMarkers.get(contact.getExternalId());
            if (marker == null) {
                try {
                    marker = createContactMarker(contact);

                    contactMarkers.put(contact.getExternalId(), marker);
                    addMarkers(marker);

                    placeContactMarker(marker, contact);

                    // Example: a first call with no recorded side marker and no focus calls
                    // addSideViewMarker twice. The second call removes the marker the first one
                    // added, so one marker remains.
                    if (sideViewMarkers.get(contact.getInternetId()) == null) {
                        Logger2.warnWithTag("SIDEVIEWMARKER", "Non ho trovato il marker di: "+ contact.getPassenger().getNickName());
                        addSideViewMarker(contact);
                    }
                    else {
                        removeSideViewMarker(contact);
                    }

                    if (!passengerFocusActive) {
                        addSideViewMarker(contact);
                    }



                } catch (final Exception error) {
                    Logger2.errorWithTag("MapFragment", "error in marker creation ", error);
                }
            }
        }
    }

    public void removeSideViewMarker(final FFLContact contact) {

        Logger2.warnWithTag("SIDEVIEWMARKER", "rimuovo marker di: "+ contact.getPassenger().getNickName());
        // The entry stays in sideViewMarkers, so later lookups still return the removed marker.
        // With none recorded, null is passed to removeCustomMarker.
        sideView.getShipView().removeCustomMarker(sideViewMarkers.get(contact.getInternetId()));

    }

    /**
     * The side-view point comes from the cabin venue's centre for cabin-deck children, or from the
     * last tracked position. Without a point, the projection, the map wrapper or a contact map
     * marker, nothing is added.
     */
    public void addSideViewMarker(final FFLContact contact) {


        Logger2.warnWithTag("SIDEVIEWMARKER", "Aggiungo marker di: "+ contact.getPassenger().getNickName());
        if (projection != null && this.mapWrapper != null) {
            Point focusPoint = null;
            if (contact.isInCabinDeck() && getMapMaster().getContactVenueLocation(contact) != null) {

                final VenueLocation venueLocation = getMapMaster().getContactVenueLocation(contact);
                    focusPoint = projection.toPoint(new IndoorLocation(venueLocation.getCenter().getLatLng(), venueLocation.getLevelNumber()));

            }
            else
            {
                if (contact.getLastTrackingEvent() != null && contact.getLastTrackingEvent().getPosition() != null) {
                    focusPoint = projection.toPoint(contact.getLastTrackingEvent().getPosition());
                }

            }

            if (focusPoint != null) {
                IndoorMarker marker = contactMarkers.get(contact.getExternalId());
                if (marker != null) {

                    try {

                            if(sideViewMarkers.get(contact.getInternetId()) != null){
                                removeSideViewMarker(contact);
                            }

                            int resId = R.drawable.kid;
                            // A getZIndex() value of 1 picks the drop icon. Any other value picks the kid
                            // icon.
                            if (marker.getZIndex() == 1){
                                resId = R.drawable.drop;
                            }

                            // The resource is decoded again on each call and tinted in the
                            // contact's colour before being stored under the contact's internet
                            // id.
                            Bitmap markerImage = BitmapFactory.decodeResource(getResources(), resId);

                            markerImage = tintBitmap(markerImage, contact.getColor());

                            SideViewMarker sideViewMarker = new SideViewMarker((float)focusPoint.getX(),
                                    (float)focusPoint.getY(),markerImage);
                            sideViewMarkers.put(contact.getInternetId(), sideViewMarker);
                            sideView.getShipView().addCustomMarker(sideViewMarker);
                    } catch (Exception | Error e){
                        Logger2.errorWithTag("BCKSPNMANAGER", "Error", e);
                    }
                }
            }
        }
    }


    /**
     * SRC_IN keeps the input's alpha and replaces its colour with the tint. Opaque pixels become
     * the tint colour and transparent ones stay transparent. The result is a new ARGB_8888 bitmap
     * of the same size.
     */
    public static Bitmap tintBitmap(Bitmap inputBitmap, int tintColor) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(),
                inputBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(inputBitmap, 0f, 0f, paint);
        return outputBitmap;
    }

    /**
     * Does nothing until the map is ready. All contact markers are removed and the map replaced,
     * every kids-zone child gets a new marker, and then the focus contact is shown and the camera
     * moves to it.
     */
    public void refreshContactMarkers(){
        if (isMapReady()) {
            for (final ContactMarker marker : contactMarkers.values()) {
                removeMarkers(marker);
            }

            contactMarkers = new HashMap<>();

            for (final FFLContact kid : getMapMaster().getKidsZoneContacts().getChildren()) {
                addContactMarker(kid);
            }

            if (levelSwitcher instanceof ContactLevelSwitcher) {
                ((ContactLevelSwitcher) levelSwitcher).setContacts(getMapMaster().getKidsZoneContacts());
            }

            if (focusContact == null) {
                // With no contact given to newInstanceWithContact, the younger child is focused
                // first.
                focusContact = getMapMaster().getKidsZoneContacts().getYounger();
            }

            FFLContact startFocus = focusContact;
            if (startFocus != null) {
                presenter.updateKidContact(startFocus);

                focusContactMarker(focusContact);
                ContactMarker marker = contactMarkers.get(startFocus.getExternalId());

                if (marker != null && mapWrapper != null) {

                    // This camera move also runs when focusContactMarker skipped its own move
                    // during navigation.
                    animateCameraTo(CameraPosition.builder().setZoom(getConfig().getFollowZoom()).setBearing(0f).setTarget(marker.getLocation()).build(), 650);

                }

                if (levelSwitcher instanceof ContactLevelSwitcher) {
                    ((ContactLevelSwitcher) levelSwitcher).focusContact(startFocus);
                }


            }
        }
    }

    /**
     * The top bar takes the contact's colour even when no marker exists. The camera move,
     * selection and refresh of the other children run only outside navigation and when the map and
     * the marker exist.
     */
    public void focusContactMarker(final FFLContact contact){
        try {
            ContactMarker marker = contactMarkers.get(contact.getExternalId());


            if (sideView != null) {
                sideView.getTopBar().setTopBarColorNoRes(contact.getColor());
            }
            if (this.mapWrapper != null && !isNavigating()  && marker != null) {
                disableFollowMode();


                animateCameraTo(CameraPosition.builder().setZoom(getConfig().getFollowZoom()).setBearing(0f).setTarget(marker.getLocation()).build(), 650);


                selectMarker(marker);

                for (final ContactMarker marker2 : contactMarkers.values()) {
                    // Every other child is passed to refreshMarkers, matched by external id.
                    if (!marker2.getContact().getExternalId().equals(contact.getExternalId())){
                        refreshMarkers(marker2);
                    }
                }


                if (levelSwitcher instanceof ContactLevelSwitcher) {
                    ((ContactLevelSwitcher) levelSwitcher).focusContact(contact);
                }

            }
        }  catch (Exception e) {
            Logger2.errorWithTag("BrinovoKids", "Error", e);
        }
    }

    /**
     * Hides every other child's marker and removes all side-view markers, the focused child's
     * included. passengerFocusActive then stops tracking updates from adding them back.
     */
    public void focusContact(ContactMarker marker) {
        if (marker != null ) {
            focusedPassengerMarker = marker;

            for (final ContactMarker otherMarker : contactMarkers.values()) {
                if (!otherMarker.getContact().getPassengerId().equals(focusedPassengerMarker.getContact().getPassengerId())) {
                    otherMarker.setVisible(false);
                    placeContactMarker(otherMarker, otherMarker.getContact());
                }


                removeSideViewMarker(otherMarker.getContact());

                ((ContactLevelSwitcher) levelSwitcher).setKidsVisible(true);
                ((ContactLevelSwitcher) levelSwitcher).addContact(otherMarker.getContact());



            }

            passengerFocusActive = true;

        }
    }

    /**
     * Reverses focusContact: hidden children become visible and are placed again, every side-view
     * marker is rebuilt, and the level switcher gets each contact. With no focused marker, every
     * marker is made visible.
     */
    public void restoreContactMarkers() {
        ((ContactLevelSwitcher) levelSwitcher).setKidsVisible(false);

        for (final ContactMarker otherMarker : contactMarkers.values()) {
            if ((focusedPassengerMarker == null || !otherMarker.getContact().getPassengerId().equals(focusedPassengerMarker.getContact().getPassengerId()))) {
                otherMarker.setVisible(true);
                placeContactMarker(otherMarker, otherMarker.getContact());
            }

            removeSideViewMarker(otherMarker.getContact());

            addSideViewMarker(otherMarker.getContact());

            ((ContactLevelSwitcher) levelSwitcher).updateContact(otherMarker.getContact());

        }
        focusedPassengerMarker = null;
    }

    @Override
    protected void animateMarkerRotation(final IndoorMarker marker, final float degrees, final int duration) {
        // Rotation is skipped while the map wrapper is null, before the map exists or after it is
        // gone.
        if (mapWrapper != null)
            super.animateMarkerRotation(marker, degrees, duration);
    }
}

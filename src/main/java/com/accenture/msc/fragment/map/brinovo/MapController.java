/*
 * Hosts the ship map screen in one of two modes: a plain map with cabin, toilet and elevator
 * filters, or a kids locator with a horizontal contact strip. When the view is created, setupViews
 * builds the controls and a KidsMapFragment child that does the map work. The child is attached,
 * POI categories are loaded or reused, and showMap then wires the parent's search and history
 * buttons. showMarker and showDestination switch the controls into route mode, the cursor button
 * starts navigation, and the cancel icon returns to browse mode. Lifecycle callbacks start and
 * stop position scanning and, in kid mode, the kids tracking listener whose events refresh the
 * contact strip.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.brinovo.TurnByTurnMap;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.PointOfInterest.PointOfInterestArgs;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.restaurant.Restaurant;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.favendomap.sideview.SideView;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.subscriptions.EventListener;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;
import com.msccruises.mscforme.R;

import app.fragment.NavHostBaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;
import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.ixralor.FriendsMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.restaurant.RestaurantMasterFragment;
import marker.ContactMarker;
import marker.PoiVenueMarker;
import app.params.ParamsProvider;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Instances must come from newInstance or newKidInstance, because mapType is only set there and
 * addParams calls equals on it. Nearly every field below is assigned in setupViews, so the public
 * methods expect onViewCreated to have run with an active session.
 */
public class MapController extends NavHostBaseFragment implements EventListener<TrackingEvent>, ParamsProvider {
    private ToggleButton sliderToggle;
    private View destinationView;
    private TextView deckTitle;
    private GenericIconView cursorButton;
    private GenericIconView toiletsButton;
    private GenericIconView elevatorButton;
    private GenericIconView roomButton;
    private RecyclerView kidsRecycler;
    private RecyclerView listRecycler;
    private View cancelIcon;
    private SideView sideView;
    private View shipFrame;
    private ProgressBar progressBar;
    private TurnByTurnMap turnByTurnMap;
    private KidsMapFragment mapHelper;
    /**
     * A value of -1 means no deck has been seen since the last onResume. b() rewrites the title
     * only when the level changes, and updateDeck writes it only while this is still negative.
     */
    private int deckLevel = -1;
    private FFLContact kidContact;
    private MapMasterFragment.MapMode mapType;
    /**
     * Becomes true when the cursor button starts navigation and false on arrival or cancel. Search
     * and history stop navigation and save history only while it is true.
     */
    private boolean destinationReached = false;
    /**
     * Holds the last PoiVenueMarker passed to showMarker. Venue markers of another type leave the
     * previous value in place.
     */
    private PoiVenueMarker selectedMarker;
    /**
     * Stops a second tap from pushing another search screen before the first returns. onResume
     * sets it back to true.
     */
    private boolean canSearch = true;

    /**
     * Besides finding the views, this creates mapHelper with kidContact, which is null in plain
     * map mode. That is why this must run before addChildFragment or any handler that calls
     * mapHelper.
     */
    private void setupViews(View rootView) {
        FragmentHelper.setBackStatus(true, this);

        cursorButton = rootView.findViewById(R.id.btn_cursor);
        GenericIconView positionButton = rootView.findViewById(R.id.btn_position);
        elevatorButton = rootView.findViewById(R.id.btn_elevator);
        roomButton = rootView.findViewById(R.id.btn_room);
        toiletsButton = rootView.findViewById(R.id.btn_toilets);
        cancelIcon = rootView.findViewById(R.id.icon_cancel);
        kidsRecycler = rootView.findViewById(R.id.recycler_kids);
        listRecycler = rootView.findViewById(android.R.id.list);
        destinationView = rootView.findViewById(R.id.view_destination);
        shipFrame = rootView.findViewById(R.id.frame_ship);
        View sliderShip = rootView.findViewById(R.id.slider_ship);
        progressBar = rootView.findViewById(R.id.progress);
        sliderToggle = rootView.findViewById(R.id.btn_slider_view_up);
        turnByTurnMap = rootView.findViewById(R.id.destination_layer);

        sideView = rootView.findViewById(R.id.side_view);
        deckTitle = rootView.findViewById(R.id.txt_deck_title);
        mapHelper = KidsMapFragment.newInstanceWithContact(this, kidContact);
        // A side map bitmap cached by the session manager is used first. Only when it is absent is
        // the configured thumbnail downloaded.
        Bitmap sessionMap = MscApplication.getSessionManager().getSideMapBitmap();
        try {
            // The cast fails if the ship view's parent gives it a layout params type without
            // margins. Any exception is logged and the view keeps its original margins.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) sideView.getShipView().getLayoutParams();
            // 15dp is converted to pixels for the current screen, for example 45px at a density of
            // 3.0. The other three margins are copied unchanged.
            int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getContext().getResources().getDisplayMetrics());
            mlp.setMargins(mlp.leftMargin, topMargin, mlp.rightMargin, mlp.bottomMargin);
            sideView.getShipView().setLayoutParams(mlp);
        }catch (Exception ex) {
            Logger2.errorWithTag("MapController", "ShipView Error parameter: ", ex);
        }


        if (sessionMap != null) {
            sideView.getShipView().setImageBitmap(sessionMap);
        } else {

            String url = MscApplication.getConfiguration().getSideMapGraphicContext().getThumbnail().getUrl();
            Display display = MscApplication.getDeviceDisplay();
            // If either the URL or the display is missing, nothing is requested and the ship view
            // stays without an image.
            if (url != null && display != null) {

                // load the side map sized to the screen
                Point point = new Point();
                display.getSize(point);
                int width = point.x;
                int height = point.y;
                // The image is requested at the full display size in pixels. A failed load is only
                // logged, and a successful one is set straight onto the ship view.
                getPresenter().getImageLoader().preloadBitmap(url, width, height, new BitmapLoadedListener() {
                    @Override
                    public void onLoadFailed() {
                        Logger2.debugWithTag("MapController", "SIDEMAP Error: " + elevatorButton.toString());
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        sideView.getShipView().setImageBitmap(bitmap);
                    }
                });

            }
        }

        // The toggle is not clickable on its own. The sliderShip click goes through
        // toggleShipFrame, which keeps the toggle's checked state matching the frame's visibility,
        // starting here with the frame visible and the toggle checked.
        sliderToggle.setClickable(false);
        shipFrame.setVisibility(View.VISIBLE);
        sliderToggle.setChecked(true);

        roomButton.setIcon(R.drawable.msc_icon_cabin);
        toiletsButton.setIcon(R.drawable.msc_icon_toilette);
        elevatorButton.setIcon(R.drawable.msc_icon_lift_elevator);
        positionButton.setIcon(R.drawable.msc_icon_user_position);
        cursorButton.setIcon(R.drawable.msc_icon_start_navigation);

        roomButton.setColor(getResources().getColor(R.color.institutional));
        toiletsButton.setColor(getResources().getColor(R.color.institutional));
        elevatorButton.setColor(getResources().getColor(R.color.institutional));
        positionButton.setColor(getResources().getColor(R.color.institutional));
        cursorButton.setColor(getResources().getColor(R.color.institutional));


        sliderShip.setOnClickListener(view -> {
            toggleShipFrame(view);
        });

        RecyclerViewUtils.setupLinearLayout(listRecycler);

        // The position button and deck title exist only when wayfinding is enabled. Without it
        // there is no position to centre on or deck to report.
        if (MscApplication.getConfiguration().isWayFindingEnabled()) {
            positionButton.setVisibility(View.VISIBLE);
            deckTitle.setVisibility(View.VISIBLE);
            positionButton.setOnClickListener(view -> onPositionClick(view));
        } else {
            deckTitle.setVisibility(View.GONE);
            positionButton.setVisibility(View.GONE);
        }
        cancelIcon.setOnClickListener(new CancelRouteClickListener());
    }

    /**
     * Cursor button action for a contact destination. It marks navigation as active, hides the
     * cursor, and collapses the ship frame so the map has room.
     */
    private void onRouteClick(ContactMarker contactMarker, View view) {
        destinationReached = true;
        cursorButton.setVisibility(View.GONE);
        mapHelper.startNavigation(contactMarker);
        shipFrame.setVisibility(View.GONE);
        sliderToggle.setChecked(false);
    }

    /**
     * Same steps as onRouteClick, but for a venue. Its route was already prepared by showMarker
     * before the cursor button was bound.
     */
    private void onMarkerClick(VenueMarker venueMarker, View view) {
        destinationReached = true;
        cursorButton.setVisibility(View.GONE);
        mapHelper.startNavigation(venueMarker);
        shipFrame.setVisibility(View.GONE);
        sliderToggle.setChecked(false);
    }

    /**
     * Any state other than GONE, including INVISIBLE, counts as showing, so the next click hides
     * the frame.
     */
    private void toggleShipFrame(View view) {
        if (shipFrame.getVisibility() == View.GONE) {
            shipFrame.setVisibility(View.VISIBLE);
            sliderToggle.setChecked(true);
        } else {
            shipFrame.setVisibility(View.GONE);
            sliderToggle.setChecked(false);
        }
    }

    private void onPositionClick(View view) {
        mapHelper.centerOnPosition(true);
    }
    /**
     * Reached through a main-thread Handler post, so showMap touches the parent's views on the UI
     * thread.
     */
    private void onVenuePopulated() {
        Logger2.warnWithTag("BCKSPNMANAGER", "MapController Finish Populate Venue");
        showMap();
    }

    /**
     * Runs on a background executor thread. Any failure while populating venues is only logged,
     * and showMap is still posted, so the map appears either way.
     */
    private void populateVenueAsync(Handler mainThreadHandler) {
        Logger2.warnWithTag("BCKSPNMANAGER", "MapController Start Populate Venue");
        try {
            MscApplication.getSessionManager().populateVenues(MscApplication.getSessionManager().getPoiCategories());
        } catch (Exception e) {
            Logger2.errorWithTag("BCKSPNMANAGER", "MapController Error in populate venue", e);
        }
                mainThreadHandler.post(() -> {
                    onVenuePopulated();

                });
    }

    /**
     * The parent's top layout is hidden while the watch list is in front. onResume makes it
     * visible again when this screen returns.
     */
    private void onWatchListClick(View view) {
        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
        FragmentUtils.navigateWithResultSimple(this, FriendsMasterFragment.newInstance(FriendsMasterFragment.Mode.WATCHLIST));
    }

    /**
     * When a route is active, it is stopped before leaving, and the chosen POI marker is stored in
     * the history.
     */
    private void onSearchClick(View view) {
        if (destinationReached) {
            mapHelper.stopNavigation();
            if (selectedMarker != null) {
                HistoryStore.saveDestinationVenue(selectedMarker);
            }
        }
        if (canSearch) {
            canSearch = false;
            FragmentUtils.navigateWithResultSimple(this, MapContainerFragment.newInstance(MapContainerFragment.MapMode.Search));
        }
    }

    private void onHistoryClick(View view) {
        if (destinationReached) {
            mapHelper.stopNavigation();
            if (selectedMarker != null) {
                HistoryStore.saveDestinationVenue(selectedMarker);
            }
        }
        // Unlike search, this path has no re-entry guard.
        FragmentUtils.navigateWithResultSimple(this, MapContainerFragment.newInstance(MapContainerFragment.MapMode.History));
    }

    /**
     * The only place mapType is assigned. The fragment is returned without arguments, so the mode
     * lives only in this field.
     */
    public static MapController newInstance(MapMasterFragment.MapMode mapTipe) {
        MapController fragment = new MapController();
        fragment.mapType = mapTipe;
        return fragment;
    }

    /**
     * Creates a KIDLOCATOR instance. The contact is later passed to
     * KidsMapFragment.newInstanceWithContact in setupViews.
     */
    public static MapController newKidInstance(FFLContact kidContact) {
        MapController kidFragment = MapController.newInstance(MapMasterFragment.MapMode.KIDLOCATOR);
        kidFragment.kidContact = kidContact;
        return kidFragment;
    }

    /**
     * Kid mode hides all three filter buttons and shows an underlined watch list link. getView()
     * is non-null here because this is called from onViewCreated.
     */
    private void setupKidsList() {
        kidsRecycler.setVisibility(View.VISIBLE);
        kidsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        roomButton.setVisibility(View.GONE);
        toiletsButton.setVisibility(View.GONE);
        elevatorButton.setVisibility(View.GONE);
        TextView wlistText = getView().findViewById(R.id.txt_watch_list);
        wlistText.setText(TextViewUtils.underlineText(getString(R.string.frinds_family_locator_open_watch_list)));
        wlistText.setVisibility(View.VISIBLE);
        wlistText.setOnClickListener(view -> {
            onWatchListClick(view);
        });

        // If the map state already holds kids contacts, the adapter is built at once. Otherwise
        // they are requested, and onResponse builds the adapter after super.onResponse.
        // KidsAdapter reads its list from the map state, not from the response argument.
        if (getMapState().getKidsZoneContacts() == null || getMapState().getKidsZoneContacts().isEmpty()) {
            new SpinnerRequestListener<FFLContacts>(this) {
                @Override
                protected boolean submit() {
                    getPresenter().getContactInfo().getContactList(this);
                    return true;
                }

                @Override
                public void onResponse(FFLContacts response) {
                    super.onResponse(response);
                    setKidsAdapter();
                }
            }.start();
        } else {
            setKidsAdapter();
        }
    }
    /**
     * Each filter button passes a fixed category code to findCloserPoi. The cabin filter is always
     * offered, while toilets and elevators need wayfinding.
     */
    private void setupMapButtons() {
        kidsRecycler.setVisibility(View.INVISIBLE);
        roomButton.setVisibility(View.VISIBLE);
        roomButton.setOnClickListener(new FilterClickListener("CAB"));
        if (MscApplication.getConfiguration().isWayFindingEnabled()) {
            toiletsButton.setVisibility(View.VISIBLE);
            elevatorButton.setVisibility(View.VISIBLE);
            toiletsButton.setOnClickListener(new FilterClickListener("WC"));
            elevatorButton.setOnClickListener(new FilterClickListener("ELV"));
        } else {
            toiletsButton.setVisibility(View.GONE);
            elevatorButton.setVisibility(View.GONE);
        }
    }
    /**
     * Assumes the parent fragment is a MapMasterFragment. The search and history listeners are
     * installed only here, so those buttons do nothing until categories are ready and showMap has
     * run.
     */
    private void showMap(){
        ((MapMasterFragment) getParentFragment()).setSearchClickListener(view -> { onSearchClick(view); });
        mapHelper.setPoiCategories();
        ((MapMasterFragment) getParentFragment()).setTimeClickListener(view -> { onHistoryClick(view); });
    }

    /**
     * true restores browse mode: filters or the kids strip are shown, and the cursor and
     * destination banner are hidden. false is route mode and does the reverse. The kids strip uses
     * INVISIBLE so it keeps its layout space.
     */
    private void setControlsVisible(boolean fullMap) {
        if (fullMap) {
            if (mapType == MapMasterFragment.MapMode.MAP) {
                // Toilet and elevator visibility follows the wayfinding setting, the same rule
                // used in setupMapButtons. The cabin filter is shown regardless.
                int filterVisibility = MscApplication.getConfiguration().isWayFindingEnabled() ? View.VISIBLE : View.GONE;
                elevatorButton.setVisibility(filterVisibility);
                roomButton.setVisibility(View.VISIBLE);
                toiletsButton.setVisibility(filterVisibility);
            } else {
                kidsRecycler.setVisibility(View.VISIBLE);
            }
            cursorButton.setVisibility(View.GONE);
            turnByTurnMap.hideDestination();
        } else {
            if (mapType == MapMasterFragment.MapMode.MAP) {
                elevatorButton.setVisibility(View.GONE);
                roomButton.setVisibility(View.GONE);
                toiletsButton.setVisibility(View.GONE);
            } else {
                kidsRecycler.setVisibility(View.INVISIBLE);
            }
            cursorButton.setVisibility(View.VISIBLE);
            turnByTurnMap.showDestination();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_map_controller, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.MAP;
    }

    /**
     * Adds two entries: a path and then a title. Map mode gives "map" and "ship map home", and kid
     * mode gives "map/kids" and "kids".
     */
    @Override
    public void addParams(List<Object> chain) {
        String title;
        if (mapType.equals(MapMasterFragment.MapMode.MAP)) {
            chain.add("map");
            title = "ship map home";
        } else {
            chain.add("map/kids");
            title = "kids";
        }
        chain.add(title);
    }

    /**
     * Clearing the flag means a later search or history tap no longer stops navigation or writes
     * the marker to history.
     */
    public void onDestinationReached() {
        destinationReached = false;
        destinationView.setBackgroundResource(R.color.arrived_message_background);
        turnByTurnMap.setMessage(getString(R.string.you_reached_your_destination));
    }

    /**
     * This only fills the title before b() has reported a deck in this resume. It shows the value
     * b() last stored through setPoiCount. For example, after returning to the screen, a stored 7
     * gives "...on deck 7" until a new position arrives.
     */
    public void updateDeck() {
        try {
            if (deckLevel < 0 && getMapState().getPoiCount() >= 0) {
                deckTitle.setText(getString(R.string.search_you_are_on_deck).concat(" ").concat(String.valueOf(getMapState().getPoiCount())));
            }
        } catch (Exception e) {
            Logger2.errorWithTag("MapController", "Position error:", e);
        }
    }

    /**
     * Removes the child map fragment in its own transaction. Any exception from the fragment
     * manager or commit is logged and swallowed.
     */
    public void detachMap() {
        try {
            getFragmentManager().beginTransaction().remove(mapHelper).commit();
        } catch (Exception e) {
            Logger2.errorWithTag("MapController", "Detach Map fragment: ", e);
        }
    }

    /**
     * The "RST" category opens the restaurant screen, built from the POI's id and description.
     * Every other category opens the generic POI detail screen, and in both cases the parent's top
     * layout is hidden.
     */
    public void onPoiSelected(Poi poi) {
        hideProgress();
        if ("RST".equals(poi.getCategoryExternalId())) {
            FragmentUtils.navigateWithResultSimple(this, RestaurantMasterFragment.newInstanceForRestaurant(new Restaurant(poi.getId(), poi.getDescription())));
        } else {
            FragmentUtils.navigateWithResultSimple(this, PointOfInterestArgs.newInstance(poi));
        }
        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
    }

    /**
     * Runs as a single-select adapter over the kids contacts, styled as activated. The selected
     * contact is drawn at a different width from the others.
     */
    public class KidsAdapter extends SelectionAdapter {
        /**
         * Field initializers run once at construction, so the adapter keeps the list it was given.
         * A new contact list needs a new adapter through setKidsAdapter.
         */
        private FFLContacts contacts = getMapState().getKidsZoneContacts();
        final float density = getResources().getDisplayMetrics().density;
        /**
         * dp values are converted to pixels and rounded by adding 0.5 before truncation. At
         * density 2.0, 70dp gives 140px and 85dp gives 170px, so selected items are the wider
         * ones.
         */
        final int extendedContactWidth = (int) ((70 * density) + 0.5f);
        final int reducedcontactWidth = (int) ((85 * density) + 0.5f);

        KidsAdapter() {
            this.setActivated(true);
            this.setMultiSelect(false);
            this.setAllowEmptySelection(false);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            FFLContact contact = contacts.get(position);

            UserView view = (UserView) holder.findView(R.id.user_view);
            // Both the item and its inner layout get their width set on every bind. A recycled
            // holder would otherwise keep the width from its previous position.
            if (isSelected(position)) {
                holder.itemView.getLayoutParams().width = reducedcontactWidth;
                holder.findView(R.id.innerLayout).getLayoutParams().width = reducedcontactWidth;
            } else {
                holder.itemView.getLayoutParams().width = extendedContactWidth;
                holder.findView(R.id.innerLayout).getLayoutParams().width = extendedContactWidth;
            }
            // The ring is always drawn full, in the contact's own colour string.
            view.setProgress(100);
            view.setProgressBarColorParse(contact.getColor());

            view.setImageUrl(contact.getPassenger().getPicture());

        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            // super.onItemClick updates the selection first, so isSelected shows the state after
            // the tap. A contact without a map position gets a dialog instead of a camera move.
            // Any exception is logged.
            super.onItemClick(holder, view, position);
            try {
                if (isSelected(position)) {
                    FFLContact contact = contacts.get(position);
                    if (contact.isMapPositionAvailable()) {
                        mapHelper.focusContactMarker(contact);
                    } else {
                        DialogHelper.createBuilder(getContext())
                                .setTitle(R.string.friends_family_locator_title)
                                .setMessage(R.string.ffl_position_unavailable)
                                .setOkListener(null)
                                .show();
                    }
                }
            } catch (Exception ex) {
                Logger2.errorWithTag("ControllerMapFragment", "Element selection error: ", ex);
            }
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_kid;
        }

        /**
         * One contact flagged as changed is enough to trigger a full refresh. The loop returns
         * right away, so there is at most one notify per call.
         */
        public void notifyChangedLostPositions(){
            Logger2.warnWithTag("MapController", "Check notify dataset changed");
            for (int i = 0; i < contacts.size(); i++) {
                FFLContact contact = contacts.get(i);
                if (contact.isChangedLostPosition()){
                    Logger2.warnWithTag("MapController", "must dataset change");
                    notifyDataSetChanged();
                    return;
                }
            }
            Logger2.warnWithTag("MapController", "dataset not changed");
        }



        /**
         * Contacts are matched by passenger id, not by object identity. A contact that is not in
         * the list is reported as not expanded.
         */
        public boolean isExpandedItem(FFLContact contact) {
            for (int i = 0; i < getItemCount(); i++) {
                if (contacts.get(i).getPassenger().getPassengerId().equals(contact.getPassenger().getPassengerId())) {
                    return isSelected(i);
                }
            }
            return false;
        }

        /**
         * Single selection is kept by clearing before selecting. If the contact is already
         * selected or is not found, nothing changes.
         */
        public void expandContact(FFLContact contact) {
            for (int i = 0; i < getItemCount(); i++) {
                if (contacts.get(i).getPassenger().getPassengerId().equals(contact.getPassenger().getPassengerId())) {
                    if (!isSelected(i)) {
                        clearSelection();
                        setSelected(i, true);
                    }
                    break;
                }
            }
        }
    }

    private class FilterClickListener implements View.OnClickListener {
        private final String category;

        public FilterClickListener(String category) {
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            if (getMapState().getPoiCategories() != null) {
                mapHelper.findCloserPoi(category);
            }
        }
    }

    private class CancelRouteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            mapHelper.stopNavigation();
            destinationReached = false;
            destinationView.setBackgroundResource(R.drawable.menu_ombra_down);
            setControlsVisible(true);
            cancelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until setKidsAdapter has run, which in plain map mode never happens.
     */
    public KidsAdapter getKidsAdapter() {
        return kidsRecycler.getAdapter() != null ? (KidsAdapter) kidsRecycler.getAdapter() : null;
    }

    public MapMasterFragment.MapState getMapState() {
        return MapMasterFragment.findMapState(this);
    }

    public RecyclerView getListRecycler() {
        return listRecycler;
    }

    public SideView getSideView() {
        return sideView;
    }

    public TurnByTurnMap getTurnByTurnMap() {
        return turnByTurnMap;
    }

    /**
     * Previews a route to a contact without starting it. For example, with a contact named Name on
     * level 5, the banner reads "<your destination> - Name, <deck> 5". The cursor button is
     * rebound to this contact on each call, and selectedMarker is left alone.
     */
    public void showDestination(ContactMarker contactMarker) {
        setControlsVisible(false);
        destinationView.setBackgroundResource(R.color.destination_background);
        cancelIcon.setVisibility(View.VISIBLE);
        turnByTurnMap.reset();
        String message = getString(R.string.map_your_destination) + " - " + contactMarker.getContact().getPassenger().getFirstNameOrOtherName() + ", " + getString(R.string.map_deck) + " " + contactMarker.getLocation().getLevel();
        turnByTurnMap.setMessage(message);
        cursorButton.setOnClickListener(view -> onRouteClick(contactMarker, view));
    }

    /**
     * selectedMarker and the banner text are updated only for PoiVenueMarker. The route is
     * prepared now, and navigation starts only when the cursor button is tapped.
     */
    public void showMarker(VenueMarker venueMarker) {
        if (venueMarker instanceof PoiVenueMarker) {
            selectedMarker = (PoiVenueMarker) venueMarker;
        }
        setControlsVisible(false);
        destinationView.setBackgroundResource(R.color.destination_background);
        cancelIcon.setVisibility(View.VISIBLE);
        turnByTurnMap.reset();
        if (venueMarker instanceof PoiVenueMarker) {
            PoiVenueMarker poiVenueMarker = (PoiVenueMarker) venueMarker;
            Poi poi = poiVenueMarker.getPoi();
            turnByTurnMap.setMessage(getString(R.string.map_your_destination) + " - " + poi.getListDescription());
        }
        mapHelper.prepareNavigationRoute(venueMarker);
        cursorButton.setOnClickListener(view -> onMarkerClick(venueMarker, view));
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    /**
     * A null position is ignored. The title and the map state's stored value change only when the
     * level differs from deckLevel. For example, levels 5, 5, 6 update it twice.
     */
    public void b(Position position) {
        if (position != null) {
            try {
                int level = position.getLevel();
                if (deckLevel != level) {
                    deckLevel = level;
                    getMapState().setPoiCount(deckLevel);
                    deckTitle.setText(getString(R.string.search_you_are_on_deck).concat(" ").concat(String.valueOf(level)));
                }
            } catch (Exception e) {
                Logger2.errorWithTag("MapController", "Position error:", e);
            }
        }
    }

    /**
     * Every event is logged, but only kid mode acts on it. The instanceof check makes the strip
     * refresh a no-op before the adapter exists.
     */
    @Override
    public void onEvent(TrackingEvent event) {
        Logger2.warnWithTag("MapController", "Event received: " + (event != null && event.getObjectReference() != null ? "TrackableId = " + event.getObjectReference().getPublicId() : "null"));
        if (mapType == MapMasterFragment.MapMode.KIDLOCATOR) {
            mapHelper.onTrackingEvent(event);
            if (kidsRecycler != null && kidsRecycler.getAdapter() instanceof KidsAdapter) {
                ((KidsAdapter) kidsRecycler.getAdapter()).notifyChangedLostPositions();
            }
        }
    }

    /**
     * Expanding selects the matching contact in the strip. Nothing happens before the adapter is
     * set.
     */
    public void updateKidContact(FFLContact contact) {
        if (kidsRecycler.getAdapter() != null) {
            ((KidsAdapter) kidsRecycler.getAdapter()).expandContact(contact);
        }
    }

    /**
     * Each call builds a new adapter from the current map state contacts, then refreshes the map
     * markers so both show the same set.
     */
    public void setKidsAdapter() {
        kidsRecycler.setAdapter(new KidsAdapter());
        mapHelper.refreshContactMarkers();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting deckLevel lets updateDeck and the next b() position rewrite the deck title.
     * canSearch is re-enabled because the search screen has returned, and scanning starts only
     * with wayfinding.
     */
    @Override
    public void onResume() {
        super.onResume();
        deckLevel = -1;
        canSearch = true;
        if (MscApplication.getConfiguration().isWayFindingEnabled()) {
            MscApplication.getSessionManager().startScanning();
        }
        MapMasterFragment.setTopLayoutHiddenInParent(this, false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The cabin manager is forced onboard on every start. In kid mode, this fragment also
        // registers to receive tracking events through onEvent.
        MscApplication.getCabinManager().setForceOnboard(true);
        Logger2.warnWithTag("STATUSCHECK", "Controller Map Fragment, force on board true");
        if (mapType != MapMasterFragment.MapMode.MAP){
            FragmentHelper.setAllFlags(true,this);
            MscApplication.getSessionManager().addKidsListener(this);
        }
    }
    @Override
    public void onStop() {
        // The kids watcher is stopped only in kid mode, matching the registration in onStart.
        // Scanning is stopped in every mode.
        if (mapType != MapMasterFragment.MapMode.MAP) {
            MscApplication.getSessionManager().stopKidsWatcher();
        }
        MscApplication.getSessionManager().stopScanning();
        super.onStop();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an active session the view stays unwired: no controls are set up and no child
        // map is attached.
        if (!MscApplication.isSessionActive()) {
            return;
        }
        setupViews(view);
        addChildFragment(mapHelper);
        // Categories are fetched when the map state or the session manager has none. Otherwise, a
        // ready location cache triggers background venue population before the map is shown, and
        // without it the map is shown right away.
        boolean needCategories = getMapState().getPoiCategories() == null || getMapState().getPoiCategories().isEmpty();
        if (needCategories || MscApplication.getSessionManager().getPoiCategories().isEmpty()){
            Logger2.warnWithTag("BCKSPNMANAGER", "MapController Start get poi category");
            new SpinnerRequestListener<PoiCategory.PoiCategories>(this) {
                @Override
                protected boolean submit() {
                    getPresenter().getPoiService().getPoiCategories(this);
                    return false;
                }

                // Runs from the main-thread post, so showMap touches views on the UI thread.
                private void finishPopulateVenue() {
                    Logger2.warnWithTag("BCKSPNMANAGER", "MapController Finish Populate Venue");
                    showMap();
                }

                private void populateVenue(PoiCategory.PoiCategories categories,  Handler mainThreadHandler) {
                    Logger2.warnWithTag("BCKSPNMANAGER", "MapController Start Populate Venue");
                    try {
                        // Runs on the executor thread. A failure is logged, and
                        // finishPopulateVenue is still posted.
                        getMapState().setPoiCategories(categories);
                    } catch (Exception e) {
                        Logger2.errorWithTag("BCKSPNMANAGER", "MapController Error in populate venue", e);
                    }
                    mainThreadHandler.post(() -> {
                        finishPopulateVenue();

                    });
                }

                @Override
                public void onResponse(PoiCategory.PoiCategories response) {
                    super.onResponse(response);
                    Logger2.warnWithTag("BCKSPNMANAGER", "MapController finish get poi category");
                    // populate the venue off the main thread, then show the map on it
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        populateVenue(response,handler);
                    });
                    // shutdown does not cancel the task just submitted. It only lets the thread
                    // end once that task finishes.
                    executor.shutdown();

                }


            }.start();

        } else {

            if (MscApplication.getSessionManager().isLocationCacheReady()){
                Logger2.warnWithTag("BCKSPNMANAGER", "MapController check marker by id");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());
                executor.execute(() -> populateVenueAsync(handler));
                executor.shutdown();
            } else {
                Logger2.warnWithTag("BCKSPNMANAGER", "start map");
                showMap();
            }

        }
        // These run right away, while category loading or venue population may still be in
        // progress. Buttons and the kids strip therefore exist before showMap wires search and
        // history.
        if (mapType == MapMasterFragment.MapMode.MAP){
            setupMapButtons();
        }else {
            setupKidsList();
        }


    }
}

/*
 * Shows a map, either the general map or the kid locator, inside a child MapController, and owns
 * the search bar, top bar and pin-mode controls that nested screens change through static helpers
 * walking up the fragment parents. When the view is created while stopped, the fragment may first
 * register a user token. Then requestLocationPermission leads to loadMap, which builds a MapState
 * and, in kid mode, fetches the FriendsFamiltyBootstrap. createChildFragment then pushes the map
 * once BackspinSdk is initialized. Children read shared session data through the MapState found by
 * findMapState, and onResume may start a PIN status check driven by the pinCheckPending toggle.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.common.BaseFragment;
import app.fragment.BaseMasterFragment;
import app.ixralor.FriendsMasterFragment;
import app.map.MapManager;
import app.map.TrackingCallback;
import app.postbooking.PostBookingMainFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;
import app.passcode.PasscodeVerifyFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.BrinovoUserToken;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapMasterFragment extends BaseMasterFragment {

    /**
     * MAP is the default; KIDLOCATOR adds the kid header, the bootstrap fetch before the map
     * loads, kid contacts in MapState and the optional PIN check on resume.
     */
    public enum MapMode {
        KIDLOCATOR, MAP
    }

    // Location handed over for the next created map, consumed in onViewCreated
    public static Location pendingLocation;

    /**
     * The location the map opens on, set by newInstanceWithLocation or taken from pendingLocation,
     * and copied into MapState by loadMap.
     */
    private Location initialLocation;

    /**
     * Used only in KIDLOCATOR mode: when present, it is registered through
     * MscApplication.setUserToken before location permission is requested.
     */
    private BrinovoUserToken userToken;

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    /**
     * Starts at the parent's own parent, so parent itself is never checked even if it is a
     * MapMasterFragment, and nothing happens when no ancestor is one. parent is passed on so
     * applyPinState can wire the cancel and time buttons to that screen.
     */
    public static void setPinStateInParent(BaseFragment parent, boolean isPinMode) {
        Fragment start = parent;
        do {
            start = start.getParentFragment();
            if (start == null) break;
            if (start instanceof MapMasterFragment) {
                ((MapMasterFragment) start).applyPinState(isPinMode, parent);
                break;
            }
        } while (true);
    }

    /**
     * Unlike the other finders, this checks start itself before its ancestors and returns null
     * when none is a MapMasterFragment; start must not be null. The returned state is null until
     * loadMap has run.
     */
    public static MapState findMapState(Fragment start) {
        do {
            if (start instanceof MapMasterFragment) break;
            start = start.getParentFragment();
            if (start == null) return null;
        } while (true);
        return ((MapMasterFragment) start).mapState;
    }

    /**
     * Searches ancestors only, nearest first, and returns null when none is a MapMasterFragment or
     * before that fragment's view has been created.
     */
    public static EditText findSearchBar(BaseFragment parent) {
        Fragment start = parent;
        do {
            start = start.getParentFragment();
            if (start == null) break;
            if (start instanceof MapMasterFragment) return ((MapMasterFragment) start).getSearchBar();
        } while (true);
        return null;
    }

    /**
     * Uses the same upward search as setPinStateInParent and stops at the first MapMasterFragment
     * found.
     */
    public static void setTopLayoutHiddenInParent(BaseFragment parent, boolean hide) {
        Fragment start = parent;
        do {
            start = start.getParentFragment();
            if (start == null) break;
            if (start instanceof MapMasterFragment) {
                ((MapMasterFragment) start).setTopLayoutHidden(hide);
                return;
            }
        } while (true);
    }

    /**
     * A null mode keeps the field default, MAP.
     */
    public static MapMasterFragment newInstance(MapMode mode) {
        MapMasterFragment fragment = new MapMasterFragment();
        if (mode != null)
            fragment.mode = mode;
        return fragment;
    }

    public static MapMasterFragment newInstanceWithToken(MapMode mode, BrinovoUserToken userToken) {
        MapMasterFragment fragment = new MapMasterFragment();
        if (mode != null)
            fragment.mode = mode;
        fragment.userToken = userToken;
        return fragment;
    }

    /**
     * Always opens in MAP mode, so a location passed here never reaches the kid locator.
     */
    public static MapMasterFragment newInstanceWithLocation(Location location) {
        MapMasterFragment fragment = new MapMasterFragment();
        fragment.initialLocation = location;
        fragment.mode = MapMode.MAP;
        return fragment;
    }

    /**
     * Requires the view to exist; it also reveals the settings icon, which showMapHeader leaves as
     * it is.
     */
    public void showKidsHeader() {
        titleBar2.setVisibility(View.INVISIBLE);
        kidLocatorButton.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.icon_settings).setVisibility(View.VISIBLE);
    }

    public void showMapHeader() {
        titleBar2.setVisibility(View.VISIBLE);
        kidLocatorButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Inner class: clearPinCheckPending writes the enclosing fragment's flag, while its own mode
     * field, set by loadMap, shadows the fragment's mode in the kid-contact getters.
     */
    public class MapState {
        private boolean onBoard;
        private Location location;
        private Poi poi;
        private MapMode mode;
        private FriendsFamiltyBootstrap bootstrap;

        /**
         * Makes the next onResume skip the PIN check, because onResume starts the check only when
         * this flag is already true.
         */
        public void clearPinCheckPending() {
            pinCheckPending = false;
        }

        public Venue getVenueById(String id) {
            return MscApplication.getSessionManager().getVenuesById().get(id);
        }


        /**
         * Looks up the contact's zone name among venues by name and keeps the last of that venue's
         * locations. Returns null when the zone name or venue is missing or the location list is
         * empty.
         */
        public VenueLocation getContactVenueLocation(FFLContact contact) {
            VenueLocation location = null;
            String zoneName = contact.getZoneName();
            if (zoneName != null) {
                Venue venue = MscApplication.getSessionManager().getVenuesByName().get(zoneName);
                if (venue != null) {
                    for (VenueLocation l : venue.getVenueLocations()) {
                        location = l;
                    }
                }
            }
            return location;
        }

        public FriendsFamiltyBootstrap getBootstrap() {
            return bootstrap;
        }

        /**
         * Works on a copy, so the HistoryStore order is left unchanged; an empty history gives an
         * empty list.
         */
        public List<String> getReversedZoneNames() {
            List<String> names = new ArrayList<>();
            names.addAll(HistoryStore.getHistory());
            Collections.reverse(names);
            return names;
        }

        /**
         * Returns null in MAP mode; the check uses MapState's own mode as set by loadMap.
         */
        public FFLContacts getKidsContacts() {
            if (mode != null && mode == MapMode.KIDLOCATOR)
                return MscApplication.getSessionManager().getKidsContacts();
            return null;
        }

        public FFLContacts getKidsZoneContacts() {
            if (mode != null && mode == MapMode.KIDLOCATOR) {
                return MscApplication.getSessionManager().getKidsInWatch();
            }
            return null;
        }

        /**
         * Backed by the session manager's current level, the same value setPoiCount writes.
         */
        public int getPoiCount() {
            return MscApplication.getSessionManager().getCurrentLevel();
        }

        public PoiCategory.PoiCategories getPoiCategories() {
            return MscApplication.getSessionManager().getPoiCategories();
        }

        public List<Poi> getPois() {
            return MscApplication.getSessionManager().getPois();
        }

        /**
         * A set location wins over a poi: the location is converted with parseToPoi and its map id
         * is looked up among venues by id. Returns null when neither is set or the id has no
         * venue.
         */
        public Venue getCurrentVenue() {
            Venue venue = null;
            if (location != null) {
                venue = MscApplication.getSessionManager().getVenuesById().get(location.parseToPoi().getMapId());
            } else {
                if (poi != null) {
                    venue = MscApplication.getSessionManager().getVenuesById().get(poi.getMapId());
                }
            }
            return venue;
        }

        public boolean isOnBoard() {
            return onBoard;
        }

        /**
         * Clears the shared HistoryStore, which also empties getReversedZoneNames.
         */
        public void resetZones() {
            HistoryStore.clearHistory();
        }

        public void setOnBoard(boolean onBoard) {
            this.onBoard = onBoard;
        }

        public void setBootstrap(FriendsFamiltyBootstrap bootstrap) {
            this.bootstrap = bootstrap;
        }

        public void setMode(MapMode mode) {
            this.mode = mode;
        }

        public void setPoiCount(int poiCount) {
            MscApplication.getSessionManager().setCurrentLevel(poiCount);
        }

        /**
         * Stores nothing here; the session manager builds its venues from the categories, and
         * getVenueById and getCurrentVenue read those venues.
         */
        public void setPoiCategories(PoiCategory.PoiCategories poiCategories) {
            MscApplication.getSessionManager().populateVenues(poiCategories);
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setPoi(Poi poi) {
            this.poi = poi;
        }
    }

    private ImageView timeIcon;

    public EditText getSearchBar() {
        return searchBar;
    }

    private EditText searchBar;
    private View topLayout;
    private View titleBar2;
    private View searchButton;
    private View shadowMap;
    private View progressBar;
    private View clearButton;
    private View kidLocatorButton;
    private View cancelText;
    /**
     * Toggled by onResume; starting false means the first resume never checks the PIN and arms the
     * check for the next one.
     */
    private boolean pinCheckPending = false;
    /**
     * Created anew by each loadMap and null until the location check has passed.
     */
    private MapState mapState;
    private MapMode mode = MapMode.MAP;
    /**
     * The map screen created by createChildFragment and pushed as the root child; closeMap
     * detaches its map before popping.
     */
    private MapController childFragment;
    /**
     * Kept so navigateBack can reattach it to the clear button after closeMap has removed it.
     */
    private View.OnClickListener cancelListener = null;
    private View.OnClickListener searchClickListener;
    /**
     * May be null; it is applied to the time icon only while the search text is empty.
     */
    private View.OnClickListener timeClickListener;
    private SpinnerRequestListener<CheckPinStatus.PinStatus> pinStatusListener;
    /**
     * When set, createChildFragment opens the kid map for the kid contact whose external id equals
     * this asset's id, instead of the mode-based map.
     */
    private Asset asset;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The static hand-over is consumed once and cleared, so a later map does not reopen the
        // same location.
        if (pendingLocation != null) {
            initialLocation = pendingLocation;
            pendingLocation = null;
        }
        progressBar = view.findViewById(R.id.progressBar);
        topLayout = view.findViewById(R.id.top_layout);
        shadowMap = view.findViewById(R.id.shadow_map);
        searchButton = view.findViewById(R.id.search);
        clearButton = view.findViewById(R.id.x_cancel);
        kidLocatorButton = view.findViewById(R.id.kid_locator_button);
        titleBar2 = view.findViewById(R.id.title_bar);
        timeIcon = (ImageView) view.findViewById(R.id.time);
        searchBar = (EditText) view.findViewById(R.id.search_bar);

        // Started from onResume. The response first closes the listener; then ENABLED opens
        // PasscodeVerifyFragment, BLOCKED shows a dialog, and any other or null status does
        // nothing further.
        pinStatusListener = new SpinnerRequestListener<CheckPinStatus.PinStatus>(this) {
            @Override
            public void onResponse(CheckPinStatus.PinStatus response) {
                super.onResponse(response);
                close();
                if (response.getStatus() != null) {
                    switch (response.getStatus()) {
                        case ENABLED: {
                            FragmentHelper.setData(
                                    MapMasterFragment.this, PasscodeVerifyFragment.createInstance());
                            break;
                        }
                        case BLOCKED: {
                            DialogHelper.createBuilder(MapMasterFragment.this.getContext())
                                    .setMessage(R.string.kids_locator_passcode_blocked)
                                    .setPositiveButton(this::onBlockedConfirmed)
                                    .show();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            @Override
            protected boolean submit() {
                MapMasterFragment.this.getPresenter().getPinService().checkKidsPin(this);
                return true;
            }

            // Confirming the blocked dialog refocuses this fragment and dismisses the progress
            // through FragmentHelper.
            private void onBlockedConfirmed(DialogInterface dialog, int which) {
                FragmentUtils.requestFocusOnUiThread(MapMasterFragment.this);
                FragmentHelper.dismissProgress(MapMasterFragment.this);
            }
        };


        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing to empty, is saved as the last search.
                HistoryStore.saveLastSearch(s.toString());
                // Non-empty text turns the time icon into a clear button. Clearing sets empty
                // text, which calls back here and restores the duration icon with
                // timeClickListener, which may be null.
                if (s.length() > 0) {
                    timeIcon.setImageDrawable(getDrawable(R.drawable.msc_icon_cancel));
                    timeIcon.setOnClickListener(this::clearSearchText);
                } else {
                    timeIcon.setImageDrawable(getDrawable(R.drawable.msc_icon_duration));
                    timeIcon.setOnClickListener(timeClickListener);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            private void clearSearchText(View v) {
                searchBar.setText(null);
            }
        });


        cancelText = view.findViewById(R.id.cancel_txt);

        // Kept in a field so the listener can be reinstalled after closeMap removes it.
        cancelListener = this::closeMap;
        clearButton.setOnClickListener(cancelListener);

        if (mode == MapMode.MAP)
            showMapHeader();
        else
            showKidsHeader();

        // Loading starts only when the base class reports the fragment as stopped; otherwise
        // nothing is requested here.
        if (isStopped()) {
            progressBar.setVisibility(View.VISIBLE);
            // In KIDLOCATOR mode with a token, the token is registered first and permission is
            // requested only on success. On error, the page only refocuses and dismisses progress
            // after 250 ms, leaving no map loaded.
            if (mode == MapMode.KIDLOCATOR && userToken != null) {
                MscApplication.setUserToken(
                        new TrackingCallback() {

                            @Override
                            public void onSuccess() {
                                requestLocationPermission();
                            }

                            @Override
                            public void onError(DataError exception) {
                                getView().postDelayed(this::retryOpenPage, 250);
                            }

                            private void retryOpenPage() {
                                // Failures while refocusing or dismissing are logged and
                                // swallowed.
                                try {
                                    FragmentUtils.requestFocusOnUiThread(MapMasterFragment.this);
                                    FragmentHelper.dismissProgress(MapMasterFragment.this);
                                } catch (Exception e) {
                                    Logger2.errorWithTag("MapMaster", "Error in open page. Exception", e);
                                }
                            }
                        }, userToken);
            } else
                requestLocationPermission();
        }
    }

    /**
     * Outside a nav graph it hides the keyboard and goes back as the system back does; on failure the clear button is rewired so
     * closing can be tried again.
     */
    private void navigateBack() {
        NavController graphNavController;
        try {
            graphNavController = NavHostFragment.findNavController(this);
        } catch (Exception notInNavGraph) {
            try {
                hideKeyboard();
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            } catch (Exception e) {
                Logger2.errorWithTag("MapMasterFragment", "Exception", e);
                clearButton.setOnClickListener(cancelListener);
            }
            return;
        }

        try {
            // Inside a nav graph, the back stack is popped only when a current destination exists;
            // otherwise the keyboard is hidden and the screen stays.
            if (graphNavController.getCurrentDestination() != null) {
                graphNavController.popBackStack();
            } else {
                hideKeyboard();
            }
        } catch (Exception e) {
            Logger2.errorWithTag("MapMasterFragment", "Exception", e);
            clearButton.setOnClickListener(cancelListener);
        }
    }


    /**
     * Detaches the child map, pops every child screen, then navigates back 250 ms later. The clear
     * button is unwired meanwhile so repeated taps cannot start a second close, and navigateBack
     * rewires it only on failure.
     */
    private void closeMap(View view) {
        if (childFragment != null) {
            childFragment.detachMap();
            FragmentUtils.requestFocusOnUiThread(childFragment);
        }
        FragmentUtils.popAll(getChildFragmentManager());
        new android.os.Handler().postDelayed(this::navigateBack, 250);
        clearButton.setOnClickListener(null);
    }

    /**
     * Pushes childFragment as the root child screen; createChildFragment posts this call.
     */
    private void removeCurrentFragment() {
        pushRootFragment(childFragment);
    }

    /**
     * Only hides the keyboard and logs any failure; createChildFragment schedules it when
     * BackspinSdk is not yet initialized.
     */
    private void startBackspinSdk() {
        try {
            hideKeyboard();

        } catch (Exception error) {
            Logger2.errorWithTag("BackspinSdk.isInitialized()", "Exception", error);
        }
    }


    /**
     * Gaining focus fires the same listener as a click, so searchClickListener must be set before
     * the bar can take focus.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            searchClickListener.onClick(v);
        }
    }

    /**
     * Used in pin mode: hides the keyboard of the screen that requested pin mode and pops that
     * screen.
     */
    private static void onPinCancelClicked(BaseFragment parent, View view) {
        KeyboardUtils.hideKeyboardForView(parent.getView());
        FragmentHelper.popParentFragment(parent);
    }

    /**
     * Used in pin mode: hides that screen's keyboard and opens HistoryMapFragment from it.
     */
    private static void onTimeIconClicked(BaseFragment parent, View view) {
        KeyboardUtils.hideKeyboardForView(parent.getView());
        FragmentUtils.navigateAnimated(parent, HistoryMapFragment.newInstance());
    }

    private void onSearchFocusChangedInPinMode(View v, boolean hasFocus) {
        if (hasFocus) {
            searchClickListener.onClick(v);
        }
    }

    /**
     * Called from the permission callback; cabinActive becomes MapState's onBoard value.
     */
    private void loadMap(boolean cabinActive) {
        mapState = new MapState();
        mapState.setMode(mode);
        mapState.setOnBoard(cabinActive);
        if (initialLocation != null) {
            mapState.setLocation(initialLocation);
        }

        // KIDLOCATOR waits for the bootstrap: the response is stored in mapState, then the child
        // map is created and the settings button wired. Other modes create the map at once.
        if (mode.equals(MapMode.KIDLOCATOR)) {
            new SpinnerRequestListener<FriendsFamiltyBootstrap>(this) {

                // Hides the top bar and replaces the content with the settings screen.
                private void openSettings(View view) {
                    setTopLayoutHidden(true);
                    replaceFragmentWithoutTag(FriendsMasterFragment.newInstance(FriendsMasterFragment.Mode.SETTING));
                }

                @Override
                public void onResponse(FriendsFamiltyBootstrap response) {
                    super.onResponse(response);
                    mapState.setBootstrap(response);
                    createChildFragment();
                    kidLocatorButton.setOnClickListener(this::openSettings);
                }

                @Override
                protected boolean submit() {
                    MapMasterFragment.this.getPresenter().getIxraLorService().getIxraLorBootstrap(this);
                    return false;
                }
            }.start();
        } else
            createChildFragment();
    }

    /**
     * Both branches report through the same callback. With wayfinding disabled, scanning is
     * stopped and the session manager's denied path is used instead of a permission request.
     */
    private void requestLocationPermission() {
        MapManager.MapPermissionCallback mapPermissionCallback = new MapManager.MapPermissionCallback() {
            @Override
            public void onLocationChecked(boolean cabinActive) {
                // A passed check still goes down the denied path when no session is active, so the
                // map loads only with an active session.
                if (MscApplication.isSessionActive()) {
                    loadMap(cabinActive);
                } else {
                    onPermissionDenied();
                }
            }

            @Override
            public void onPermissionDenied() {
                View view = getView();
                if (view != null) {
                    // Hides the keyboard after 250 ms, and only while the view still exists.
                    view.postDelayed(this::hideKeyboardSafely, 250);
                }
            }

            private void hideKeyboardSafely() {
                try {
                    hideKeyboard();
                } catch (Exception e) {
                    Logger2.errorWithTag("CameraPermission", "Exception", e);
                }
            }
        };

        if (MscApplication.getConfiguration().isWayFindingEnabled()) {
            MscApplication.getSessionManager().requestLocationPermission(this, mapPermissionCallback);
        } else {
            MscApplication.getSessionManager().stopScanning();
            MscApplication.getSessionManager().onLocationPermissionDenied(this, mapPermissionCallback);
        }


    }

    private void createChildFragment() {
        if (BackspinSdk.isInitialized()) {
            // A set asset opens the kid map for the matching kid contact; otherwise the map
            // follows the current mode.
            childFragment = asset == null ? MapController.newInstance(mode) :
                    MapController.newKidInstance(MscApplication.getSessionManager().getKidsContacts().getContactByExternalId(asset.getId()));
            // The push is posted to the view's message queue; when the view is gone no push
            // happens, though the progress bar is still hidden.
            if (getView() != null)
                getView().post(MapMasterFragment.this::removeCurrentFragment);

            progressBar.setVisibility(View.GONE);
        } else {
            // When BackspinSdk is not initialized, no child map is created on this call; only
            // startBackspinSdk runs 250 ms later.
            new android.os.Handler().postDelayed(this::startBackspinSdk, 250);
        }
    }

    @Override
    public void onResume() {
        // Starts true so every resume that does not start the check arms it for the next one.
        // Example: on the first resume the flag is false, so no check runs and the flag becomes
        // true; on the next resume in KIDLOCATOR with a PIN required, pinStatusListener starts and
        // the flag becomes false.
        boolean checkPinOnNextResume = true;
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setBackStatus(true, this);

        if (mode != null && mode.equals(MapMode.KIDLOCATOR) && pinCheckPending && MscApplication.getConfiguration().isKidsRequirePinCode()) {
            if (pinStatusListener != null) {
                pinStatusListener.start();
                checkPinOnNextResume = false;
            }
        }
        pinCheckPending = checkPinOnNextResume;

        super.onResume();
    }

    @Override
    public void onStop() {
        // Leaving the map drops the forced on-board state, closes any running PIN check and stops
        // location scanning.
        MscApplication.getCabinManager().setForceOnboard(false);
        Logger2.warnWithTag("STATUSCHECK", "Map Master Fragment, force on board false");
        FragmentHelper.setBackStatus(false, this);
        if (pinStatusListener != null) {
            pinStatusListener.close();
        }
        MscApplication.getSessionManager().stopScanning();
        super.onStop();
    }

    /**
     * Does nothing for the search bar until the view exists; the bar gets both the click and the
     * focus path, while the search button gets only the click.
     */
    public void setSearchClickListener(View.OnClickListener clickListener) {
        if (searchBar != null) {
            searchClickListener = clickListener;
            searchBar.setOnClickListener(clickListener);
            searchBar.setOnFocusChangeListener(this::onSearchFocusChanged);
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(clickListener);
        }
    }

    /**
     * In pin mode, a cancel text that pops parent replaces the clear button, the time icon opens
     * history, and search taps and focus are disabled. Leaving pin mode restores these using the
     * stored searchClickListener.
     */
    public void applyPinState(boolean pinMode, BaseFragment parent) {
        if (pinMode) {
            clearButton.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setOnClickListener(view -> onPinCancelClicked(parent, view));
            timeClickListener = view -> onTimeIconClicked(parent, view);
            // With text present, the icon acts as the TextWatcher's clear button, so only the
            // stored listener changes.
            if (searchBar.getText().toString().isEmpty()) {
                timeIcon.setOnClickListener(timeClickListener);
            }
            kidLocatorButton.setVisibility(View.GONE);
            searchBar.setOnFocusChangeListener(null);
            searchBar.setOnClickListener(null);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            cancelText.setOnClickListener(null);
            timeClickListener = null;
            if (searchBar.getText().toString().isEmpty()) {
                timeIcon.setOnClickListener(timeClickListener);
            }
            // Restores a focus handler that fires searchClickListener, like onSearchFocusChanged.
            searchBar.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChangedInPinMode(v, hasFocus));
            searchBar.setOnClickListener(searchClickListener);
            // The kid button shows only outside MAP mode and only when bootstrapRequirePinCode is
            // set; otherwise it is invisible but still takes up space.
            if (mode == null || mode != MapMode.MAP) {
                if (MscApplication.getConfiguration().bootstrapRequirePinCode())
                    kidLocatorButton.setVisibility(View.VISIBLE);
                else
                    kidLocatorButton.setVisibility(View.INVISIBLE);
            } else {
                kidLocatorButton.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * The listener is kept even while text is present, and the TextWatcher applies it once the
     * text becomes empty. searchBar must exist whenever timeIcon does.
     */
    public void setTimeClickListener(View.OnClickListener clickListener) {
        if (timeIcon != null) {
            timeClickListener = clickListener;
            if (searchBar.getText().toString().isEmpty()) {
                timeIcon.setOnClickListener(timeClickListener);
            }
        }
    }

    @Override
    @Nullable
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_splash_brinovo, container, false);
    }

    /**
     * Manages the visibility of the top toolbar of the map
     */
    public void setTopLayoutHidden(boolean hidden) {
        // The null checks allow calls before the view is created; the top bar and its shadow
        // always change together.
        if (this.topLayout != null) {
            this.topLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (this.shadowMap != null) {
            shadowMap.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.MAP;
    }

}

/*
 * Hosts the velbelia excursion booking flow as a nested navigation graph and owns one shared
 * booking state that child fragments find by walking up their parent fragments. The factory
 * methods record an excursion list, a single excursion or a reservation-mode flag, and
 * initNavGraph turns them into a fresh state and a start screen: the excursion list if a list was
 * given, else the excursion card, else the ports screen. Toolbar and filter callbacks drive the
 * nav controller and write the filter mode into the state. The state also answers the passenger
 * search, reloading the excursion to decide whether booking may go on.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;

import app.common.BaseFragment;
import app.fragment.NavigationMasterFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class VelbeliaFlowFragment extends NavigationMasterFragment implements SearchHost {

    /**
     * Shared, mutable state of one velbelia booking run. Child fragments reach it through
     * findBookingState, and the passenger search reports back to it as the host callback.
     */
    public class VelbeliaBookingState extends AddPassengerMasterFragment.AddPassengerSession implements SearchHost.HostCallback {

        /**
         * Set by child screens through setReservation and cleared to null when the cancel dialog
         * is confirmed; onResult may swap its tour for a freshly loaded excursion.
         */
        private VelbeliaReservation reservation;

        /**
         * Replaced by the freshly loaded copy in onResult; setSearchInfo attaches whatever value
         * it holds at the moment that call is made.
         */
        private Excursion excursion;

        private VelbeliaPackage velbeliaPackage;

        /**
         * onReset calls clearSelection on this without a null check, so a filter fragment must
         * have registered itself here before a reset arrives.
         */
        private VelbeliaFilterFragment filterFragment;

        /**
         * Starts as an empty request; resetFilterRequest swaps in a new empty one rather than
         * clearing this one.
         */
        private VelbeliaFilters.FilterRequest filterRequest = new VelbeliaFilters.FilterRequest();

        private PricesWrapper pricesWrapper;

        private VelbeliaExcursions excursions;

        private ItineraryPort selectedPort;

        private PassengerInfoSearch passengerSearch;

        /**
         * Appended to by onPassengerConfirmed; List.add keeps duplicates, so confirming the same
         * wrapper twice lists it twice.
         */
        private List<PassengerWrapper> passengers = new ArrayList<>();

        private TravelMates travelMates = new TravelMates();

        /**
         * Starts as NO_FILTERS; onFilterTotal sets FILTER_TOTAL, and onFilterAction keeps
         * FILTER_TOTAL once set and otherwise switches to FILTER_PORT.
         */
        private VelbeliaFilterFragment.FilterMode filterType = VelbeliaFilterFragment.FilterMode.NO_FILTERS;

        /**
         * Copied from the fragment's reservationMode flag in initNavGraph; while it is true,
         * onResult never reports the excursion as bookable.
         */
        private boolean fromReservation;

        /**
         * Assigns new empty objects instead of clearing the old ones, so a list obtained earlier
         * from getPassengers keeps its previous entries.
         */
        public void resetPassengers() {
            this.travelMates = new TravelMates();
            this.passengers = new ArrayList<>();
        }

        public void setFilterRequest(VelbeliaFilters.FilterRequest filterRequest) {
            this.filterRequest = filterRequest;
        }

        public void setExcursions(VelbeliaExcursions excursions) {
            this.excursions = excursions;
        }

        public void setFilterType(VelbeliaFilterFragment.FilterMode filterType) {
            this.filterType = filterType;
        }

        public void setFromReservation(boolean fromReservation) {
            this.fromReservation = fromReservation;
        }

        public void setSelectedPort(ItineraryPort selectedPort) {
            this.selectedPort = selectedPort;
        }

        /**
         * Replaces the whole travel-mates holder; later onPassengerSelected calls add to the
         * object passed here.
         */
        public void setWrappers(TravelMates travelMates) {
            this.travelMates = travelMates;
        }

        public void setPricesWrapper(PricesWrapper pricesWrapper) {
            this.pricesWrapper = pricesWrapper;
        }

        public void setReservation(VelbeliaReservation reservation) {
            this.reservation = reservation;
        }

        /**
         * The list is stored as given and later appended to by onPassengerConfirmed, so a list
         * that rejects add would make that call throw.
         */
        public void setPassengers(List<PassengerWrapper> passengers) {
            this.passengers = passengers;
        }

        public void setFilterFragment(VelbeliaFilterFragment filterFragment) {
            this.filterFragment = filterFragment;
        }

        public void setVelbeliaPackage(VelbeliaPackage velbeliaPackage) {
            this.velbeliaPackage = velbeliaPackage;
        }

        public void setExcursion(Excursion excursion) {
            this.excursion = excursion;
        }

        /**
         * Tells the passenger search whether booking may continue. With no excursion it answers
         * false at once; otherwise it reloads the excursion through the configured strategy. An
         * error or a null answer gives false; a loaded excursion gives true only if it is bookable
         * and the flow was not opened in reservation mode, so a bookable excursion in reservation
         * mode still gives false.
         */
        @Override
        public void onResult(Response.Listener<Boolean> callback) {
            if (getExcursion() == null) {
                callback.onResponse(false);
                return;
            }

            // The listener is bound to the enclosing flow fragment, which also supplies the
            // presenter that submit passes to loadExcursion.
            SpinnerRequestListener<Excursion> listener = new SpinnerRequestListener<Excursion>(VelbeliaFlowFragment.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    callback.onResponse(false);
                }

                @Override
                public void onResponse(Excursion excursion) {
                    super.onResponse(excursion);
                    if (excursion == null) {
                        callback.onResponse(false);
                    } else {
                        // Stored before the tour check, so getExcursion returns the reloaded copy
                        // from here on.
                        VelbeliaBookingState.this.setExcursion(excursion);

                        // Objects.equals keeps the id comparison null-tolerant; only a reservation
                        // whose tour has the same id gets its tour replaced, and a reservation for
                        // another excursion is left untouched.
                        if (getReservation() != null && getReservation().getTour() != null
                                && Objects.equals(getReservation().getTour().getId(), excursion.getId())) {
                            getReservation().setTour(excursion);
                        }

                        boolean bookable = excursion.isBookable() && (!isFromReservation());
                        callback.onResponse(bookable);
                    }
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy()
                            .loadExcursion(VelbeliaFlowFragment.this.getPresenter(), this, getExcursion());
                    return true;
                }
            };

            listener.start();
        }

        @Override
        public PassengerInfoSearch getSearchInfo() {
            return passengerSearch;
        }

        @Override
        public TravelMates getWrappers() {
            return travelMates;
        }

        @Override
        public PricesWrapper getPrices() {
            return pricesWrapper;
        }

        @Override
        public Date getReservationDate() {
            // Throws NullPointerException if no reservation was set or it was cleared by
            // resetFlowState.
            return reservation.getDate();
        }

        @Override
        public void setSearchInfo(PassengerInfoSearch passengerSearch) {
            // A non-null search is tagged for velbelia and given the current excursion before
            // being stored; null is stored as it is, so getSearchInfo then returns null. An
            // excursion reloaded later in onResult is not copied into it.
            if (passengerSearch != null) {
                passengerSearch.setTag(TravelMates.TravelMatesTag.VELBELIA);
                passengerSearch.setExcursion(excursion);
            }

            this.passengerSearch = passengerSearch;
        }

        /**
         * Selecting adds to travelMates and confirming adds to passengers; the two collections are
         * kept apart, and neither method checks for duplicates here.
         */
        @Override
        public void onPassengerSelected(PassengerWrapper travelMate) {
            travelMates.add(travelMate);
        }

        @Override
        public void onPassengerConfirmed(PassengerWrapper booking) {
            passengers.add(booking);
        }

        /**
         * Builds a new pseudo-port on each call that stands for all ports, with a fixed id and the
         * localized all_ports label; the other arguments are given as null or -1.
         */
        public ItineraryPort defaultAllPortsItinerary() {
            return new ItineraryValretia.ItineraryPortValretia(
                "com.accenture.msc.fragment.postbooking.velbelia.ALLPORTS",
                MscApplication.getInstance().getString(R.string.all_ports), null, null, null, -1, null, null
            );
        }

        public VelbeliaFilters.FilterRequest getFilterRequest() {
            return filterRequest;
        }

        public VelbeliaExcursions getExcursions() {
            return excursions;
        }

        public VelbeliaFilterFragment.FilterMode getFilterType() {
            return filterType;
        }

        public ItineraryPort getSelectedPort() {
            return selectedPort;
        }

        public VelbeliaReservation getReservation() {
            return reservation;
        }

        public List<PassengerWrapper> getPassengers() {
            return passengers;
        }

        public VelbeliaFilterFragment getFilterFragment() {
            return filterFragment;
        }

        public VelbeliaPackage getVelbeliaPackage() {
            return velbeliaPackage;
        }

        public Excursion getExcursion() {
            return excursion;
        }

        public boolean isFromReservation() {
            return fromReservation;
        }

        public void resetFilterRequest() {
            filterRequest = new VelbeliaFilters.FilterRequest();
        }
    }

    // Walks up the parent fragments to the enclosing flow and returns its booking state
    public static VelbeliaBookingState findBookingState(BaseFragment fragment) {
        // The walk starts at the fragment itself, so calling this on the flow fragment returns
        // that fragment's own state.
        Fragment current = fragment;

        while (!(current instanceof VelbeliaFlowFragment)) {
            current = current.getParentFragment();
            // Reaching the top of the fragment tree without finding a flow returns null, so
            // callers outside a flow must not dereference the result.
            if (current == null) {
                return null;
            }
        }

        // Returns null if initNavGraph has not yet run, because flowState is assigned only there.
        return ((VelbeliaFlowFragment)current).flowState;
    }

    /**
     * Created anew on each initNavGraph call, so onCloseAll and a rebuild in onViewCreated discard
     * every selection made earlier.
     */
    private VelbeliaBookingState flowState;

    private VelbeliaExcursions excursions;

    private Excursion excursion;

    /**
     * Set only through newInstanceForExcursionAndFlag and copied into the state by initNavGraph.
     */
    private boolean reservationMode = false;

    /**
     * Adapts onConfirmClicked to the dialog listener type so the cancel dialog's positive button
     * runs it.
     */
    private final DialogInterface.OnClickListener onConfirmListener
            = (dialog, which) -> onConfirmClicked(dialog, which);

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // Pops back to the excursion card while keeping the card itself; if the card is not on the
        // back stack nothing is popped, but the state is still reset below.
        navHostFragment.getNavController().popBackStack(R.id.velbeliaCardFragment, false);
        resetFlowState();
    }

    public static VelbeliaFlowFragment newInstance() {
        return new VelbeliaFlowFragment();
    }

    public static VelbeliaFlowFragment newInstanceForExcursion(Excursion excursion) {
        final VelbeliaFlowFragment instance = newInstance();
        instance.excursion = excursion;
        return instance;
    }

    public static VelbeliaFlowFragment newInstanceForExcursionAndFlag(Excursion excursion, boolean reservationMode) {
        final VelbeliaFlowFragment instance = newInstanceForExcursion(excursion);
        instance.reservationMode = reservationMode;
        return instance;
    }

    public static VelbeliaFlowFragment newInstanceForExcursions(VelbeliaExcursions excursions) {
        final VelbeliaFlowFragment instance = newInstance();
        instance.excursions = excursions;
        return instance;
    }

    private void resetFlowState() {
        // Only excursions and reservation are cleared; passengers, travel mates, filters and the
        // selected excursion are kept.
        flowState.excursions = null;
        flowState.reservation = null;
    }

    @Override
    public void onReset() {
        flowState.getFilterFragment().clearSelection();
    }

    @Override
    protected int getNavGraphId() {
        return R.xml.velbelia_flow_nav_graph;
    }

    @Override
    protected void initNavGraph() {
        // A new state on each call, so anything children stored in the old one is dropped.
        flowState = new VelbeliaBookingState();
        flowState.setFromReservation(reservationMode);

        // Without a nav host no graph is inflated, but the new state is still installed.
        if (navHostFragment != null) {
            final NavGraph graph = navHostFragment.getNavController().getNavInflater().inflate(getNavGraphId());
            final int destination;
            // A list takes precedence over a single excursion. For example,
            // newInstanceForExcursions opens the excursion list with the list's reference port
            // preselected, newInstanceForExcursion opens the card, and newInstance opens the ports
            // screen.
            if (excursions != null) {
                flowState.setExcursions(excursions);
                flowState.setSelectedPort(excursions.getReferencePort());
                destination = R.id.velbeliaExcursionListFragment;
            } else if (excursion != null) {
                flowState.setExcursion(excursion);
                destination = R.id.velbeliaCardFragment;
            } else {
                destination = R.id.velbeliaPortsFragment;
            }
            // The start destination is chosen before setGraph, so the controller opens the graph
            // at the screen picked above.
            graph.setStartDestination(destination);
            navHostFragment.getNavController().setGraph(graph);
        }
    }

    @Override
    public void onCancel() {
        KeyboardUtils.hideKeyboard(getActivity());
        // Only the positive button has a listener here, so the flow is reset only when the user
        // confirms.
        DialogHelper.createBuilder(getContext())
            .setMessage(R.string.wellness_booking_cancellation)
            .setPositiveButton(onConfirmListener)
            .setNegativeButton(null)
            .show();
    }

    @Override
    public void onChangeFilter() {
        super.onChangeFilter();
        // Unlike onFilterTotal and onFilterAction, this leaves the stored filter mode unchanged.
        setupNavigation(navHostFragment.getNavController(), R.id.action_global_velbeliaFilterFragment);
    }

    @Override
    public void onClose() {
        navHostFragment.getNavController().popBackStack();
    }

    @Override
    public void onCloseAll() {
        // Restarts the flow from scratch, with a new state and a new graph built from the same
        // factory fields.
        initNavGraph();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        navHostFragment.getNavController().popBackStack();
    }

    @Override
    public void onFilterTotal() {
        flowState.setFilterType(VelbeliaFilterFragment.FilterMode.FILTER_TOTAL);
        setupNavigation(navHostFragment.getNavController(), R.id.action_global_velbeliaFilterFragment);
    }

    @Override
    public void onFilterAction() {
        // For example, NO_FILTERS or FILTER_PORT becomes FILTER_PORT, while FILTER_TOTAL stays
        // FILTER_TOTAL.
        flowState.setFilterType(flowState.getFilterType().equals(VelbeliaFilterFragment.FilterMode.FILTER_TOTAL)
            ? VelbeliaFilterFragment.FilterMode.FILTER_TOTAL : VelbeliaFilterFragment.FilterMode.FILTER_PORT);
        setupNavigation(navHostFragment.getNavController(), R.id.action_global_velbeliaFilterFragment);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.EXCURSION;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The state and graph are rebuilt only while isStopped() is true.
        if (isStopped()) {
            initNavGraph();
        }

        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.setAllFlags(true, this);
    }

    @Override
    public SearchHost.HostCallback getResultCallback() {
        // The booking state itself is the search callback, so passenger results land in the same
        // object the child screens read; it is null before initNavGraph runs.
        return flowState;
    }
}

/*
 * Hosts a nested navigation flow for booking a wellness treatment and owns the
 * WellnessBookingState that the flow's child screens share. The static factories stash a
 * treatment, a treatment list with its category, or an edit flag, and initNavGraph reads them once
 * to choose the start screen and seed a fresh state object. Child screens reach that state through
 * findBookingState or getResultCallback. The SearchHost callbacks drive the NavController: popping
 * back to the treatment card, opening or leaving the filter screens, and clearing the reservation.
 * The state object can also reload its treatment over the network and report whether it is still
 * bookable.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import app.fragment.NavigationMasterFragment;
import app.navigation.DialogHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.accenture.msc.model.wellness.WellnessReservation;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

public class WellnessBookingFragment extends NavigationMasterFragment implements SearchHost {

    /**
     * category, treatments and treatment are set only by the factories before the fragment is
     * attached, and initNavGraph copies them into bookingState when it builds a new state.
     */
    private WellnessCategory category;

    private WellnessTreatments treatments;

    private WellnessTreatment treatment;

    /**
     * Null until initNavGraph builds it, so findBookingState and getResultCallback can return null
     * before then.
     */
    private WellnessBookingState bookingState;

    /**
     * Assigned in initNavGraph; it stays null if navHostFragment was null at that point.
     */
    private NavController navController;

    private boolean editMode = false;

    /**
     * With inclusive set to false, everything above the treatment card is popped and the card
     * stays on top. If the card is not on the back stack, the NavController pops nothing.
     */
    private void popToTreatmentCard() {
        navController.popBackStack(R.id.wellnessTreatmentCardFragment, false);
    }

    // Walks up the parent chain to the enclosing booking flow and returns its state.
    public static WellnessBookingState findBookingState(Fragment contextFragment) {

        // The search starts at the given fragment itself, so passing this booking fragment
        // directly returns its own state.
        Fragment parent = contextFragment;

        while (!(parent instanceof WellnessBookingFragment)) {

            parent = parent.getParentFragment();

            // Reaching the top of the parent chain without finding a booking fragment yields null,
            // so callers must handle a screen shown outside this flow.
            if (parent == null) return null;
        }

        return ((WellnessBookingFragment) parent).bookingState;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The graph is only built here when isStopped() reports true.
        if (isStopped()) initNavGraph();

    }

    private WellnessFilterFragment findFilterFragment() {
        // Only the first fragment in the nav host's child manager is checked. If any other screen
        // is first, the method returns null.
        if (navHostFragment.getChildFragmentManager().getFragments().get(0) instanceof WellnessFilterFragment) {
            return (WellnessFilterFragment)
                    navHostFragment.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    /**
     * This runs the same steps as onClose, in the same order: pop back to the card first, then
     * drop the reservation.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        popToTreatmentCard();
        clearReservation();
    }

    private void resetAndOpenFilter() {
        try {
            // The current destination id is saved as the reservation step before leaving it, so
            // the flow keeps a record of where the filter was opened from.
            NavDestination destination = navController.getCurrentDestination();
            if (destination != null)
                bookingState.setReservationStep(destination.getId());
            if (bookingState.getFilter() != null)
                bookingState.getFilter().reset();
            // This uses the global action, so the filter can be opened from any screen in the
            // graph.
            setupNavigation(navController, R.id.action_global_wellnessFilterFragment);
        } catch (Exception e) {
            // Any exception is only logged, so steps that ran before the failure stay applied, for
            // example a filter that has already been reset.
            Logger2.debug(e.getMessage());
        }
    }

    public static WellnessBookingFragment newInstance() {
        return new WellnessBookingFragment();
    }

    /**
     * A treatment set here makes initNavGraph start the flow on the treatment card.
     */
    public static WellnessBookingFragment newTreatmentInstance(WellnessTreatment treatment) {
        WellnessBookingFragment fragment = new WellnessBookingFragment();
        fragment.treatment = treatment;
        return fragment;
    }

    public static WellnessBookingFragment newTreatmentEditInstance(WellnessTreatment treatment, boolean editMode) {
        // This delegates to newTreatmentInstance so the treatment start applies, then adds the
        // edit flag that initNavGraph copies into the state.
        WellnessBookingFragment fragment = newTreatmentInstance(treatment);
        fragment.editMode = editMode;
        return fragment;
    }

    /**
     * The list and category make initNavGraph start on the products screen instead of the
     * categories screen.
     */
    public static WellnessBookingFragment newProductsInstance(WellnessTreatments treatments, WellnessCategory category) {
        WellnessBookingFragment fragment = new WellnessBookingFragment();
        fragment.treatments = treatments;
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onReset() {
        // findFilterFragment runs twice here, and each call re-reads the nav host's first child.
        if(findFilterFragment() != null)
        findFilterFragment().resetFilterTexts();
    }

    @Override
    protected int getNavGraphId() {
        return R.xml.wellness_flow_nav_graph;
    }

    @Override
    protected void initNavGraph() {
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            NavGraph navGraph = navController.getNavInflater().inflate(getNavGraphId());
            // When isStopped() is false, the graph keeps the start destination from the XML and
            // the existing bookingState is reused.
            if (isStopped()) {
                // The start screen depends on what the flow was created with.
                int startDestination = R.id.wellnessCategoriesFragment;
                bookingState = new WellnessBookingState();
                bookingState.setEditMode(editMode);
                // A treatment takes priority over a treatment list, and the categories screen is
                // used when neither is set. For example, newProductsInstance(list, cat) leaves
                // treatment null and treatments non-null, so the flow starts on
                // wellnessProductsFragment.
                if (treatment != null) {
                    bookingState.setTreatment(treatment);
                    bookingState.setSelectedTreatment(treatment);
                    startDestination = R.id.wellnessTreatmentCardFragment;
                } else if (treatments != null) {
                    bookingState.setTreatments(treatments);
                    bookingState.setCategory(category);
                    startDestination = R.id.wellnessProductsFragment;
                }
                navGraph.setStartDestination(startDestination);
            }
            navController.setGraph(navGraph);

        }
    }

    @Override
    public SearchHost.HostCallback getResultCallback() {
        // The state object itself serves as the search result callback, so search screens write
        // straight into the shared booking data.
        return bookingState;
    }

    @Override
    public void onCancel() {
        // Only the positive answer acts here, through onCancelConfirmed; the negative listener is
        // null.
        DialogHelper
                .createBuilder(getActivity())
                .setMessage(R.string.wellness_booking_cancellation)
                .setPositiveListener((dialog, which) -> onCancelConfirmed(dialog, which))
                .setNegativeListener(null)
                .show();
    }

    @Override
    public void onCancelFilter() {
        // Nothing happens unless the filter screen is the nav host's first child. The filter is
        // restored before popBackStack() is called.
        if (findFilterFragment() != null) {
            // The filter is restored before popping, so the screen underneath sees the filter as
            // it was before the edits were abandoned.
            findFilterFragment().restoreFilter();
            navController.popBackStack();
        }
    }

    @Override
    public void onChangeFilter() {
        // Unlike resetAndOpenFilter, this navigates by destination id and leaves the current
        // filter values and the reservation step untouched.
        setupNavigation(navController, R.id.wellnessFilterFragment);
    }

    @Override
    public void onClose() {
        popToTreatmentCard();
        clearReservation();
    }

    @Override
    public void onDone() {
        // As in findFilterFragment, only the nav host's first child is checked. If that child is
        // not the selection screen, nothing happens.
        if (navHostFragment.getChildFragmentManager().getFragments().get(0) instanceof WellnessFilterSelectionFragment) {
            WellnessFilterSelectionFragment filterFragment =
                    (WellnessFilterSelectionFragment) navHostFragment.getChildFragmentManager().getFragments().get(0);
            // The selection is saved before the screen is popped, so the previous screen finds it
            // already stored.
            filterFragment.saveSelection();
            navController.popBackStack();
        }
    }

    @Override
    public void onFilterTotal() {
        // This and onFilterAction both reset the filter and reopen it through the same path.
        resetAndOpenFilter();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public void onFilterAction() {
        resetAndOpenFilter();
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.WELLNESS;
    }

    public void clearReservation() {
        // After this, getReservation returns null until setTreatment, the only method shown that
        // recreates the reservation, is called.
        bookingState.reservation = null;
    }

    /**
     * This is an inner class, so each state is tied to the fragment that created it; onResult uses
     * that fragment as the spinner owner and as the source of the presenter.
     */
    public class WellnessBookingState implements SearchHost.HostCallback {

        /**
         * setTreatment and setPassengers write into this object rather than into fields of the
         * state.
         */
        private WellnessReservation reservation = new WellnessReservation();

        private WellnessCategory category;
        private WellnessFilter secondaryFilter;
        private WellnessFilter filter;

        /**
         * Holds a nav destination id, written by resetAndOpenFilter.
         */
        private int reservationStep;

        private WellnessTreatments treatments;

        private int filterType;

        private WellnessTreatment treatment;

        /**
         * The setter accepts null, so the getter maps null back to an empty array.
         */
        private String[] selectedOptions = new String[0];

        private List<PassengerReservation> passengerReservations = new ArrayList<>();

        private boolean editMode = false;

        /**
         * initNavGraph sets this and treatment to the same object. Later calls to setTreatment,
         * including the one in onResult, change only treatment and the reservation.
         */
        private WellnessTreatment selectedTreatment;

        // Reloads the current treatment and reports whether it can still be booked.
        @Override
        public void onResult(final Response.Listener<Boolean> callback) {
            // The request is bound to the fragment, and submit() starts loading the current
            // treatment with this listener as the receiver of the result.
            new SpinnerRequestListener<WellnessTreatment>(WellnessBookingFragment.this) {
                @Override
                protected boolean submit() {
                    MscApplication
                            .getConfiguration()
                            .getStrategy()
                            .loadWellnessTreatment(WellnessBookingFragment.this.getPresenter(),
                                    WellnessBookingState.this.getTreatment(),
                                    this);
                    return true;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // After the base class handles the error, the caller is told the treatment is
                    // not bookable.
                    callback.onResponse(false);
                }

                @Override
                public void onResponse(WellnessTreatment response) {
                    super.onResponse(response);
                    // A null response reports false and leaves the stored treatment unchanged.
                    if (response == null) {
                        callback.onResponse(false);
                        return;
                    }
                    // A loaded treatment replaces both the state's treatment and the reservation's
                    // treatment before its bookable flag is reported.
                    setTreatment(response);
                    callback.onResponse(response.isBookable());
                }
            }.start();
        }

        public void setReservationStep(int reservationStep) {
            this.reservationStep = reservationStep;
        }

        public String[] getSelectedOptions() {
            return selectedOptions == null ? new String[0] : selectedOptions;
        }

        public List<PassengerReservation> getPassengerReservations() {
            return passengerReservations;
        }

        public WellnessTreatment getSelectedTreatment() {
            return selectedTreatment;
        }

        public List<PassengerReservation> getReservationPassengers() {
            return reservation.getPassengerList();
        }

        public WellnessReservation getReservation() {
            return reservation;
        }

        public WellnessCategory getCategory() {
            return category;
        }

        public WellnessTreatments getTreatments() {
            return treatments;
        }

        public int getFilterType() {
            return filterType;
        }

        public WellnessFilter getSecondaryFilter() {
            return secondaryFilter;
        }

        public WellnessTreatment getTreatment() {
            return treatment;
        }

        public WellnessFilter getFilter() {
            return filter;
        }

        public int getReservationStep() {
            return reservationStep;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setSelectedOptions(String[] selectedOptions) {
            this.selectedOptions = selectedOptions;
        }

        public void setPassengerReservations(List<PassengerReservation> passengerReservations) {
            this.passengerReservations = passengerReservations;
        }

        public void setSelectedTreatment(WellnessTreatment treatment) {
            this.selectedTreatment = treatment;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public void setPassengers(List<Passenger> passengers) {
            // The passengers are converted and stored on the reservation, not in the
            // passengerReservations field. This requires the reservation to be non-null.
            reservation.setPassengerList(PassengerReservation.parsePassengerList(passengers));
        }

        public void setCategory(WellnessCategory category) {
            this.category = category;
        }

        public void setTreatments(WellnessTreatments treatments) {
            this.treatments = treatments;
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        public void setSecondaryFilter(WellnessFilter secondaryFilter) {
            this.secondaryFilter = secondaryFilter;
        }

        public void setTreatment(WellnessTreatment treatment) {
            // The reservation is rebuilt here if clearReservation removed it, so setting a
            // treatment always leaves a reservation holding that treatment.
            if (reservation == null)
                reservation = new WellnessReservation();
            reservation.setTreatment(treatment);
            this.treatment = treatment;
        }

        public void setFilter(WellnessFilter filter) {
            this.filter = filter;
        }
    }
}

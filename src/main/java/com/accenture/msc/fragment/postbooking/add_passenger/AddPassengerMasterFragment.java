/*
 * Hosts the add-passenger flow in a nested navigation graph and holds the session that the flow's
 * screens share. Child screens reach that session by walking up their parent fragments through
 * findAddPassengerFragment and findSession. They store the search and its results on it, and when
 * a passenger is picked they call checkAndAddPassenger, which shows at most one alert or warning
 * before handing the passenger to their callback. The session's abstract methods are supplied by
 * each concrete booking flow. When no session came through newInstance, view setup can adopt the
 * static pendingSession instead.
 */
package com.accenture.msc.fragment.postbooking.add_passenger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;

import app.common.BaseFragment;
import app.fragment.NavHostBaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import com.android.volley.Response;

import java.util.Date;
import java.util.List;

public class AddPassengerMasterFragment extends NavHostBaseFragment {

    private AddPassengerSession session;

    /**
     * Direct construction leaves duplicates off, the same as the one-argument newInstance.
     */
    public AddPassengerMasterFragment(){
        duplicateAllowed = false;
    }

    public static AddPassengerMasterFragment newInstance(AddPassengerSession session) {
        return newInstance(false, session);
    }

    /**
     * Both values are set straight on the fields. The flag reaches the session only later, in
     * onViewCreated.
     */
    public static AddPassengerMasterFragment newInstance(boolean duplicateAllowed, AddPassengerSession session) {
        AddPassengerMasterFragment fragment = new AddPassengerMasterFragment();
        fragment.duplicateAllowed = duplicateAllowed;
        fragment.session = session;
        return fragment;
    }

    protected void configureNavGraph(){
        // Without the host there is no controller to receive the graph, so nothing is configured.
        if(masterNavHost == null){
            return;
        }
        NavGraph navGraph = masterNavHost.getNavController().getNavInflater().inflate(R.xml.add_passenger_flow_nav);
        // With QR adding enabled, the flow opens on the chooser between manual search and
        // scanning; otherwise it opens straight on the manual search form.
        navGraph.setStartDestination(MscApplication.getConfiguration().addPassengerWithQrCode() ?
                R.id.SearchPassengerSelectionFragment: R.id.SearchPassengerFragment);
        masterNavHost.getNavController().setGraph(navGraph);
    }

    /**
     * Copied into the session as allowDuplicate during view setup. The QR and result screens then
     * pass that session value as the isCrewAllowed argument of checkAndAddPassenger.
     */
    private boolean duplicateAllowed;

    /**
     * Runs the checks in a fixed order and shows at most one dialog. A duplicate or a
     * valdatro clash stops the add outright, because their OK button runs negative. Each
     * later warning proceeds to callback only if the user confirms. Once the user confirms one
     * warning, the checks after it are not run.
     */
    public static void checkAndAddPassenger(
            PassengerWrapper passenger,
            AddPassengerSession session,
            final BaseFragment fragment,
            final Response.Listener<PassengerWrapper> callback,
            DialogInterface.OnClickListener negative,
            boolean isCrewAllowed){

        // If passenger is already in this booking, show an alert
        if(isAlreadyInBooking(passenger, session, negative, fragment))return;

        // Compared against the session's reservation date. This dialog has only an OK button,
        // wired to negative, so the callback is never called on this path.
        if (passenger.isOverValdatroDay(session.getReservationDate(), isCrewAllowed)) {
            DialogHelper.createBuilder(fragment.getContext())
                    .setMessage(fragment.getString(R.string.valdatro_date_after_reservation_date))
                    .setOkButton(negative)
                    .showDialog();
            return;


        }
        // If passenger has booked an excursion, show a confirmation alert
        else if (passenger.getExcursion() != null) {
            // The passenger's first or other name and the excursion details replace the
            // placeholders, then the tap hint string is appended. Cancel runs negative and OK
            // continues to the callback.
            String info = fragment.getString(R.string.velbelia_message_already_booked)
                    .replace("{passegerName}", passenger.getPassenger().getFirstNameOrOtherName())
                    .replace("{excursionInformation}",  passenger.getExcursion().getInformation())
                    + fragment.getString(R.string.velbelia_message_already_booked_info_for_tap);

            DialogHelper.createBuilder(fragment.getContext())
                    .setTitle(R.string.alert)
                    .setMessage(info)
                    .setCancelButton(negative)
                    .setOkButton((d, w)-> proceedAfterExcursionWarning(callback, passenger, d, w))
                    .showDialog();
            return;

        }
        else{
            // The price check is skipped when the session has no prices or none matches the
            // passenger. Only a price that exists and is disabled raises the warning.
            PricesWrapper prices = session.getPrices();
            if(prices != null){
                PriceWrapper price = prices.getPrice(passenger);

                if(price != null && !price.isEnabled()){

                    DialogHelper.createBuilder(fragment.getContext())
                            .setTitle(R.string.alert)
                            .setMessage(fragment.getString(R.string.velbelia_msg_book_not_allowed))
                            .setCancelButton(negative)
                            .setOkButton((d, w)-> proceedAfterPriceWarning(callback, passenger, d, w))
                            .showDialog();
                    return;
                }
            }

            // Needs search info on the session, since its selected date picks the day. Both search
            // screens store the search info before sending their request.
            List<PassengerBooking> restouranBookings = passenger.getBookingsforDay(session.getSearchInfo().getSelectedDate());
            if(!restouranBookings.isEmpty()){

                // Only the first booking of that day is named in the message, even when there are
                // several.
                PassengerBooking restaurant = restouranBookings.get(0);
                // This dialog has no cancel button, so the restaurant clash only informs: pressing
                // OK always continues to the callback.
                String message =  fragment.getString(R.string.existing_restaurant_booking).replace("{passengerName}", restaurant.getPassengerName())
                        .replace("{restaurantName}", restaurant.getLocationName())
                        .replace("{bookingTime}", restaurant.getHour());
                // Warn that passenger has a restaurant booking for the same day
                DialogHelper.createBuilder(fragment.getContext())
                        .setMessage(message)
                        .setOkButton((d, w)-> proceedAfterRestaurantWarning(callback, passenger, d, w))
                        .showDialog();
                return;
            }

        }
        // Reached only when no check raised a dialog, so the passenger is added without any
        // prompt.
        callback.onResponse(passenger);

    }




    /**
     * Variant without a dismiss listener: null is passed as negative for the duplicate and
     * valdatro dialogs.
     */
    public static void checkAndAddPassenger(
            PassengerWrapper passenger,
            AddPassengerSession session,
            final BaseFragment fragment,
            final Response.Listener<PassengerWrapper> callback, boolean isCrewAllowed){
        checkAndAddPassenger(passenger, session, fragment, callback, null, isCrewAllowed);
    }


    /**
     * Compares the passenger id with that of each passenger already in getWrappers(). The first
     * match shows the alert and returns true, and the caller must then stop. An empty list returns
     * false.
     */
    public static boolean isAlreadyInBooking(PassengerWrapper passenger, AddPassengerSession session,
                                             DialogInterface.OnClickListener negative, BaseFragment fragment) {
        // If passenger is already in this booking, show an alert
        for (int i = 0; i < session.getWrappers().size(); i++) {
            PassengerWrapper wrapper = session.getWrappers().get(i);
            if (wrapper.getPassenger().getPassengerId().equals(passenger.getPassenger().getPassengerId())) {
                DialogHelper.createBuilder(fragment.getContext())
                        .setMessage(fragment.getString(R.string.passenger_already_in_booking))
                        .setOkButton(negative)
                        .showDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * The same check with no OK handler, for a screen that only needs to stay where it is after
     * the alert.
     */
    public static boolean checkAlreadyInBooking(PassengerWrapper passenger, AddPassengerSession session,
                                                BaseFragment fragment) {
        return isAlreadyInBooking(passenger, session, null, fragment);

    }

    /**
     * The dialog and button arguments are ignored. All three proceedAfter methods just forward the
     * passenger, so confirming a warning ends the same way as passing every check.
     */
    private static void proceedAfterPriceWarning(Response.Listener<PassengerWrapper> callback,
                                                 PassengerWrapper passenger, DialogInterface d, int w){
        callback.onResponse(passenger);
    }

    private static void proceedAfterExcursionWarning(Response.Listener<PassengerWrapper> callback,
                                                     PassengerWrapper passenger, DialogInterface d, int w){
        callback.onResponse(passenger);
    }

    private static void proceedAfterRestaurantWarning(Response.Listener<PassengerWrapper> callback,
                                                      PassengerWrapper passenger, DialogInterface d, int w){
        callback.onResponse(passenger);
    }


    /**
     * Returns the fragment itself if it is the master, else the nearest master among its
     * ancestors, or null when the parent chain ends first. The argument must be non-null, because
     * getParentFragment is called on it.
     */
    public static AddPassengerMasterFragment findAddPassengerFragment(Fragment fragment) {
        if (fragment instanceof AddPassengerMasterFragment) {
            return (AddPassengerMasterFragment)fragment;
        }
        do {
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return null;
            }
        }
        while (!(fragment instanceof AddPassengerMasterFragment));
        return (AddPassengerMasterFragment) fragment;
    }


    /**
     * Returns null either when no master is found or when the master has no session. The screens
     * use getSession() without a null check, so they rely on running inside a master that has one.
     */
    public static @Nullable AddPassengerSession findSession(Fragment fragment){
        AddPassengerMasterFragment master = AddPassengerMasterFragment.findAddPassengerFragment(fragment);
        if (master == null) {
            return null;
        }
        else {
            return master.session;
        }
    }

    @Override
    protected boolean isRetained() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setAllFlags(true, this);
        // Session adoption and graph setup run only when isStopped() reports true; otherwise only
        // the back status and flags above are applied.
        if(!isStopped()){
            return;
        }
        // pendingSession fills in only when no session came through newInstance. It is cleared so
        // that a later master cannot adopt the same session again.
        if(session == null && pendingSession != null){
            session = pendingSession;
            pendingSession = null;
        }
        if(session != null) {
            // Clearing the search info makes the manual search form skip restoring old inputs, so
            // the flow starts fresh.
            session.setSearchInfo(null);
            session.setAllowDuplicate(duplicateAllowed);
        }
        // Done last, after the session has been set up for the screens the graph creates.
        configureNavGraph();
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    /**
     * A static hand-off slot, read and then cleared by onViewCreated.
     */
    public static AddPassengerSession pendingSession;

    /**
     * Shared state for one add-passenger flow. The concrete flow supplies storage for the search
     * info, the passengers already booked, the reservation date and the prices, and it receives
     * the chosen passenger. travelMates and allowDuplicate are plain fields, filled in by the
     * screens and by the master.
     */
    static abstract public class AddPassengerSession{
        public abstract PassengerInfoSearch getSearchInfo();
        public abstract void setSearchInfo(PassengerInfoSearch info);
        /**
         * The passengers already in the booking; isAlreadyInBooking checks a new pick against
         * them.
         */
        public abstract TravelMates getWrappers();

        /**
         * The latest search results. The search screens set them before opening the result list,
         * and they are null until then.
         */
        public TravelMates getTravelMates() {
            return travelMates;
        }

        /**
         * Once the checks pass, the screens call onPassengerSelected and then
         * onPassengerConfirmed, one right after the other.
         */
        public abstract void onPassengerSelected(PassengerWrapper passenger);
        public abstract void onPassengerConfirmed(PassengerWrapper passenger);

        public abstract Date getReservationDate();
        public abstract PricesWrapper getPrices();

        public boolean isAllowDuplicate() {
            return allowDuplicate;
        }

        public void setAllowDuplicate(boolean allowDuplicate) {
            this.allowDuplicate = allowDuplicate;
        }

        public void setTravelMates(TravelMates travelMates) {
            this.travelMates = travelMates;
        }

        private TravelMates travelMates;

        private boolean allowDuplicate = false;

    }

}

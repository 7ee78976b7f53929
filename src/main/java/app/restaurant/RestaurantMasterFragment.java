/*
 * Hosts a restaurant booking flow whose child screens share one BookingState, which they reach
 * through getState by walking up their parent fragments. The factories store a restaurant, a date,
 * an old reservation id and a type. On a stopped view, onViewCreated builds a fresh state and
 * picks the first screen: the restaurant list, the restaurant detail, or, when an old reservation
 * is being edited, a restaurant fetch followed by the booking container. Cancel and close either
 * close the whole flow, when it runs under the personal agenda, or clear the reservation while
 * keeping its restaurant. BookingState also answers the passenger search as its host callback and
 * builds the booking request listener.
 */
package app.restaurant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.RestaurantType;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.account.TaggedRequest;
import app.adapters.DetailColumns;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.common.BaseFragment;
import app.base.BaseContainerFragment;
import app.dialog.ErrorDialogHandler;
import app.features.DrinkPriceCalculator;
import app.postbooking.PostBookingMainFragment;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestaurantMasterFragment extends BaseMasterFragment implements SearchHost {

    /**
     * The current state of the booking process
     */
    private BookingState state;

    private Restaurant restaurant;
    private RestaurantType restaurantType;
    private Date date;
    private String oldReservationId;


    /**
     * Runs the runnable only when the flow is found and not modified. If the reservation has an id
     * and was not submitted, the id goes to DrinkPriceCalculator.checkSingleItem with a callback
     * that clears the reservation, keeps its restaurant and then runs the runnable. Otherwise the
     * runnable runs at once. With no master fragment above, or with a modified state, the runnable
     * is not run at all.
     */
    public static void checkReservationThen(BaseFragment<ShipApiClient> fragment, Runnable runnable) {
        BookingState state = getState(fragment);
        if (state == null) {
            return;
        }
        // a modified booking is left as it is
        if (state.isModified()) {
            // nothing to be done
            return;
        }
        if (state.getReservation() != null && state.getReservation().getReservationId() != null
                && !state.isSubmitted()) {
            DrinkPriceCalculator.checkSingleItem(fragment, state.getReservation().getReservationId(), b -> resetReservationAndRun(state, runnable, b));
        } else {
            runnable.run();
        }
    }

    /**
     * Tries to find the master fragment handling the current flow and return it.
     *
     * @param fragment the context where the current fragment is contained
     * @return the current flow booking state
     */
    public static BookingState getState(Fragment fragment) {
        // The walk starts at the argument itself, so a RestaurantMasterFragment gets its own state
        // back. The argument must be non-null, because the first step calls getParentFragment on
        // it.
        while (!(fragment instanceof RestaurantMasterFragment)) {
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return null;
            }
        }
        return ((RestaurantMasterFragment) fragment).state;
    }

    /**
     * Closes the flow, logging any exception thrown while doing it.
     */
    private void reloadData() {
        try {
            close();
        } catch (Exception e) {
            Logger2.errorWithTag("RestaurantMaster", "Exception", e);
        }
    }

    private void resetRestaurant() {
        // Reads the field directly rather than through getReservation, so a reservation must
        // already be set; the restaurant is saved first because reset clears it.
        Restaurant restaurant = state.reservation.getRestaurant();
        state.reservation.reset();
        state.reservation.setRestaurant(restaurant);
        // Popping every child leaves the flow's root screen showing again, with the cleared
        // reservation.
        FragmentUtils.popAll(getChildFragmentManager());
    }

    /**
     * Same reset as resetRestaurant, but it works on the given state and pops no fragments; the
     * runnable always runs after the reset.
     */
    private static void resetReservationAndRun(BookingState state, Runnable runnable, Boolean b) {
        Restaurant restaurant = state.getReservation().getRestaurant();
        state.getReservation().reset();
        state.getReservation().setRestaurant(restaurant);
        runnable.run();
    }

    public static RestaurantMasterFragment newInstanceForRestaurant(Restaurant restaurant) {
        // Null date and null old reservation id make onViewCreated open the restaurant detail
        // screen for a new booking.
        return newInstanceForRestaurantDate(restaurant, null, null);
    }

    public static RestaurantMasterFragment newInstanceForRestaurantDate(Restaurant restaurant, Date date, String oldReservationId) {
        return newInstance(restaurant, date, oldReservationId, null);
    }

    public static RestaurantMasterFragment newInstance(Restaurant restaurant, Date date, String oldReservationId, RestaurantType restaurantType) {
        // The arguments go straight into fields, which onViewCreated reads to choose the first
        // screen.
        RestaurantMasterFragment fragment = new RestaurantMasterFragment();
        fragment.restaurant = restaurant;
        fragment.date = date;
        fragment.oldReservationId = oldReservationId;
        fragment.restaurantType = restaurantType;
        return fragment;
    }

    public static RestaurantMasterFragment newInstanceForType(RestaurantType restaurantType) {
        // With no restaurant, onViewCreated opens the restaurant list filtered by this type.
        return newInstance(null, null, null, restaurantType);
    }

    @Override
    public void onCancel() {
        // if we are here from a personal agenda item the reservation is not checked,
        // the flow is closed instead.
        if (getParentFragment() instanceof PersonalAgendaMasterFragment) {
            // Children are popped first; the close then applies to this flow inside the agenda.
            FragmentUtils.popAll(getChildFragmentManager());
            // Without a view nothing can be posted, so the method returns after popping the
            // children and does not call close.
            if (getView() == null) {
                return;
            }
            // close runs now and again 250 ms later through reloadData, which logs any exception
            // from that second call instead of throwing it.
            getView().postDelayed(this::reloadData, 250L);
            close();

        } else {
            // Outside the agenda, the reservation is checked and then cleared down to its
            // restaurant, and the children are popped.
            checkReservationThen(this, this::resetRestaurant);
        }
    }

    @Override
    public void onCheckAvailability() {
        // The booking container goes through the configured strategy's resolveFragment, which
        // returns the fragment that is actually shown.
        showFragment(MscApplication.getConfiguration().getStrategy().resolveFragment(RestaurantBookingContainerFragment.newInstance()));
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onCloseAll() {
        if (getParentFragment() instanceof PersonalAgendaMasterFragment) {
            PersonalAgendaMasterFragment.agendaDataOf(this).setPrograms(null); // the agenda lists the changed booking
            close();
        } else {
            // getReservation creates a reservation when none exists, so this test really depends
            // only on the reservation id. With an id, the flow keeps its restaurant and returns to
            // its root screen. Without one, the state is rebuilt and the restaurant list is shown
            // again.
            if (state.getReservation() != null && state.getReservation().getReservationId() != null) {
                Restaurant restaurant = state.reservation.getRestaurant();
                state.reservation.reset();
                state.reservation.setRestaurant(restaurant);
                FragmentUtils.popAll(getChildFragmentManager());
            } else {
                state = new BookingState();
                showRootFragment(RestaurantListFragment.newInstance(restaurantType));
            }
        }
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.RESTAURANT;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // State and first screen are built only when isStopped() reports true; otherwise the state
        // and child screens already in place are kept.
        if (isStopped()) {
            // create a new state (session) object
            state = new BookingState();

            if (restaurant == null) {
                showRootFragment(RestaurantListFragment.newInstance(restaurantType));
            } else {
                // Pre-fills the reservation with the given restaurant so the detail or booking
                // screens start from it.
                RestaurantReservation reservation = new RestaurantReservation();
                reservation.setRestaurant(restaurant);
                state.setReservation(reservation);
                // without an old reservation id this is a first booking for the restaurant
                // i.e. not modifying an existing one.
                if (oldReservationId == null) {
                    showRootFragment(RestaurantDetailFragment.newInstance());
                } else {
                    // else we are editing an old reservation - we already have a restaurant for that
                    // and a date. The restaurants are retrieved before going to the booking screen

                    // store initial parameters in the state
                    state.setDate(date);
                    // Reaches the reservation through getReservation, which returns the one just
                    // set above.
                    state.getReservation().setOldReservationId(oldReservationId);

                    // initializes the filter with the required information
                    state.setFilter(new RestaurantsFilter(restaurant));
                    // we retrieve the restaurants
                    (new SpinnerRequestListener<Restaurants>(this) {

                        @Override
                        public void onResponse(Restaurants restaurants) {
                            super.onResponse(restaurants);
                            // we have retrieved the restaurants, store them inside the state
                            RestaurantMasterFragment.this.state.setRestaurants(restaurants);
                            // and we go to the booking screen
                            RestaurantMasterFragment.this.showRootFragment(RestaurantBookingContainerFragment.newInstance());
                        }

                        @Override
                        protected boolean submit() {
                            // Requests restaurants of type "TH"; this listener receives the result
                            // in onResponse.
                            RestaurantMasterFragment.this.getPresenter().getRestaurantApi().getRestaurantsByType("TH", this);
                            return true;
                        }
                    }).start();

                }
            }
        }
    }

    @Override
    public SearchHost.HostCallback getResultCallback() {
        // The state serves as the search callback; it is null until onViewCreated or onCloseAll
        // has created one.
        return state;
    }


    /**
     * This class is used as a container to store the information retrieved at run time from different fragments
     * belonging to this flow.
     */
    public class BookingState extends AddPassengerMasterFragment.AddPassengerSession implements SearchHost.HostCallback {

        /**
         * The reservation being edited.
         */
        private RestaurantReservation reservation;
        /**
         * Filter built from the current restaurant, both when an old reservation is edited and
         * after onResult reloads the restaurant.
         */
        private RestaurantsFilter filter;
        private Restaurants restaurants;
        /**
         * Time slot chosen by a child screen; only stored and returned here.
         */
        private DataTime.TimeSlot timeSlot;
        private PassengerInfoSearch passengerInfo;

        /**
         * Deep link from a successful booking result, set by the booking listener.
         */
        private QrCodeLink qrCode;
        private RestaurantType restaurantType;
        /**
         * Passengers confirmed for the booking, added by onPassengerConfirmed.
         */
        private List<PassengerWrapper> passengers;

        /**
         * Date given when an old reservation is edited; getReservationDate falls back to it when
         * no dayTime is set.
         */
        private Date date;
        /**
         * Chosen day and time; it wins over date in getReservationDate and gives its day to
         * passenger searches.
         */
        private DataTime.DayAndTime dayTime;
        // Flag that is set when the booking is modified
        private boolean modified = false;
        // Flag that is set as reservation is completed
        private boolean submitted = false;


        /**
         * Travel mates gathered by onPassengerSelected and returned by getWrappers.
         */
        private TravelMates travelMates3;

        /**
         * Both collections start empty, so adding passengers or mates works before any setter is
         * called.
         */
        BookingState() {
            passengers = new ArrayList<>();
            travelMates3 = new TravelMates();
        }

        /**
         * Private, but the outer class reads it in checkReservationThen: once the booking
         * succeeds, the check is skipped and the runnable runs directly.
         */
        private boolean isSubmitted() {
            return submitted;
        }

        /**
         * True makes checkReservationThen do nothing; the recap screen sets it back to false each
         * time its view is created.
         */
        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        /**
         * This method open the personal agenda in the specified date.
         *
         * @param date   the date to open agenda
         * @param parent the fragment the agenda is opened from
         */
        public void openPersonalAgenda(Date date, BaseFragment parent) {
            // reset the state.
            state = new BookingState();
            // The outer state was replaced just above, so getState no longer returns this object.
            // Without a container, the agenda is attached as a child of parent.
            BaseContainerFragment container = RestaurantNavigation.findContainer(parent);
            PersonalAgendaMasterFragment agendaFragment = PersonalAgendaMasterFragment.newInstanceForDate(date);
            if (container == null) {
                // attach the agenda here and let it handle itself
                FragmentHelper.attachChild(parent, agendaFragment);
            } else {
                // push the agenda on the container
                container.pushRootFragment(agendaFragment);
            }
        }

        /**
         * Fills the three columns of the total_recap view: the date, the product description with
         * the time in am/pm form, and the guests label with the count. The reservation needs a
         * date, a description and a numeric guest count, since Integer.parseInt throws on anything
         * else. The recap screen calls this only when a date is set.
         */
        public void bindRecap(View view) {
            DetailColumns.ofId(view, R.id.total_recap)
                    .column1Text(DateUtils.formatUpperDate(reservation.getReservationDate())).setValue(DateUtils.getDateFormat2().format(reservation.getReservationDate()))
                    .column2Text(reservation.getProductDescription().toUpperCase())
                    .setValue(DateUtils.formatAmPm(reservation.getReservationDate(), DateUtils.loadDateFormat()))
                    .column3(TextViewUtils.getGuestsLabel(Integer.parseInt(reservation.getNumberGuests()))).setValue(reservation.getNumberGuests());
        }

        public void setRestaurants(Restaurants restaurants) {
            this.restaurants = restaurants;
        }

        /**
         * Sets if the booking has been submitted properly or not.
         *
         * @param submitted whether the booking has been submitted
         */
        public void setSubmitted(boolean submitted) {
            this.submitted = submitted;
        }

        public void setQrCode(QrCodeLink qrCode) {
            this.qrCode = qrCode;
        }

        public Restaurants getRestaurants() {
            return restaurants;
        }

        public QrCodeLink getQrCode() {
            return qrCode;
        }

        public Date getSelectedDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        /**
         * Replaces the travel mates as given, null included. A null or empty value also clears the
         * confirmed passengers; a non-empty one keeps them.
         */
        public void setWrappers(TravelMates travelMates) {
            travelMates3 = travelMates;
            if (travelMates == null || travelMates.isEmpty()) {
                this.passengers = new ArrayList<>();
            }
        }

        public RestaurantReservation getReservation() {
            // Lazy creation means this never returns null, unlike direct reads of the field.
            if (reservation == null) {
                reservation = new RestaurantReservation();
            }
            return reservation;
        }

        public void setReservation(RestaurantReservation reservation) {
            this.reservation = reservation;
        }

        public RestaurantsFilter getFilter() {
            return filter;
        }

        /**
         * Package-private; only the flow itself sets the filter.
         */
        void setFilter(RestaurantsFilter filter) {
            this.filter = filter;
        }

        public DataTime.DayAndTime getDayTime() {
            return dayTime;
        }

        public void setDayTime(DataTime.DayAndTime dayTime) {
            this.dayTime = dayTime;
        }

        public DataTime.TimeSlot getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(DataTime.TimeSlot tmp) {
            this.timeSlot = tmp;
        }

        /**
         * Reloads the reservation's restaurant through the configured strategy. On success it
         * replaces that restaurant and the filter, then reports whether the restaurant is
         * bookable. On error it reports false.
         */
        @Override
        public void onResult(final Response.Listener<Boolean> callback) {
            (new SpinnerRequestListener<Restaurant>(RestaurantMasterFragment.this) {
                @Override
                public void onResponse(Restaurant result) {
                    super.onResponse(result);
                    BookingState.this.getReservation().setRestaurant(result);
                    BookingState.this.setFilter(new RestaurantsFilter(result));
                    callback.onResponse(result.isBookable());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    callback.onResponse(false);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadRestaurant(RestaurantMasterFragment.this.getPresenter(), BookingState.this.getReservation().getRestaurant(), this);
                    return true;
                }
            }).start();
        }

        @Override
        public PassengerInfoSearch getSearchInfo() {
            return passengerInfo;
        }

        @Override
        public void setSearchInfo(PassengerInfoSearch searchInfo) {

            // A non-null search is tagged as a restaurant search and, when a day and time are
            // chosen, given that day; null is stored as is.
            if (searchInfo != null) {
                searchInfo.setTag(TravelMates.TravelMatesTag.RESTAURANT);
                if (getDayTime() != null) {
                    searchInfo.setSelectedDate(getDayTime().getDay());
                }
            }

            this.passengerInfo = searchInfo;
        }

        @Override
        public TravelMates getWrappers() {
            return travelMates3;
        }

        @Override
        public PricesWrapper getPrices() {
            return null;
        }

        @Override
        public Date getReservationDate() {
            // With dayTime set, its day is returned. Otherwise the date from the edit flow is
            // returned, which is null for a new booking.
            if (dayTime != null) {
                return dayTime.getDay();
            }
            return date;
        }

        @Override
        public void onPassengerSelected(PassengerWrapper travelWrapper) {
            // Selected passengers go to the travel mates, while confirmed ones go to the
            // passengers list below; the two collections are separate.
            travelMates3.add(travelWrapper);
        }

        @Override
        public void onPassengerConfirmed(PassengerWrapper wrap) {
            this.passengers.add(wrap);
        }

        public List<PassengerWrapper> getPassengers() {
            return passengers;
        }

        public void setPassengers(List<PassengerWrapper> passengers) {
            this.passengers = passengers;
        }

        public RestaurantType getRestaurantType() {
            return restaurantType;
        }

        public void setRestaurantType(RestaurantType restaurantType) {
            this.restaurantType = restaurantType;
        }

        /**
         * Builds the listener for the booking request. Its submit books the outer fragment's
         * current state's reservation, which is this object unless the state has been replaced
         * since.
         */
        public SpinnerRequestListener<RequestResult> createBookingListener(final FormFragment fragment) {
            return new SpinnerRequestListener<RequestResult>(fragment) {

                {
                    // The instance initializer runs at construction, so this handler is in place
                    // before start(). Errors matching "412" show the wrong-passcode dialog, and
                    // confirming it pops the fragment's parent.
                    onError(TaggedRequest.matchesAny("412"), new ErrorDialogHandler() {

                        @Override
                        protected void onConfirmed(TaggedRequest request) {
                            FragmentHelper.popParentFragment(fragment);
                        }

                        @Override
                        public void show(Activity activity, VolleyError error, Response.ErrorListener source) {
                            DialogHelper.createBuilder(activity)
                                    .setMessageText(RestaurantMasterFragment.this.getString(R.string.book_wrong_passcode))
                                    .setHandler(this).show();
                        }
                    });
                }

                @Override
                public void onResponse(RequestResult requestResult) {
                    super.onResponse(requestResult);
                    // On success the state is marked submitted, so later checkReservationThen
                    // calls skip the check. The deep link is kept, the agenda is refreshed and the
                    // congratulation screen opens. Otherwise a booking-not-found dialog is shown.
                    if (requestResult.isSuccessRequest()) {
                        RestaurantMasterFragment.this.state.setSubmitted(true);
                        RestaurantMasterFragment.this.state.setQrCode(requestResult.getDiscoverDeepLink());
                        NotificationCenter.refreshPersonalAgenda();
                        FragmentUtils.navigateAnimated(fragment, RestaurantCongratulationFragment.newInstance(requestResult));
                    } else {
                        DialogHelper.createBuilder(RestaurantMasterFragment.this.getContext())
                                .setMessageRes(R.string.booking_not_found)
                                .show();
                    }
                }

                @Override
                protected boolean submit() {
                    RestaurantMasterFragment.this.getPresenter().getRestaurantApi().bookRestaurant(RestaurantMasterFragment.this.state.getReservation(), this);
                    return true;
                }

            };
        }

        /**
         * Keeps entries strictly before the valdatro date and not on its calendar day, in
         * their original order. With valdatro on day 10 at 08:00, day 10 at 07:00 is dropped
         * by the same-day test and day 9 at 20:00 is kept. Empty input gives an empty list. A
         * logged account with a booking is required.
         */
        public List<DataTime.DayAndTime> filterAvailableTimes(List<DataTime.DayAndTime> list) {

            List<DataTime.DayAndTime> result = new ArrayList<>();

            for (DataTime.DayAndTime tmp : list) {
                // before alone would keep earlier times on the valdatro day itself, and the
                // same-day test removes them, so only earlier calendar days pass. The valdatro
                // date is read again from the logged account for each entry.
                if (tmp.getDay().before(MscApplication.getLoggedAccount().identity.getBooking().getValdatroDate())
                        && !DateUtils.isSameDay(tmp.getDay(), MscApplication.getLoggedAccount().identity.getBooking().getValdatroDate())) {
                    result.add(tmp);
                }
            }

            return result;
        }
    }
}

/*
 * Hosts the Valralia booking flow as a master fragment. It owns a BookingState that child screens
 * reach through findBookingState, and it chooses the first child screen. Created without a show,
 * it opens the soleil card screen. Created with a show and its ValraliaDuSoleils, it seeds the
 * state with both and opens the show screen. BookingState gathers the cart, the selected show,
 * passenger search data and chosen passengers, and also serves as the host result callback that
 * reloads availability. A confirmed cancel, or closing all, goes back to the card screen.
 */
package app.valralia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.fragment.BaseMasterFragment;
import app.navigation.DialogHelper;
import app.postbooking.PostBookingMainFragment.Section;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.TimeRecap;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValraliaBookingMasterFragment extends BaseMasterFragment implements SearchHost {

    /**
     * Created in onViewCreated, so it is null until then; getResultCallback and findBookingState
     * both hand out this same instance.
     */
    private BookingState bookingState;
    /**
     * Seeds passed to newInstance, read once when onViewCreated builds the BookingState.
     */
    private ValraliaShow show;
    private ValraliaDuSoleils duSoleils;
    /**
     * Returns the state of the given fragment if it is a ValraliaBookingMasterFragment. Otherwise it
     * walks up the parent chain to the nearest one, and returns null if there is none. The
     * argument must not be null.
     */
    public static BookingState findBookingState(Fragment fragment) {

        // A master passed in directly is answered at once; otherwise each pass moves up one parent
        // before testing, stopping at the first master or at the top.
        if (!(fragment instanceof ValraliaBookingMasterFragment)) {
            do {
                fragment = fragment.getParentFragment();
                if (fragment == null) return null;
            } while (!(fragment instanceof ValraliaBookingMasterFragment));
        }

        return ((ValraliaBookingMasterFragment)fragment).bookingState;
    }

    /**
     * Runs from the positive button of the cancel dialog; the dialog and button index are not
     * used, and the flow restarts from the card screen.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        pushRootFragment(ValraliaSoleilCardFragment.newInstance());
    }

    /**
     * With no show, onViewCreated opens the card screen instead of the show screen.
     */
    public static ValraliaBookingMasterFragment newInstance() {
        return newInstance(null, null);
    }

    /**
     * Values are kept in plain fields rather than an arguments Bundle and are consumed by
     * onViewCreated.
     */
    public static ValraliaBookingMasterFragment newInstance(ValraliaShow selectedShow, ValraliaDuSoleils duSoleils) {
        ValraliaBookingMasterFragment ret = new ValraliaBookingMasterFragment();
        ret.show = selectedShow;
        ret.duSoleils = duSoleils;
        return ret;
    }

    @Override
    public void onCancel() {
        // Only the positive button leads to onCancelConfirmed; the negative button gets no
        // listener, so it does nothing beyond dismissing.
        DialogHelper.createBuilder(getActivity())
                .setMessage(R.string.valralia_cancel_purchase)
                .setPositiveListener((dialog, which) -> onCancelConfirmed(dialog,which))
                .setNegativeListener(null)
                .show();

    }

    @Override
    public Section getSection() {
        return Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.VALRALIA;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The state and first child screen are set up only when isStopped() reports true;
        // otherwise this method leaves the existing bookingState untouched.
        if (isStopped()) {
            bookingState = new BookingState();
            if (show == null) {
                pushRootFragment(ValraliaSoleilCardFragment.newInstance());
            } else {
                // The show goes both to the reservations' selected show and to the BookingState's
                // own show field; later reloads in onResult refresh only the former.
                bookingState.selectShow(show);
                bookingState.setShow(show);
                bookingState.setDuSoleils(duSoleils);
                pushRootFragment(ValraliaShowFragment.newInstance());

            }
        }
    }

    /**
     * Returns the BookingState itself, so the callback is null before onViewCreated has created
     * it.
     */
    @Override
    public HostCallback getResultCallback() {
        return bookingState;
    }

    @Override
    public void onClose() {
        hideKeyboard();
        requireActivity().onBackPressed();
    }

    @Override
    public void onCloseAll() {
        pushRootFragment(ValraliaSoleilCardFragment.newInstance());
    }

    /**
     * Inner, non-static class, so onResult can use the enclosing fragment as request owner and
     * presenter source. It keeps two show references: the one inside reservations, read by
     * getSelectedShow, and the plain show field, read by getShow.
     */
    public final class BookingState extends AddPassengerMasterFragment.AddPassengerSession implements HostCallback {

        private ValraliaDuSoleils duSoleils;

        private PassengerInfoSearch passengerInfo;

        /**
         * Final and created once; reset clears its cart instead of replacing it, so references
         * handed out by getReservations stay in use.
         */
        private final ValraliaReservations reservations = new ValraliaReservations();

        /**
         * Confirmed passengers, kept apart from travelMates4, which collects selected ones.
         */
        private List<PassengerWrapper> passengers = new ArrayList<>();

        private TravelMates travelMates4 = new TravelMates();

        private ValraliaShow show;

        public ValraliaDuSoleils getDuSoleils() {
            return duSoleils;
        }

        public Date getBookingDate() {
            return reservations.getDate();
        }

        public ValraliaReservations getReservations() {
            return reservations;
        }

        public ValraliaShow getSelectedShow() {
            return reservations.getSelectedShow();
        }

        public List<PassengerWrapper> getPassengers() {
            return passengers;
        }

        public ValraliaShow getShow() {
            return show;
        }

        /**
         * The passenger list and travel mates are replaced by new objects rather than cleared, so
         * lists obtained earlier keep their contents; duSoleils is not touched here.
         */
        public void reset() {
            reservations.resetCart();
            passengers = new ArrayList<>();
            passengerInfo = null;
            travelMates4 = new TravelMates();
            setShow(null);
        }

        /**
         * Reloads the ValraliaDuSoleils data and answers whether it is bookable. A request error
         * answers false.
         */
        @Override
        public void onResult(final Response.Listener<Boolean> callback) {
            new SpinnerRequestListener<ValraliaDuSoleils>(ValraliaBookingMasterFragment.this) {

                @Override
                public void onResponse(ValraliaDuSoleils response) {
                    super.onResponse(response);
                    setDuSoleils(response);
                    if (getSelectedShow() != null) {
                        boolean found = false;
                        // The loop variable shadows the show field, so selectShow receives the
                        // freshly loaded show whose id matches the current selection: a selection
                        // with id A is swapped for the new A object from response.getChildren().
                        for (ValraliaShow show : response.getChildren()) {
                            if (show.getId().equals(getSelectedShow().getId())) {
                                selectShow(show);
                                found = true;
                                break;
                            }
                        }
                        // the selected show is no longer offered: no answer is given
                        if (!found) {
                            return;
                        }
                    }
                    // Reached when nothing was selected or the selection was matched; the answer
                    // is the reloaded data's isBookable flag.
                    callback.onResponse(response.isBookable());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A failed request still answers, with false.
                    callback.onResponse(false);
                }

                @Override
                protected boolean submit() {
                    // The configured strategy runs the request with this object as listener, so
                    // onResponse or onErrorResponse above receive the outcome.
                    MscApplication.getConfiguration().getStrategy().getValraliaDuSoleils(ValraliaBookingMasterFragment.this.getPresenter(), this);
                    return true;
                }

            }.start();
        }

        @Override
        public PassengerInfoSearch getSearchInfo() {
            return passengerInfo;
        }

        @Override
        public TravelMates getWrappers() {
            return travelMates4;
        }

        @Override
        public PricesWrapper getPrices() {
            return null;
        }

        @Override
        public Date getReservationDate() {
            return null;
        }

        @Override
        public void setSearchInfo(PassengerInfoSearch value) {
            // Every non-null search info is tagged VALRALIA before it is stored; null simply
            // clears the stored value.
            if (value != null) {
                value.setTag(TravelMates.TravelMatesTag.VALRALIA);
            }
            this.passengerInfo = value;

        }

        @Override
        public void onPassengerSelected(PassengerWrapper info) {
            // Selection and confirmation feed different collections, travelMates4 here and
            // passengers below; neither checks for duplicates.
            travelMates4.add(info);
        }

        @Override
        public void onPassengerConfirmed(PassengerWrapper info) {
            this.passengers.add(info);
        }

        public void setDuSoleils(ValraliaDuSoleils duSoleils) {
            this.duSoleils = duSoleils;
        }

        public void setWrappers(TravelMates travelMates4) {
            this.travelMates4 = travelMates4;
        }

        /**
         * Only sets the reservations' selected show; the separate show field changes through
         * setShow.
         */
        void selectShow(ValraliaShow show) {
            this.reservations.setSelectedShow(show);
        }

        public void setPassengers(List<PassengerWrapper> passengers) {
            this.passengers = passengers;
        }

        public void setShow(ValraliaShow show) {
            this.show = show;
        }

        void setShowOnly(boolean show) {
            this.reservations.setShowOnly(show);
        }

        public void setTime(TimeRecap action) {
            this.reservations.setTime(action);
        }
    }

}

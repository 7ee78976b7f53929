/*
 * Lets the user pick which travel mates attend the show held in the enclosing host's BookingState,
 * then hands that list to the date step. onViewCreated fills the booking-type reminder and
 * minimum-age line from the reserved show, then requests the theatre-tagged travel mates. The
 * response builds a selectable adapter, restores the earlier selection or the defaults, and
 * refreshes the next button. Each item click runs refreshNextButton again, which disables the
 * button on an empty selection or, through updateNextButton, sets its label and click handler.
 * getBookingState returns null without a TheatreHostFragment ancestor, and every use dereferences
 * it directly.
 */
package theatre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.SelectableTravelMatesAdapter;
import app.adapters.TravelMatesAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GuestSelectionFragment extends FormFragment implements ParamsProvider {

    /**
     * Assigned in onViewCreated; every button helper below uses it, so they may only run after the
     * view exists.
     */
    private Button nextButton;
    /**
     * Holds the list confirmed by the last Next click on this instance; when the view is rebuilt
     * it replaces the adapter's default selection.
     */
    private List<PassengerWrapper> selectedPassengers = new ArrayList<>();

    /**
     * Stays null until the travel mates response arrives, which is why refreshNextButton checks it
     * first.
     */
    private TravelMatesAdapter adapter;

    /**
     * Enables the button and picks its label: the change-reservation text as soon as one selected
     * wrapper reports changeTheatreReservation, otherwise Next. With three selected wrappers where
     * only the second reports true, the loop stops at the second and the label is the change text.
     */
    private void updateNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, true);

        List<PassengerWrapper> wrappers = adapter.getSelectedWrappers();
        boolean needChange = false;
        for (PassengerWrapper passengerWrapper : wrappers) {
            // The loop breaks on the first true, so the OR-assignment acts as a plain assignment
            // here.
            needChange |= passengerWrapper.changeTheatreReservation();
            if (needChange) {
                nextButton.setText(R.string.theatre_changereservation);
                break;
            }

        }
        if (!needChange) {
            nextButton.setText(R.string.next);
        }
        // The lambda captures this selection list, so the listener is set again on every refresh
        // to pass the latest selection.
        nextButton.setOnClickListener(v -> onNextClicked(wrappers, v));
    }

    public static GuestSelectionFragment newInstance() {
        return new GuestSelectionFragment();
    }

    @Override
    public void addParams(List<Object> paramsList) {
        // Adds the reserved show's id, so a show must already be set in the booking state.
        paramsList.add(getBookingState().getReservation().getShow().getId());
    }

    public TheatreHostFragment.BookingState getBookingState() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theatre_show_guest_selection, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.reserve), this);
        TheatreCartFragment.updateHeaderInParents(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.wc_recycle_guests);
        nextButton = view.findViewById(R.id.next_button);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        );

        // The button starts disabled and is only enabled once the travel mates have loaded and
        // something is selected.
        disableNextButton();

        String rememberText = null;

        // Booking types without a case leave rememberText null, which clears the reminder text.
        switch (getBookingState().getReservation().getShow().getBookingType()) {
            case NoReservationNeeded:
                rememberText = getString(R.string.theater_multi_location_noreservationneeded);
                break;
            case OncePerWeek:
                rememberText = getString(R.string.theater_multi_location_onceperweek);
                break;
            case OncePerCruise:
                rememberText = getString(R.string.theater_multi_location_oncepercruise);
                break;
            case FreeReservation:
                rememberText = getString(R.string.theater_multi_location_freereservation);
                break;
        }

        ((TextView) view.findViewById(R.id.remember)).setText(rememberText);

        TextView ageTextView = view.findViewById(R.id.age_text);

        // The {min_age} placeholder in the string resource is replaced by the number, so a minimum
        // age of 12 puts "12" in its place; with zero or less the line is hidden.
        if (getBookingState().getReservation().getShow().getMinAge() > 0) {
            ageTextView.setVisibility(View.VISIBLE);
            ageTextView.setText(getString(R.string.theater_min_age).replace("{min_age}",
                    String.valueOf(getBookingState().getReservation().getShow().getMinAge())));
        } else {
            ageTextView.setVisibility(View.GONE);
        }

        // submit asks for the travel mates tagged THEATRE for the reserved show; onResponse then
        // builds the adapter over that response.
        new SpinnerRequestListener<TravelMates>(this) {
            @Override
            public void onResponse(final TravelMates response) {
                super.onResponse(response);
                adapter = new SelectableTravelMatesAdapter(response, false, false) {
                    @Override
                    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                        // 1) If item is not already selected and has a theatre message it shows a dialog with a warning
                        // 2) Only selectable passengers change their selection
                        // 3) Recalculate and redraw next button with relative state
                        PassengerWrapper passengerWrapper = response.get(position);
                        // The warning appears only when selecting, not when deselecting. It also
                        // appears for a passenger who cannot be selected, whose selection then
                        // stays unchanged.
                        if (!super.isSelected(position) && passengerWrapper.showTheatreMessage()) {
                            DialogHelper.createBuilder(getContext())
                                    .setMessageText(passengerWrapper.getTheatreMessage())
                                    .setPositiveListener(null)
                                    .show();
                        }
                        if (passengerWrapper.isSelectable()) {
                            super.onItemClick(holder, v, position);
                        }
                        refreshNextButton();
                    }
                };
                // An empty stored list means no Next click yet, so the adapter's own default
                // selection applies.
                if (ListUtils.isEmpty(selectedPassengers)) {
                    adapter.selectDefault();
                } else {
                    adapter.setSelection(selectedPassengers);
                }
                recyclerView.setAdapter(adapter);
                refreshNextButton();
            }

            @Override
            protected boolean submit() {
                getPresenter().getOnboardRequests().getTravelMatesByTag(this, getBookingState().getReservation().getShow(), null, com.accenture.msc.model.passenger.TravelMates.TravelMatesTag.THEATRE, null, null);
                return true;
            }
        }.start();
    }

    /**
     * Both a missing adapter and an empty selection leave the button disabled.
     */
    private void refreshNextButton() {
        if (adapter != null && !adapter.getSelectedPassengers().isEmpty()) {
            updateNextButton();
        } else {
            disableNextButton();
        }
    }

    private void disableNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, false);
    }

    /**
     * Stores the list for a later view rebuild and writes it into the reservation before moving to
     * the date step.
     */
    private void onNextClicked(List<PassengerWrapper> passengers, View v) {
        this.selectedPassengers = passengers;
        getBookingState().getReservation().setPassengerList(passengers);

        FragmentUtils.navigateWithResultSimple(GuestSelectionFragment.this, TheatreShowDateFragment.newInstance());
    }
}

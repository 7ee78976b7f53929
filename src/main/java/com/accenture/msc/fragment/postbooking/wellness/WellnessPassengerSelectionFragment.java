/*
 * Shared base for the wellness passenger-picking screen. It reads the treatment and the IDs of
 * passengers already booked from the booking state, fills the header texts, then asks the
 * passenger service for travel mates behind a spinner. When that response arrives while the
 * fragment is still attached, the subclass receives the list through onPassengersLoaded, and only
 * then does the next button get the subclass's click listener. Subclasses decide how passengers
 * are counted, what a toggle does and what confirming does. This class supplies the adapter, price
 * recap, child-age alert, next-button enabling and navigation to date selection. The helpers here
 * all expect treatment, bookedPassengerIds and recycler to have been assigned in onViewCreated.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.content.DialogInterface;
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

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.adapters.TravelMatesAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class WellnessPassengerSelectionFragment extends NavigationFormFragment implements ParamsProvider {

    /**
     * Set from the booking state in onViewCreated and read by the price recap and the child-age
     * alert, so neither may run earlier.
     */
    protected WellnessTreatment treatment;
    protected RecyclerView recycler;
    /**
     * IDs of passengers already booked for this treatment, taken from the booking state's selected
     * options. The loops here iterate it directly, so it must be non-null before a passenger is
     * toggled or confirmed.
     */
    protected String[] bookedPassengerIds;

    /**
     * A field initializer, so the account is read once when the fragment instance is created, not
     * on each view creation.
     */
    protected LoggedAccount account = MscApplication.getLoggedAccount();

    protected TextView totalPriceText;
    /**
     * Changed only through showNextButton and hideNextButton; it gets its click listener only
     * after the travel mates have loaded.
     */
    private Button nextButton;

    /**
     * Looks the state up through WellnessBookingFragment on every call instead of caching it, so
     * each read sees the current treatment and options.
     */
    protected WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    /**
     * Called after every toggle, whether the passenger ended up selected or not.
     */
    protected abstract void onPassengerSelected(PassengerWrapper model);
    /**
     * May receive null, because onViewCreated calls updatePriceRecap(null) before any passenger is
     * loaded.
     */
    protected abstract int getPassengerCount(List<Passenger> selected);
    protected abstract View.OnClickListener createNextClickListener();
    protected abstract void onPassengersLoaded(TravelMates travelMates);

    //closing the alert action
    private void onChildAlertConfirmed(DialogInterface dialog, int which) {
        // Confirming the child-age warning still continues to date selection, so the warning
        // informs but never blocks the booking.
        navigateToDateSelection();
    }

    //notify the user that he has already booked that passenger
    private void showAlreadyBookedAlert(final Passenger selected) {
        // Only a warning: a dialog appears for each entry equal to the passenger's ID, and the
        // selection itself is left as it is.
        for (String id : bookedPassengerIds) {
            if (selected.getPassengerId().equals(id)){
                DialogHelper.createBuilder(getContext())
                        .setIcon(R.string.passenger_already_booked)
                        .setOkButton(null)
                        .showDialog();
            }
        }
    }

    @Override
    public void addParams(List<Object> params) {
        // Reads the ID from the booking state rather than the treatment field, which is only set
        // in onViewCreated.
        params.add(getViewModel().getTreatment().getId());
    }

    protected void showNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, true);
    }

    protected void hideNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, false);
    }


    //this alert is used to notify the user that he is about to book the service for an age range
    // that he is not supposed to
    protected DialogHelper.DialogBuilder buildChildAgeAlert(List<PassengerWrapper> passengers) {

        // A single non-adult among the given wrappers is enough to raise the warning; the loop
        // stops at the first one.
        boolean childFound = false;
        for (PassengerWrapper wrapper : passengers) {
            if (!wrapper.isAdult()) {
                childFound = true;
                break;
            }
        }

        // Read before the check, so treatment must already be set even when no child is found. Its
        // min and max ages fill the {minAge} and {maxAge} placeholders.
        final AgeRange childAgeRange = treatment.getChild();

        if (childFound) {
            return DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.alert_attention_title)
                    .setMessage(getString(R.string.wellness_child_txt)
                            .replace("{minAge}", String.valueOf(childAgeRange.getMinAge()))
                            .replace("{maxAge}", String.valueOf(childAgeRange.getMaxAge())))
                    .setNeutralButton(
                            getString(R.string.msgbox_understand_button),
                            this::onChildAlertConfirmed);
        }

        // Null means there is nothing to warn about, so callers must check for it and navigate on
        // directly.
        return null;
    }

    //list of the selected passengers
    protected List<Passenger> getSelectedPassengers() {
        // Before the travel mates load there is no adapter, so an empty list is returned instead
        // of null. Once set, the adapter is assumed to be a TravelMatesAdapter.
        if (recycler.getAdapter()!=null){

            return ((TravelMatesAdapter)recycler.getAdapter()).getSelectedPassengers();
        }
        return new ArrayList<>();
    }

    //go to the next fragment
    protected void navigateToDateSelection() {
        navigateToDestination(R.id.action_wellnessSinglePassengerSelectionFragment_to_wellnessDateSelectionFragment);
    }

    protected void setupPassengerAdapter(TravelMates travelMates) {

        // Every passenger can be selected, and the list starts with the user's own passenger
        // selected. When isSelected holds for the toggled position, the already-booked check runs
        // before the subclass hook.
        recycler.setAdapter(new TravelMatesAdapter(travelMates) {

            @Override
            public void onPassengerToggled(PassengerWrapper model, int position) {
                super.onPassengerToggled(model, position);
                if (isSelected(position))
                    showAlreadyBookedAlert(model.getPassenger());
                WellnessPassengerSelectionFragment.this.onPassengerSelected(model);
            }

            @Override
            public boolean canSelect(PassengerWrapper model, int position) {
                return true;
            }
        }.selectSelf());
    }

    //header table
    protected void updatePriceRecap(@Nullable List<Passenger> selected) {
        // Example: with two passengers selected, the second column gets the guests label for 2 and
        // the value 2. With null, the count is whatever the subclass returns for null.
        int selectedCount = getPassengerCount(selected);

        // The first column shows the treatment's unit price, not a total; the total goes into
        // totalPriceText, which the subclass fills.
        DetailColumns.ofId(getView(), R.id.total_recap)
                .column1Text(getString(R.string.price).toUpperCase())
                .setValue(treatment.getPrice().format())
                .column2Text(getString(TextViewUtils.getGuestsLabel(selectedCount)).toUpperCase())
                .setValue(String.valueOf(selectedCount));
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_reservation_1_9, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(
            true,
            BaseMasterFragment.HeaderButton.CANCEL,
            null,
            getString(R.string.wellness_confirm_purchase),
            this);
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These two reads must come before updatePriceRecap and before any toggle, since both
        // depend on them.
        treatment = getViewModel().getTreatment();
        bookedPassengerIds = getViewModel().getSelectedOptions();
        // Fills the header before the passengers load, so the guest column starts at the count the
        // subclass gives for null.
        updatePriceRecap(null);

        totalPriceText = view.findViewById(R.id.wellness_total_price);


        nextButton = view.findViewById(R.id.button_wellness_1_9_next);
        recycler = view.findViewById(R.id.wc_recycle_guests);

        //treatment name
        ((TextView)view.findViewById(R.id.wellness_selected_treatment))
                .setText(treatment.getTreatmentName());

        final TextView serviceChargeTxt = view.findViewById(R.id.service_charge);
        serviceChargeTxt.setText(getString(R.string.service_charge_added_to_total_price).replace(
                "{serviceCharge}",
                treatment.getServiceChargePercentage()));

        // Greeting and cabin text are filled only when the account has an identity; otherwise the
        // layout's own text stays.
        if (account.identity != null) {
            ((TextView)view.findViewById(R.id.wellness_hi_passenger))
                    .setText(getString(R.string.velbelia_hi)
                            .replace("{firstname}", account.identity.getFirstNameOrOtherName()));

            ((TextView)view.findViewById(R.id.wellness_added_to_cabin_xx))
                    .setText(TextViewUtils.getCabinString(
                            R.string.wellness_cost_charged_to_cabin_xx,
                            account.identity.getCabinNumber()));
        }

        recycler.setVisibility(View.VISIBLE);
        // Guests are laid out in a single horizontal row.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        new SpinnerRequestListener<TravelMates>(this) {
            @Override
            public void onResponse(TravelMates travelMates) {
                super.onResponse(travelMates);

                // The response can arrive after the user has left the screen; this check keeps the
                // subclass and the button from being touched on a detached fragment.
                if (WellnessPassengerSelectionFragment.this.isAdded()) {
                    WellnessPassengerSelectionFragment.this.onPassengersLoaded(travelMates);
                    // The listener is set only here, so confirming cannot run before the recycler
                    // has its adapter.
                    nextButton.setOnClickListener(createNextClickListener());
                }
            }

            @Override
            protected boolean submit() {
                // This listener is passed as the callback, so onResponse above receives the loaded
                // travel mates.
                getPresenter().getPassengerService().getTravelMatesOther(this);
                return true;
            }
        }.start();
    }
}

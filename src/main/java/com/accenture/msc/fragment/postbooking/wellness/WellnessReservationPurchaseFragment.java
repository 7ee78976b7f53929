/*
 * Shows a read-only recap of the prepared wellness reservation, reading everything from the shared
 * booking state. It displays the treatment name, the guest list without prices, the service-charge
 * note, the reservation total and a vertical list of price lines. The terms-and-conditions text is
 * converted to an HTML string once, when the view is created, and packed into the navigation
 * action. The next button therefore carries that snapshot to the terms screen, and a debounced
 * listener filters repeated taps.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.DebouncedClickListener;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

import recap.ReservationGuestsAdapter;

/**
 * Fragment showing the purchase recap of a wellness reservation.
 */

public class WellnessReservationPurchaseFragment extends NavigationFormFragment{

    /**
     * The clicked view is ignored; the action was already built in onViewCreated.
     */
    private void onNextClicked(WellnessReservationPurchaseDirections.ActionToTermsAndConditions action, View view) {
        navigateWithDirections(action);
    }

    /**
     * Looks the booking state up on each call; every value shown on this screen comes from it.
     */
    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_reservation_purchase, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.setListFlag(false, this);

        FragmentHelper.configureToolbar(
                true,
                BaseMasterFragment.HeaderButton.CANCEL,
                null,
                getString(R.string.wellness_confirm_purchase),
                this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView wellnessSelectedPurchase = view.findViewById(R.id.wellness_selected_purchase);
        wellnessSelectedPurchase.setText(getString(R.string.wellness_going_to_buy));

        final TextView wellnessPurchaseName = view.findViewById(R.id.wellness_selected_treatment);
        wellnessPurchaseName.setText(getViewModel().getTreatment().getTreatmentName());

        RecyclerView bookingRecycler = view.findViewById(R.id.wc_recycle_guests);

        final TextView wellnessPriceRecap = view.findViewById(R.id.wellness_added_to_cabin_xx);
        // Reads the cabin straight from the logged account's identity, so this screen expects an
        // identity to be present, unlike the selection screen, which checks it for null first.
        wellnessPriceRecap.setText(getString(R.string.wellness_cost_charged_to_cabin_xx)
                .replace(
                        "{cabin}",
                        MscApplication.getLoggedAccount().identity.getCabinNumber()));

        bookingRecycler.setVisibility(View.VISIBLE);
        bookingRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The guest adapter is built from the reservation's list of passenger reservations, then
        // refreshed, then switched to hide prices and to read-only mode.
        bookingRecycler.setAdapter(ReservationGuestsAdapter.fromReservations(getViewModel().getReservation().getReservationList()));

        ((ReservationGuestsAdapter)bookingRecycler.getAdapter()).refresh();

        ((ReservationGuestsAdapter)bookingRecycler.getAdapter()).setShowPrices(false)
                                                                 .setReadOnly(true);


        final TextView serviceChargeTxt = view.findViewById(R.id.service_charge);
        serviceChargeTxt.setText(getString(R.string.service_charge_added_to_total_price).replace(
                "{serviceCharge}",
                getViewModel().getTreatment().getServiceChargePercentage()));

        final TextView totalPriceTxt = view.findViewById(R.id.wellness_total_price);
        // The total comes from the reservation itself, not from unit price times guest count as on
        // the selection screen.
        totalPriceTxt.setText(getString(R.string.total_price_with_service_charge).replace(
                "{price}",
                getViewModel().getReservation().getTotalPrice().format()));


        final RecyclerView priceRecapRecycler = view.findViewById(R.id.recapPriceRecycler);
        priceRecapRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        priceRecapRecycler.setAdapter(new PricesRecapAdapter(getViewModel().getReservation().getPricesRecap()));


        // Html.toHtml turns the treatment's styled terms into an HTML string that can travel as a
        // navigation argument; the terms screen converts it back with Html.fromHtml.
        WellnessReservationPurchaseDirections.ActionToTermsAndConditions action =
                WellnessReservationPurchaseDirections
                        .toTermsAndConditions(
                                Html.toHtml(getViewModel().getReservation().getTreatment().getTermsAndCondition()));

        final View getNextBtn = view.findViewById(R.id.button_wellness_1_9_next);
        // The debounced wrapper keeps quick repeated taps from navigating more than once.
        getNextBtn.setOnClickListener(new DebouncedClickListener(v -> onNextClicked(action, v)));
    }
}

/*
 * Purchase recap shown before the booking terms, built from the reservations passed to
 * newInstance. The time recap, total price and service charge are always bound. The per-passenger
 * list is filled only when the reservations are not show-only. Modify goes back to guest
 * selection. Confirm opens ValraliaBookingFragment with the terms from the booking state and
 * navigates for a result. The list adapter and recap binding sit in protected methods, so a
 * subclass can replace either one.
 */
package app.valralia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.valralia.carousel.PassengerCarouselAdapter;
import app.features.ValraliaReservationViews;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

public class ValraliaDinnerConfirmFragment extends FormFragment {

    private ValraliaBookingMasterFragment.BookingState getValraliaController() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    /**
     * Set only by newInstance, and it must be non-null before onViewCreated, which reads it
     * directly.
     */
    protected ValraliaReservations reservations;

    private void onModifyClicked(View view) {
        // Modify replaces this screen with a fresh guest selection fragment.
        FragmentUtils.navigateAnimated(ValraliaDinnerConfirmFragment.this, ValraliaGuestSelectionFragment.newInstance());
    }

    private void onConfirmDinnerClicked(View view) {
        // Unlike modify, confirm navigates for a result, and the terms text comes from the booking
        // state's getDuSoleils.
        FragmentUtils.navigateWithResultSimple(ValraliaDinnerConfirmFragment.this, ValraliaBookingFragment.newInstance(getValraliaController().getDuSoleils().getTerms()));
    }

    public static ValraliaDinnerConfirmFragment newInstance(ValraliaReservations reservations) {
        ValraliaDinnerConfirmFragment fragment = new ValraliaDinnerConfirmFragment();
        fragment.reservations = reservations;
        return fragment;
    }

    protected RecyclerView.Adapter createRecapAdapter() {
        return new PassengerCarouselAdapter(reservations);
    }

    protected void bindRecap(View view) {
        TextView totalPrice = view.findViewById(R.id.valralia_total_price);
        ValraliaReservationViews.bindReservations(view, R.id.time_recap, R.id.time_recap2, reservations);
        ValraliaReservationViews.showTotalPrice(totalPrice, reservations);

        ((TextView) view.findViewById(R.id.service_charge)).setText(getString(R.string.service_charge_added_to_total_price).replace("{serviceCharge}", reservations.getSelectedShow().getServiceChargePercentage()));

        view.findViewById(R.id.modify_button).setOnClickListener(this::onModifyClicked);

        view.findViewById(R.id.button_dinner_confirmation).setOnClickListener(this::onConfirmDinnerClicked);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_show_dinner_purchase_confirm, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar shows a cancel header button and the purchase title, reapplied on each
        // resume.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.purchase), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The divider view is forced visible regardless of its layout default.
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);

        // For show-only reservations the carousel gets no layout manager or adapter, so it is left
        // empty.
        if (!reservations.isShowOnly()) {
            RecyclerView carousel = view.findViewById(R.id.valralia_menu_price_recap);
            carousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            carousel.setAdapter(createRecapAdapter());
        }

        // The recap fields and both buttons are bound in either case.
        bindRecap(view);
    }
}

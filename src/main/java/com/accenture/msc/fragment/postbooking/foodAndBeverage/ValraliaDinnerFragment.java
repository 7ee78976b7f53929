/*
 * Confirms Valralia dinner reservations inside the food and beverage flow. It shows a summary with
 * no price or modify button, and its confirm button either just refreshes the restaurant name or
 * books the menu first. The shared booking state comes from the master fragment through
 * findMasterState.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.MenuReservation;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.valralia.ValraliaDinnerConfirmFragment;
import app.valralia.carousel.PassengerCarouselAdapter;
import app.features.ValraliaReservationViews;
import app.navigation.FragmentHelper;

/**
 * Valralia dinner confirmation inside the food and beverage flow. Show-only reservations just
 * return. Others book the menu before returning.
 */
public class ValraliaDinnerFragment extends ValraliaDinnerConfirmFragment {
    private void onModifyClicked(View v) {
        // Works out the restaurant name again from the current recap before leaving, so the
        // previous screen shows the up-to-date name.
        getBookingState().updateRestaurantName();
        FragmentHelper.popParentFragment(this);
    }

    /**
     * Creates a new instance.
     *
     * @param reservations Valralia reservations.
     * @return The created instance.
     */
    public static ValraliaDinnerFragment newInstance(final ValraliaReservations reservations) {
        ValraliaDinnerFragment fragment = new ValraliaDinnerFragment();
        // Stored in the field the base confirmation fragment reads when binding its views.
        fragment.reservations = reservations;
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createRecapAdapter() {
        return new PassengerCarouselAdapter(reservations, true) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View itemView, int position) {
                super.onItemClick(holder, itemView, position);
                // Tapping any passenger card goes back one step, whatever its position.
                FragmentHelper.goBack(ValraliaDinnerFragment.this);
            }
        };
    }

    @Override
    protected void bindRecap(View rootView) {
        ValraliaReservationViews.bindShowSummary(rootView, R.id.time_recap, reservations);
        // Both views are hidden, so this screen shows no total and no modify option.
        rootView.findViewById(R.id.valralia_total_price).setVisibility(View.GONE);
        rootView.findViewById(R.id.modify_button).setVisibility(View.GONE);
        View.OnClickListener clickListener;
        // The cast gives the method reference its View.OnClickListener type. In the other branch
        // the request listener itself is assigned as the click listener.
        if (reservations.isShowOnly()) clickListener = (View.OnClickListener) this::onModifyClicked;
        else clickListener = new SpinnerRequestListener<ExtendBookingResponse>(this) {
            @Override
            public void onResponse(ExtendBookingResponse response) {
                super.onResponse(response);
                getBookingState().updateRestaurantName();
                // Only the first entry's reservation ID is kept; an empty response leaves the
                // dinner ID unchanged.
                if (!response.isEmpty())
                    reservations.setReservationIdDinner(response.get(0).getReservationId());
                FragmentHelper.popParentFragment(ValraliaDinnerFragment.this);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected boolean submit() {
                // The menu reservation is built from the whole reservations object held by this
                // screen.
                MenuReservation r = new MenuReservation(reservations);
                ValraliaDinnerFragment.this.getPresenter().getTenderInfo().bookValraliaMenu(r, this);
                return true;
            }
        };
        rootView.findViewById(R.id.button_dinner_confirmation).setOnClickListener(clickListener);
    }

    /**
     * Returns null when there is no FoodAndBeverageMasterFragment above this screen.
     */
    public FoodAndBeverageMasterFragment.MasterState getBookingState() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }
}

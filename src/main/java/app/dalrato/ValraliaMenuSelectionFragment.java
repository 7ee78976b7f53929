/*
 * Variant of the shared Valralia menu selection screen with its own layout. When prices are bound,
 * it hides the total price and the second time recap and fills the first time recap with a summary
 * of the reservations. It also wires the inherited buy button to open ValraliaDinnerFragment for
 * those same reservations.
 */
package app.dalrato;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.ValraliaDinnerFragment;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import app.features.ValraliaReservationViews;

public class ValraliaMenuSelectionFragment extends app.valralia.ValraliaMenuSelectionFragment {

    private void onBuyClicked(View view) {
        // Hands the same reservations object this screen was created with to the dinner screen.
        FragmentUtils.navigateWithResultSimple(this, ValraliaDinnerFragment.newInstance(reservations));
    }

    public static ValraliaMenuSelectionFragment newInstance(ValraliaReservations reservations) {
        ValraliaMenuSelectionFragment fragment = new ValraliaMenuSelectionFragment();
        // The reservations are stored in the inherited field for bindPrices and onBuyClicked to
        // read.
        fragment.reservations = reservations;

        return fragment;
    }

    @Override
    protected void bindPrices(View contentView) {
        contentView.findViewById(R.id.total_price).setVisibility(View.GONE);
        contentView.findViewById(R.id.time_recap2).setVisibility(View.GONE);
        ValraliaReservationViews.bindShowSummary(contentView, R.id.time_recap, reservations);
        // Replaces any listener the parent set, so buying goes to the dinner screen instead.
        buyButton.setOnClickListener(view -> onBuyClicked(view));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fb_valralia_menu_selection, container, false);

    }
}

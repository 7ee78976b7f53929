/*
 * Lets the user pick a menu for each guest of a dinner reservation, then buy. A horizontal guest
 * carousel picks which reservation the vertical menu list edits, and each menu tap rechecks
 * whether every guest has a menu, enabling buy only then. The recap and prices are bound from the
 * same ValraliaReservations, which buying passes on to ValraliaDinnerConfirmFragment. addParams
 * supplies the selected show's id as a required parameter.
 */
package app.valralia;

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

import app.valralia.carousel.ValraliaMenuAdapter;
import app.valralia.carousel.PassengerSelectAdapter;
import app.features.ValraliaReservationViews;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.valralia.ValraliaMenu;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import java.util.List;

public class ValraliaMenuSelectionFragment extends FormFragment implements ParamsProvider {

    protected ValraliaReservations reservations;

    /**
     * Guest whose menu is being edited; null until a guest is tapped, and then the menu list
     * starts on the first reservation.
     */
    private ValraliaReservations.Reservation selectedReservation;

    protected Button buyButton;

    public static ValraliaMenuSelectionFragment newInstance(ValraliaReservations reservations) {
        ValraliaMenuSelectionFragment ret = new ValraliaMenuSelectionFragment();
        ret.reservations = reservations;
        return ret;
    }

    @Override
    public void addParams(List<Object> requireParams) {
        // Requires reservations with a selected show; its id is the only parameter added.
        requireParams.add(reservations.getSelectedShow().getId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_menu_selection,container,false);
    }

    protected void bindPrices(View view) {
        // Both recap views are filled from the reservations before the totals.
        ValraliaReservationViews.bindReservations(view,R.id.time_recap,R.id.time_recap2, reservations);
        Prices prices = reservations.getSelectedShow().getPrices();
        // Total is the maximum price times the paying people count, e.g. a maximum of 40 and 2
        // paying people format 80; with no prices or no maximum it is empty.
        String total = prices != null && prices.getMax() != null ? prices.getMax().multiply(reservations.getPayingPeople(true)).format() : "";
        TextView tvTotal = view.findViewById(R.id.service_charge);
        // The {serviceCharge} placeholder takes the show's percentage string as given.
        tvTotal.setText(getString(R.string.service_charge_added_to_total_price).replace("{serviceCharge}", reservations.getSelectedShow().getServiceChargePercentage()));
        tvTotal = view.findViewById(R.id.total_price);
        // With an empty total the {price} placeholder is replaced by nothing.
        tvTotal.setText(getString(R.string.total_price_with_service_charge).replace("{price}",total));
        // Wired here, so bindPrices must run after buyButton is looked up in onViewCreated; before
        // that it is still null.
        buyButton.setOnClickListener(this::onBuyClicked);
    }

    private void onBuyClicked(View v) {

        // The confirm screen receives the reservations object carrying the menu choices made here.
        ValraliaDinnerConfirmFragment fg = ValraliaDinnerConfirmFragment.newInstance(reservations);
        FragmentUtils.navigateWithResultSimple(this,fg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ValraliaMenu> menuList = reservations.getSelectedShow().getMenuList();

        buyButton = view.findViewById(R.id.scd_button_buy);
        // Buy is enabled only when allGuestHaveMenu holds, and a disabled button is drawn at half
        // opacity; the same check reruns after every menu tap.
        buyButton.setEnabled(reservations.allGuestHaveMenu());
        buyButton.setAlpha(buyButton.isEnabled() ? 1f : 0.5f);

        RecyclerView rvGuests = view.findViewById(R.id.wc_recycle_guests);
        RecyclerView menuRecycler = view.findViewById(R.id.wc_recycle_menu);

        rvGuests.setVisibility(View.VISIBLE);
        rvGuests.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // On first creation selectedReservation is still null, and the carousel receives it as
        // such.
        rvGuests.setAdapter(new PassengerSelectAdapter(reservations,selectedReservation) {

            @Override
            protected void onItemClick(InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);
                // this.reservations is the adapter's own field, not the fragment's; the tapped
                // entry is remembered on the fragment so a rebuilt view starts on it.
                ValraliaReservations.Reservation wrapper = this.reservations.get(position);
                // The cast only runs on a tap, after onViewCreated has set the menu adapter below.
                ValraliaMenuSelectionFragment.this.selectedReservation = wrapper;
                ((ValraliaMenuAdapter)menuRecycler.getAdapter()).setSelectedReservation(wrapper);
            }

        });

        menuRecycler.setVisibility(View.VISIBLE);
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));

        // Starts on the first reservation when none is stored, so reservations must hold at least
        // one entry here.
        menuRecycler.setAdapter(new ValraliaMenuAdapter(menuList, selectedReservation==null? reservations.get(0) : selectedReservation) {
            @Override
            protected void onItemClick(InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);
                // After a menu tap the buy button is rechecked against all guests.
                buyButton.setEnabled(ValraliaMenuSelectionFragment.this.reservations.allGuestHaveMenu());
                buyButton.setAlpha(buyButton.isEnabled() ? 1f : 0.5f);
            }

            @Override
            protected void onMenuSelected(ValraliaMenu menu, ValraliaReservations.Reservation reservation) {
                // Opens the detail screen for the tapped menu; the reservation argument is not
                // used here.
                ValraliaMenuFragment mf = ValraliaMenuFragment.newInstance(menu);
                FragmentUtils.navigateWithResultSimple(ValraliaMenuSelectionFragment.this,mf);
            }
        });
        // Called last, once buyButton has been found and the lists are set.
        bindPrices(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a cancel header button and the purchase title each time the screen resumes.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL,null, getString(R.string.purchase), this);
        FragmentHelper.setListFlag(false,this);
    }

}

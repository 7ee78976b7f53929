/*
 * Guest-selection step for buying a drink product. On view creation it reads the drink from the
 * master reservation, fills the static labels and requests the travel mates. When they arrive, it
 * builds a cabin-based adapter for cabin products, or a per-passenger adapter otherwise,
 * preselects the logged cabin or passenger, restores any earlier selection and wires the buttons.
 * Selection changes go through refreshSelection, which recomputes the selected passengers, redraws
 * the price recap, drops drink reservations and dims the buttons when nobody is chosen. Both exits
 * store the selected passengers on the reservation: package drinks continue to the restaurant
 * recap, and others go to the terms screen.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.DrinkLight;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.adapters.TravelMatesAdapter;
import app.features.DrinkPriceCalculator;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.ui.adapter.CabinAdapter;
import app.ui.adapter.GuestAdapter;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.params.ParamsProvider;

import java.util.ArrayList;
import java.util.List;

public class FoodAndBeveragePurchaseFragment extends FormFragment implements ParamsProvider {

    private RecyclerView recyclerView;
    /**
     * Last known selection. setupGuestList restores it into a freshly built adapter, and
     * updateTotalPrice prices from it, so it must be refreshed before the price is redrawn.
     */
    private List<PassengerWrapper> passengers = new ArrayList<>();
    /**
     * Set in onViewCreated. getSelectedPassengers, onResume, addParams and clearReservations all
     * dereference it without a null check.
     */
    private Drink drink;

    private TextView chargesLabel;
    private TextView totalPriceText;
    private View purchaseButton;
    private View continueButton;

    /**
     * Read once, when the fragment object is constructed.
     */
    private final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();

    /**
     * The buttons are dimmed rather than hidden when the selection is empty; which one is visible
     * at all is decided in onViewCreated.
     */
    private void updateButtonsVisibility() {
        boolean enabled = !getSelectedPassengers().isEmpty();
        TextViewUtils.setEnabledAlpha(this.purchaseButton, enabled);
        TextViewUtils.setEnabledAlpha(this.continueButton, enabled);
    }

    /**
     * Returns early when the view is already gone. Otherwise it replaces the recycler's adapter,
     * so any selection made in the previous adapter survives only through the passengers field.
     */
    private void setupGuestList(TravelMates travelMates, Drink foodAndBeverage) {
        if (getView() == null) {
            return;
        }
        TextView textViewNameExperience = (TextView) getView().findViewById(R.id.food_beverage_experience_name);
        textViewNameExperience.setText(getString(R.string.you_selected_name).replace("{nameProduct}", foodAndBeverage.getName()));

        SelectionAdapter adapter;

        if (foodAndBeverage.isCabin()) {
            adapter = new CabinPurchaseAdapter(this, travelMates.getCabinList());

            Cabin loggedCabin = TravelMates.getLoggedCabin(travelMates.getCabinList());
            // The logged cabin is preselected only when it holds no drink yet and is bookable; a
            // null reason and a NONE reason both count as bookable.
            if (loggedCabin != null && loggedCabin.getDrinkLight() == null) {
                NoBookableReason noBookableReason = loggedCabin.getNoBookableReason();

                if (noBookableReason == null || noBookableReason.getReason().equals(NoBookableReason.NoBookableReasonEnum.NONE)) {
                    ((CabinPurchaseAdapter) adapter).selectCurrentCabin();
                }
            }

            // Applied after the automatic preselection, so a previously stored selection is added
            // on top of it.
            if (passengers != null && !passengers.isEmpty()) {
                ((CabinPurchaseAdapter) adapter).selectPassengers(passengers);
            }
        } else {

            adapter = new TravelMatesAdapter(travelMates, false, foodAndBeverage.isLoggedAccountObligatory()) {
                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {

                    DrinkLight drinkLight = this.passengers.get(position).getDrinkLight();
                    // The dialog appears only when an unselected passenger who already has a drink
                    // is tapped. Cancel explicitly deselects that row, and Continue performs the
                    // normal toggle and refresh. Every other tap toggles straight away.
                    if (drinkLight != null && !this.isSelected(position)) {

                        DialogHelper.createBuilder(FoodAndBeveragePurchaseFragment.this.getContext())
                                .setTitle(R.string.generic_dialog_title)
                                .setMessage(getString(drinkLight.isSamePackage() ? R.string.food_beverage_same_package_message : R.string.food_beverage_another_package_message)
                                        .replace("{packageName}", drinkLight.getName()))
                                .setCancelButton((dialog, which) -> this.onDeselectConfirmed(position, dialog, which))
                                .setContinueButton((dialog, which) -> this.onSelectConfirmed(holder, view, position, dialog, which))
                                .showDialog();

                    } else {
                        // refreshSelection runs after the toggle, so the price and buttons see the
                        // new selection.
                        super.onItemClick(holder, view, position);
                        refreshSelection();
                    }
                }
                @Override
                public boolean canSelect(PassengerWrapper passengerWrapper, int position) {
                    // For a passenger who isn't selectable, a dialog explains why and the
                    // selection is refused. With a MIN_AGE reason and a minimum age of 18,
                    // "{min_age}" becomes "18"; any other reason, or none, gets the generic text.
                    if (passengerWrapper.isSelectable()) {
                        return true;
                    } else {

                        NoBookableReason noBookableReason = passengerWrapper.getNoBookableReason();
                        String message = getString(R.string.packages_reservation_no_bookable_reason);
                        if (noBookableReason != null && noBookableReason.getReason().equals(NoBookableReason.NoBookableReasonEnum.MIN_AGE)) {
                            message = getString(R.string.packages_reservation_no_bookable_min_age);
                            message = message.replace("{min_age}", String.valueOf(passengerWrapper.getMinAge()));
                        }

                        DialogHelper.DialogBuilder dialogBuilder = DialogHelper.createBuilder(FoodAndBeveragePurchaseFragment.this.getContext())
                                .setTitle(R.string.generic_dialog_title)
                                .setMessage(message)
                                .setOkButton(null);
                        dialogBuilder.showDialog();

                        return false;
                    }
                }
                // Only clears the row; no refreshSelection follows, so the price and buttons keep
                // their current state.
                private void onDeselectConfirmed(int position, DialogInterface dialog, int which) {
                    setSelected(position, false);
                }

                private void onSelectConfirmed(InflatingAdapter.InflatingHolder holder, View view, int position, DialogInterface dialog, int which) {
                    // Inside this anonymous class, super refers to TravelMatesAdapter, so this
                    // toggles directly without re-entering the overridden onItemClick and its
                    // dialog.
                    super.onItemClick(holder, view, position);

                    refreshSelection();
                }
            };

            // The logged passenger is preselected if selectable and either without a drink or
            // required by the product, even when they already hold one.
            PassengerWrapper logged = TravelMates.getLoggedPassenger(travelMates.getChildren());
            if (logged != null) {
                if ((logged.getDrinkLight() == null || foodAndBeverage.isLoggedAccountObligatory()) &&
                        logged.isSelectable()) {
                    ((TravelMatesAdapter) adapter).selectSelf();
                }
            }
            if (passengers != null && !passengers.isEmpty()) {
                TravelMatesAdapter travelMatesAdapter = (TravelMatesAdapter) adapter;
                travelMatesAdapter.setSelection(passengers);
            }
        }

        recyclerView.setAdapter(adapter);

        TextView itAddForYou = (TextView) getView().findViewById(R.id.food_beverage_purchase_for_someone_else);
        TextView cabinQuestionBooking = (TextView) getView().findViewById(R.id.food_beverage_whom_do_you_want);
        TextView disclaimerAboutUnlimitedAndBookingPeriod = (TextView) getView().findViewById(R.id.unlimited_disclaimer_cabin);

        // The "for someone else" label is hidden in every case.
        itAddForYou.setVisibility(View.GONE);

        // Unlimited cabin products replace the "for whom" question with a disclaimer. The {days}
        // value from getNumberDayToValdatroDate is filled in only when a booking exists; otherwise
        // the view keeps its layout text.
        if (foodAndBeverage.isUnlimited() && foodAndBeverage.isCabin()) {
            cabinQuestionBooking.setVisibility(View.GONE);
            if (loggedAccount.getBooking() != null) {
                String disclaimer = getString(R.string.unlimited_disclaimer_buy_for_cabin).replace("{days}", String.valueOf(loggedAccount.getBooking().getNumberDayToValdatroDate()));
                disclaimerAboutUnlimitedAndBookingPeriod.setText(disclaimer);
            }
            disclaimerAboutUnlimitedAndBookingPeriod.setVisibility(View.VISIBLE);
        } else {
            cabinQuestionBooking.setVisibility(View.VISIBLE);
            disclaimerAboutUnlimitedAndBookingPeriod.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new empty list while no adapter is attached, for example while the travel mates
     * are still loading. The cast relies on drink.isCabin() matching the adapter type that
     * setupGuestList built.
     */
    private List<PassengerWrapper> getSelectedPassengers() {
        if (recyclerView.getAdapter() == null) {
            return new ArrayList<>();
        }
        if (drink.isCabin()) {
            return ((CabinSelectionAdapter) recyclerView.getAdapter()).getSelectedPassengers();
        } else {

            return ((TravelMatesAdapter) recyclerView.getAdapter()).getSelectedWrappers();
        }
    }

    public static FoodAndBeveragePurchaseFragment newInstance() {

        return new FoodAndBeveragePurchaseFragment();
    }

    /**
     * DrinkPriceCalculator fills the recap views from the drink and the passengers field and
     * returns the total text. That text is put into "{price}" of the service-charge label, and
     * both price views are then shown.
     */
    private void updateTotalPrice(Drink drink) {
        if (getView() == null) {
            return;
        }
        String totalPrice = DrinkPriceCalculator.fillDrinkRecap(getView(), drink, passengers);
        chargesLabel.setVisibility(View.VISIBLE);
        totalPriceText.setVisibility(View.VISIBLE);

        String priceLabel = MscApplication.getInstance().getString(R.string.total_price_with_service_charge);
        priceLabel = priceLabel.replace("{price}", totalPrice);

        totalPriceText.setText(priceLabel);


    }

    /**
     * Reservations are reset only when the drink has packages; otherwise nothing happens.
     */
    final void clearReservations() {
        if (drink.getPackages() != null) {
            drink.resetReservations();
        }
    }

    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_beverage_purchase, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title depends on whether the drink is a package, so drink must already be set here.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(drink.isPackage() ? R.string.purchase : R.string.purchase_confirmation), this);
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read first, because every label below depends on the drink.
        drink = getMasterHost().getReservation().getProduct();

        recyclerView = (RecyclerView) view.findViewById(R.id.wc_recycle_guests);
        purchaseButton = view.findViewById(R.id.button_purchase_confirmation);

        continueButton = view.findViewById(R.id.button_continue);
        chargesLabel = view.findViewById(R.id.food_beverage_total_price_charges_label);
        totalPriceText = view.findViewById(R.id.food_beverage_total_price);

        // Unlimited drinks use a different charge text; either text has "{serviceCharge}" replaced
        // by the drink's service charge.
        chargesLabel.setText(getString(drink.isUnlimited() ?
                        R.string.service_charge_food_and_beverage :
                        R.string.service_charge_added_to_total_price)
                .replace("{serviceCharge}", drink.getServiceCharge()));

        // The greeting is filled in only when an identity is present; otherwise the view keeps its
        // layout text.
        if (loggedAccount.identity != null) {
            TextView textViewHiPassenger = (TextView) view.findViewById(R.id.food_beverage_hi_passenger);
            String labelHiPassenger = getResources().getString(R.string.hi_passenger_name).replace("{name}", loggedAccount.identity.getFirstNameOrOtherName());
            textViewHiPassenger.setText(labelHiPassenger);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        final TextView addedCabin = (TextView) view.findViewById(R.id.food_beverage_added_to_cabin_xx);

        // Exactly one action button is visible: Continue for packages, Purchase otherwise.
        if (drink.isPackage()) {
            continueButton.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.GONE);
            purchaseButton.setVisibility(View.VISIBLE);
        }

        // The disclaimer and its separator line are shown or hidden together.
        if (drink.getChargeDisclaimer() == null) {
            addedCabin.setVisibility(View.GONE);
            view.findViewById(R.id.separ_line).setVisibility(View.GONE);
        } else {
            addedCabin.setVisibility(View.VISIBLE);
            view.findViewById(R.id.separ_line).setVisibility(View.VISIBLE);
            addedCabin.setText(drink.getChargeDisclaimer());
        }


        TextView textViewNameExperience = (TextView) view.findViewById(R.id.food_beverage_experience_name);
        textViewNameExperience.setText(getString(R.string.you_selected_name).replace("{nameProduct}", drink.getName()));

        // The child advice is shown only for drinks flagged with a virtual price.
        view.findViewById(R.id.child_advice).setVisibility(drink.isHasVirtualPrice() ? View.VISIBLE : View.GONE);

        // start() runs submit below, which requests the travel mates for this drink with this
        // listener as the callback.
        new SpinnerRequestListener<TravelMates>(this) {

            @Override
            public void onResponse(TravelMates response) {
                super.onResponse(response);
                // The response can arrive after the fragment has been detached; stopping here
                // avoids touching views and resources that no longer exist.
                if (!FoodAndBeveragePurchaseFragment.this.isAdded()) {
                    return;
                }
                setupGuestList(response, drink);
                // The order matters. setupGuestList first restores the old passengers value, and
                // only then is the value replaced by the adapter's real selection, which includes
                // any preselection.
                passengers = getSelectedPassengers();
                updateTotalPrice(drink);

                // Listeners are wired only after the data arrive, so taps on either button do
                // nothing before that.
                purchaseButton.setOnClickListener(this::onPurchaseClick);
                continueButton.setOnClickListener(this::onContinueClick);

                updateButtonsVisibility();

            }

            private void onContinueClick(View v) {

                // The selection is stored on the shared reservation before navigating, because the
                // next screen reads it from there.
                getMasterHost().getReservation().setPassengerList(getSelectedPassengers());
                FragmentUtils.navigateWithResultSimple(FoodAndBeveragePurchaseFragment.this, RestaurantRecapFragment.newInstance());
            }

            @Override
            protected boolean submit() {
                getPresenter().getMenuInfo().getTravelMatesFoodAndBeverage(this, drink);
                return true;
            }

            private void onPurchaseClick(View view1) {

                getMasterHost().getReservation().setPassengerList(getSelectedPassengers());
                FragmentUtils.navigateWithResultSimple(
                        FoodAndBeveragePurchaseFragment.this,
                        FoodAndBeverageInfoFragment.newInstance(drink.getTermsAndConditions()));
            }
        }.start();
    }


    /**
     * Non-static, so it can reach the fragment's getString, context and refreshSelection.
     */
    class CabinSelectionAdapter extends CabinAdapter {

        public CabinSelectionAdapter(List<Cabin> cabins) {
            super(cabins);
        }

        @Override
        public GuestAdapter createGuestAdapter(int cabinItemIndex) {
            // Each cabin row gets a nested guest adapter listing that cabin's passengers.
            return new CabinGuestItem(getCabins().get(cabinItemIndex), cabinItemIndex, this);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            // Tapping an already selected cabin always deselects it, with no checks or dialogs.
            if (isSelected(position)) {
                super.onItemClick(holder, view, position);
                refreshSelection();

                return;
            }

            Cabin cabin = getCabins().get(position);
            NoBookableReason noBookableReason = cabin.getNoBookableReason();
            // A blocked cabin shows the reason and is not selected. The MIN_AGE reason inserts the
            // cabin's minimum age; any other non-NONE reason uses the generic text.
            if (noBookableReason != null && !NoBookableReason.NoBookableReasonEnum.NONE.equals(noBookableReason.getReason())) {
                String message = getString(R.string.packages_reservation_no_bookable_reason);
                if (noBookableReason.getReason().equals(NoBookableReason.NoBookableReasonEnum.MIN_AGE)) {
                    message = getString(R.string.packages_reservation_no_bookable_min_age);
                    message = message.replace("{min_age}", String.valueOf(cabin.getMinAge()));
                }

                DialogHelper.DialogBuilder dialogBuilder = DialogHelper.createBuilder(FoodAndBeveragePurchaseFragment.this.getContext())
                        .setTitle(R.string.generic_dialog_title)
                        .setMessage(message)
                        .setOkButton(null);
                dialogBuilder.showDialog();
            } else {
                // The cabin is selected first. If it already has a drink and the toggle left it
                // selected, a dialog follows: Cancel deselects the cabin without refreshing, and
                // Continue keeps it and refreshes.
                super.onItemClick(holder, view, position);
                if (cabin.getDrinkLight() != null && isSelected(position)) {
                    DialogHelper.createBuilder(FoodAndBeveragePurchaseFragment.this.getContext())
                            .setTitle(R.string.generic_dialog_title)
                            .setMessage(getString(R.string.packages_reservation_cabin_already_booked))
                            .setCancelButton((dialog, which) -> this.onCabinBookingConfirmed(position, dialog, which))
                            .setContinueButton((dialog, which) -> this.onCabinDialogDismissed(dialog, which))
                            .showDialog();
                } else {
                    refreshSelection();
                }
            }
        }
        private void onCabinBookingConfirmed(int position, DialogInterface dialog, int which) {
            setSelected(position, false);
        }
        private void onCabinDialogDismissed(DialogInterface dialog, int which) {
            refreshSelection();
        }
    }

    private static class CabinGuestItem extends GuestAdapter {

        CabinGuestItem(Cabin cabin, int cabinIndex, CabinAdapter cabinAdapter) {
            // The guest rows come from the cabin's passenger children.
            super(cabin.getPassengers().getChildren(), cabinIndex, cabinAdapter);
        }
    }


    @Override
    public void addParams(List<Object> params) {
        params.add(drink.getId());
    }

    /**
     * passengers is updated first because updateTotalPrice prices from that field; reservations
     * are then dropped, since the guest set has changed.
     */
    public void refreshSelection() {
        passengers = getSelectedPassengers();
        updateTotalPrice(drink);
        clearReservations();

        updateButtonsVisibility();
    }
}

/*
 * Builds the receipt screen shown after a food-and-beverage purchase. It reads the product and
 * passengers from the shared master state and fills in the price, the purchase name, the service
 * charge text, the description and an optional disclaimer. For package products, a nested adapter
 * lists each package item with its booking status. The confirm button asks the event bus to fetch
 * the purchased items. The fragment itself supplies the request parameters through addParams, and
 * a PurchaseConfirmedListener moves on to the profile when the fetch succeeds.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.LoaderFragment;
import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;
import app.features.DrinkPriceCalculator;

import java.util.List;

public class FoodBeverageConfirmationFragment extends LoaderFragment implements ParamsProvider {

    /**
     * largeTextSize is applied on smartphones and smallTextSize on other devices.
     * setTextSize(float) reads both values as scaled pixels.
     */
    private static final Float largeTextSize = 15.0F;
    private static final Float smallTextSize = 22.0F;

    private void onHomeClicked(View view) {
        // Resets the whole food-and-beverage master flow, starting from this fragment.
        FoodAndBeverageMasterFragment.resetFromFragment(this);
    }

    private void onConfirmClicked(View view) {
        // The fragment is passed as the caller, and through the listener it is also the fragment
        // that navigation on success starts from.
        MscApplication.getEventBus().fetchFoodBeverage(this,
                new PurchaseConfirmedListener(this, this));
    }

    public static FoodBeverageConfirmationFragment newInstance(RequestResult result) {
        FoodBeverageConfirmationFragment fragment = new FoodBeverageConfirmationFragment();
        // Stores the result in the request field inherited from LoaderFragment. No argument bundle
        // is used.
        fragment.request = result;
        return fragment;
    }

    @Override
    public void addParams(List<Object> params) {
        // The only parameter added is the id of the current product in the shared reservation.
        params.add(getSharedState().getReservation().getProduct().getId());
    }

    public FoodAndBeverageMasterFragment.MasterState getSharedState() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_beverage_purchase_confirmed, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the close-all header button with the receipt title, and sets the list flag to false
        // and the back status to true for this screen.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, this.getString(R.string.wellness_title_purchase_reciept), this);
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.arrow)).setColorFilter(this.getResources().getColor(R.color.accent));
        TextView packageUsage = (TextView) view.findViewById(R.id.package_useage_info);
        TextView drinkPrice = (TextView) view.findViewById(R.id.food_beverage_total_price);
        TextView totalPriceText = (TextView) view.findViewById(R.id.food_beverage_total_price_charges_label);
        TextView name = (TextView) view.findViewById(R.id.food_beverage_experience_name);
        TextView chargedText = (TextView) view.findViewById(R.id.has_been_charged_account);
        LinearLayout viewOnBoardServices = (LinearLayout) view.findViewById(R.id.view_on_board_services);
        Button confirm = (Button) view.findViewById(R.id.button_purchase_confirmation);
        Drink product = getSharedState().getReservation().getProduct();

        // fillDrinkRecap fills the recap views under the fragment's view and returns the formatted
        // price. That price is then put in place of {price}; for example, a template of "{price}
        // incl. charge" with a price of "40" gives "40 incl. charge".
        String price = DrinkPriceCalculator.fillDrinkRecap(getView(), product,
                getSharedState().getReservation().getPassengerList());
        drinkPrice.setVisibility(View.VISIBLE);
        drinkPrice.setText(MscApplication.getInstance().getString(R.string.price_with_service_charge)
                .replace("{price}", price));

        name.setText(getString(R.string.you_bought_name).replace("{nameProduct}", product.getName()));
        totalPriceText.setVisibility(View.VISIBLE);
        // Unlimited products use a different service charge template. Both templates replace
        // {serviceCharge} with the product's charge.
        totalPriceText.setText(getString(product.isUnlimited() ? R.string.service_charge_food_and_beverage
                : R.string.service_charge_added_to_total_price).replace("{serviceCharge}", product.getServiceCharge()));
        packageUsage.setVisibility(View.VISIBLE);
        packageUsage.setText(product.getDescription());

        if (MscApplication.isSmartphone()) {
            chargedText.setTextSize(largeTextSize);
            viewOnBoardServices.setGravity(Gravity.RIGHT);
        } else {
            chargedText.setTextSize(smallTextSize);
            viewOnBoardServices.setGravity(Gravity.CENTER);
        }
        // The handler is attached first, but the link is hidden on the next line. It can only be
        // clicked once something makes it visible.
        viewOnBoardServices.setOnClickListener(view1 -> this.onHomeClicked(view1));
        viewOnBoardServices.setVisibility(View.GONE);
        confirm.setOnClickListener(view1 -> this.onConfirmClicked(view1));

        // Only a null disclaimer hides the message; an empty string still shows an empty message
        // view.
        if (product.getDisclaimer() == null) {
            view.findViewById(R.id.package_message).setVisibility(View.GONE);
        } else {
            TextView packageMessage = (TextView) view.findViewById(R.id.package_message);
            packageMessage.setVisibility(View.VISIBLE);
            packageMessage.setText(product.getDisclaimer());
        }

        // The package list is set up only for package products. For other products the recycler
        // keeps the visibility given in its layout.
        if (product.isPackage()) {
            RecyclerView packageRecycler = (RecyclerView) view.findViewById(R.id.package_recycler);
            packageRecycler.setVisibility(View.VISIBLE);
            packageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            packageRecycler.setAdapter(new PackageRecapAdapter(product.getPackages()));
        }
    }

    /**
     * Every row uses the same layout. getItemViewType returns that layout resource id as the view
     * type.
     */
    private static class PackageRecapAdapter extends InflatingAdapter {

        private final List<FandBRecapInterface> items;

        public PackageRecapAdapter(List<FandBRecapInterface> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_f_b_package_recap;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            FandBRecapInterface item = items.get(position);

            // Only the first row shows the top divider, so the list has a single line above it.
            holder.findView(R.id.upper_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            holder.findTextView(R.id.title_tv).setText(item.getName());

            TextView subtitle = holder.findTextView(R.id.sub_title_tv);
            // The all-booked check comes first. An item flagged all booked shows "book at venue"
            // in the accent colour even if it also has a date. An item with no date shows "not
            // booked" in line_dark, and any other item shows its date string.
            if (item.isRestaurantAllBooked()) {
                subtitle.setTextColor(MscApplication.getInstance()
                        .getResources().getColor(R.color.accent));
                subtitle.setText(R.string.food_and_beverage_book_at_venue);
            } else if (item.getDate() == null) {
                subtitle.setText(R.string.food_and_beverage_not_booked);
                subtitle.setTextColor(MscApplication.getInstance()
                        .getResources().getColor(R.color.line_dark));
            } else {
                subtitle.setText(item.getDateString());
                subtitle.setTextColor(MscApplication.getInstance()
                        .getResources().getColor(R.color.accent));
            }

            TextView subtitle2 = holder.findTextView(R.id.sub_title_tv2);
            String secondRowText = item.getSubTitle();
            // TextUtils.isEmpty treats null and "" alike, so the second row is hidden in both
            // cases.
            if (TextUtils.isEmpty(secondRowText)) {
                subtitle2.setVisibility(View.GONE);
            } else {
                subtitle2.setText(secondRowText);
                subtitle2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

/*
 * Shows the details of the drink chosen in the shared master state and starts booking it.
 * onViewCreated takes the drink name from master state for the toolbar and title. It then either
 * reuses the Drink held by this fragment or loads the full Drink through the strategy, and
 * bindDrink fills the carousel, description cards, price cards and Book button from it. Book
 * checks for the valdatro day and for an existing package booking before selectDrink makes the
 * drink the reservation product and moves on to the pin step the strategy picks. addParams reports
 * the id of the master-state drink.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.DrinkLight;
import com.accenture.msc.model.foodAndBeverage.DrinkPrice;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.adapters.MediaPagerAdapter;

import app.cruise.ui.ToolbarHelper;

import app.fragment.FormFragment;
import app.params.ParamsProvider;

import java.util.List;

public class FoodAndBeverageProductFragment extends FormFragment implements ParamsProvider {
    /**
     * Full drink details. They come from newInstanceWithDrink or from the load in onViewCreated,
     * and are dropped when master state reports a new selection so that stale details are loaded
     * again.
     */
    private Drink drink;


    public static FoodAndBeverageProductFragment newInstance() {
        return newInstanceWithDrink(null);
    }

    public static FoodAndBeverageProductFragment newInstanceWithDrink(Drink drink) {
        FoodAndBeverageProductFragment fragment = new FoodAndBeverageProductFragment();
        fragment.drink = drink;
        return fragment;
    }

    @Override
    public void addParams(List<Object> params) {
        // Reads the id from master state, not from the drink field, so an id is at hand even while
        // that field is still null.
        params.add(getMasterHost().getDrink().getId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_and_beverage_product, container, false);
    }

    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.setListFlag(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String name = getMasterHost().getDrink().getName();

        ToolbarHelper.setupToolbar(view,name);

        ((TextView) view.findViewById(R.id.product_name)).setText(name);

        // A new selection in master state makes a drink passed to newInstanceWithDrink stale, so
        // it is cleared to force the load below.
        if (getMasterHost().isNewSelection())
        {
            drink = null;
        }

        if (drink == null)
        {
            new SpinnerRequestListener<Drink>(this) {
                @Override
                public void onResponse(Drink response) {
                    super.onResponse(response);

                    // A null response leaves the screen unbound and the drink field unchanged.
                    if (response != null) {
                        drink = response;

                        bindDrink(response);
                    }
                }

                @Override
                protected boolean submit() {
                    // The request is keyed by the drink stored in master state, and the listener
                    // receives the full Drink.
                    MscApplication.getConfiguration().getStrategy().loadDrink(FoodAndBeverageProductFragment.this.getPresenter(), getMasterHost().getDrink(), this);
                    return true;
                }
            }.start();
        } else {
            bindDrink(drink);
        }
    }

    private void bindDrink(Drink drink) {
        // The load can finish after the view is gone; binding then would dereference a null view.
        if (getView() == null) {
            return;
        }

        // The child advice shows only for drinks flagged as having a virtual price.
        getView().findViewById(R.id.child_advice).setVisibility(drink.isHasVirtualPrice() ? View.VISIBLE : View.GONE);

        View buttonBook = getView().findViewById(R.id.button);
        TextView category = (TextView) getView().findViewById(R.id.product_category);

        ViewPager carousel = (ViewPager) getView().findViewById(R.id.carousel);
        carousel.setAdapter(MediaPagerAdapter.create(this, drink.getGraphicContext()));

        TextView description = (TextView) getView().findViewById(R.id.include_value);
        description.setText(drink.getDescription());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout descriptionContainer = (LinearLayout) getView().findViewById(R.id.description_container);
        // Description cards are inserted at index 0, 1, 2 and so on, in price order, so they come
        // before any views already in the container.
        int descriptionIndex = 0;
        for (DrinkPrice price : drink.getPrices()) {
            // Only prices with a description get a card. Its star text repeats "*" getStarNumber
            // times, so 2 gives "**", and the price card below appends the same count to that
            // price's amount.
            if (price.getDescription() != null) {
                View descriptionCard = inflater.inflate(R.layout.description_card_layout,descriptionContainer,false);
                descriptionContainer.addView(descriptionCard,descriptionIndex++);
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < price.getStarNumber(); ++i) {
                    builder.append("*");
                }
                ((TextView) descriptionCard.findViewById(R.id.star)).setText(builder.toString());

                ((TextView) descriptionCard.findViewById(R.id.description)).setText(price.getDescription());
            }
        }

        NoBookableReason.showNoBookableReason(drink.isBookable(), drink.getNoBookableReason(),drink.getMinAge(),drink.getMaxAge(), getContext());

        LinearLayout priceContainer = (LinearLayout) getView().findViewById(R.id.price_layout);

        // When the strategy hides prices, the whole price layout is hidden. Otherwise each
        // non-virtual price gets a card whose amount is the formatted price followed by its stars;
        // for example, "10.00" with one star shows "10.00*".
        if (MscApplication.getConfiguration().getStrategy().showPrices())
        {
            for (int i = 0; i < drink.getPrices().size(); ++i) {
                DrinkPrice price = drink.getPrices().get(i);

                if (!price.isVirtualPrice()) {
                    View priceCard = inflater.inflate(R.layout.price_card_layout,priceContainer,false);
                    priceContainer.addView(priceCard);

                    ((TextView) priceCard.findViewById(R.id.txt)).setText(price.getPriceTitle());

                    StringBuilder builder = new StringBuilder()
                            .append(price.getPrice().format());

                    for (int a = 0; a < price.getStarNumber(); ++a) {
                        builder.append("*");
                    }

                    ((TextView) priceCard.findViewById(R.id.price)).setText(builder.toString());
                }
            }
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        category.setVisibility(View.GONE);

        // Book appears only for a bookable drink when master state is not in show-only mode, and
        // its click captures this drink.
        if (drink.isBookable() && !getMasterHost().isShowOnly()) {
            buttonBook.setVisibility(View.VISIBLE);
            buttonBook.setOnClickListener((v) -> onBookClicked(drink, v));
        } else {
            buttonBook.setVisibility(View.GONE);
        }
    }

    private void onBookClicked(Drink drink, View v) {
        DialogHelper.DialogBuilder builder = null;

        // On valdatro day with a saved account, only a warning is shown and nothing is
        // selected.
        if (DateUtils.isSameDay(DateUtils.getCurrentDate(), MscApplication.getLoggedAccount().getBooking().getValdatroDate()) && MscApplication.getSavedMscAccount() != null) {
            builder = DialogHelper.createBuilder(getContext())
                    .setIcon(R.string.FB_WarningValdatro)
                    .setOkButton(null);
        } else {
            // Without a saved account the held drink is cleared, so when this view is created
            // again it loads the drink afresh.
            if (MscApplication.getSavedMscAccount() == null) {
                this.drink = null;
            }

            DrinkLight booking = drink.getBooking();

            // With no existing package booking, the drink is selected at once and no dialog is
            // shown.
            if (booking == null) {
                selectDrink(drink);
                return;
            }

            // An existing booking needs confirmation. The message depends on whether it is the
            // same package, and {packageName} is replaced with the booked package's name.
            builder = DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.generic_dialog_title)
                    .setMessage(getString(booking.isSamePackage() ?  R.string.food_beverage_same_package_message : R.string.food_beverage_another_package_message).replace("{packageName}", booking.getName()))
                    .setCancelButton(null)
                    .setContinueButton((dialog, which) -> onSwitchConfirmed(drink, dialog, which));
        }

        // Both branches that reach this line have set builder: the warning branch and the
        // existing-booking branch.
        builder.showDialog();
    }

    private void onSwitchConfirmed(Drink drink, DialogInterface dialog, int which) {
        // The dialog and button arguments are not used; confirming only performs the selection.
        selectDrink(drink);
    }

    private void selectDrink(Drink drink) {
        // The drink's reservations are reset before it becomes the product of the master-state
        // reservation.
        drink.resetReservations();

        getMasterHost().getReservation().setProduct(drink);

        // The strategy may return a different fragment in place of the pin step; the true flag is
        // passed through to it.
        FragmentUtils.navigateWithResultSimple(this, MscApplication.getConfiguration().getStrategy().getNextFragment(FoodAndBeveragePinFragment.newInstance(), true));
    }
}

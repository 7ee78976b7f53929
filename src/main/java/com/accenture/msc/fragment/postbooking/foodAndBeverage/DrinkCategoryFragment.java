/*
 * Shows the drinks of one food-and-beverage category as a vertical list, and opens the product
 * screen when a drink is tapped. If newInstance was given no category, initRecyclerView asks the
 * configured strategy to load the drink categories and uses the first one. Otherwise it shows the
 * given category at once. showCategory flattens the category with getAllElements and hides the
 * list when there is nothing to show. A tap stores the chosen drink in the shared master state and
 * turns master navigation off before navigating, so the product screen reads the drink from that
 * state rather than from an argument.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.msccruises.mscforme.R;

import app.fragment.BaseNavigationFragment;

import app.adapter.InflatingAdapter;
import app.ui.adapter.DrinkAdapter;
import app.navigation.FragmentHelper;

public class DrinkCategoryFragment extends BaseNavigationFragment {
    /**
     * Set by newInstance or by the first entry of a loaded Drinks response; null means the
     * categories must be fetched. It is a plain field that is never saved to a Bundle, so a
     * fragment the system recreates starts with null and loads again.
     */
    protected FandBCategory category;

    public static DrinkCategoryFragment newInstance(FandBCategory category) {
        DrinkCategoryFragment fragment = new DrinkCategoryFragment();
        fragment.category = category;

        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if (category == null) {
            // The anonymous listener's submit sends the loadDrinks request with itself as the
            // callback, and onResponse then picks the category.
            new SpinnerRequestListener<Drinks>(this) {
                @Override
                public void onResponse(Drinks response) {
                    super.onResponse(response);

                    // An empty response leaves category null, and showCategory then hides the
                    // list.
                    if (!response.isEmpty()) {
                        DrinkCategoryFragment.this.category = response.get(0);
                    }

                    // The response can arrive after the view is gone, and showCategory would then
                    // work on a view that no longer exists. The category is still stored above, so
                    // a later onResume can use its name as the title.
                    if (getView() == null) {
                        return;
                    }

                    showCategory(DrinkCategoryFragment.this.category);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadDrinks(DrinkCategoryFragment.this.getPresenter(), this);

                    return true;
                }
            }.start();
        } else {
            showCategory(category);
        }
    }

    /**
     * Looks up the master state shared by the food-and-beverage fragments; it carries the drink
     * selection to the product screen.
     */
    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    protected void showCategory(FandBCategory category) {
        if (category == null) {
            getRecyclerView().setVisibility(View.GONE);
        } else {
            // Reassigning the parameter swaps in the flattened category, so both the empty check
            // and the adapter see its drinks. The field keeps the original category.
            category = category.getAllElements();

            if (category.getDrinks().isEmpty()) {
                getRecyclerView().setVisibility(View.GONE);
            } else {
                getRecyclerView().setVisibility(View.VISIBLE);
                getRecyclerView().setAdapter(new DrinkCategoryAdapter(category));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Smartphones get fragment_recycler, and other devices get fragment_recycler_middle.
        return inflater.inflate(MscApplication.isSmartphone() ? R.layout.fragment_recycler : R.layout.fragment_recycler_middle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is the category name once one is known, else the generic drinks string. A
        // category loaded after resume only shows in the title at the next onResume.
        FragmentHelper.configureToolbar(false, null, null, category != null ? category.getName() : getString(R.string.food_beverage_drinks), this);

        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(false, this);
    }

    protected class DrinkCategoryAdapter extends DrinkAdapter {
        public DrinkCategoryAdapter(FandBCategory category) {
            super(category);
        }

        @Override
        protected boolean isCategoryTitleHidden() {
            return true;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The thumbnail is picked by the row position in the adapter category's drink list.
            getPresenter().getImageLoader().loadDrinkThumbnail(holder.findImageView(R.id.imageItem), getCategory().getDrinks().get(position));
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View child, int position) {
            super.onItemClick(holder, child, position);

            Drink drink = getCategory().getDrinks().get(position);

            // The drink goes into master state instead of a fragment argument:
            // FoodAndBeverageProductFragment.newInstance passes no drink and reads this one back
            // from master state.
            getMasterHost().setDrink(drink);
            getMasterHost().setNavigationEnabled(false);

            FragmentUtils.navigateWithResultSimple(DrinkCategoryFragment.this, FoodAndBeverageProductFragment.newInstance());
        }
    }
}

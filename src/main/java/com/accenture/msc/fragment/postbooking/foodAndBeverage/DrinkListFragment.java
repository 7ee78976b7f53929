/*
 * Shows a vertical list of drink categories. Without a category it first loads the drinks through
 * the configured strategy behind a spinner. If that result is empty it shows a no-data dialog and
 * goes back once the dialog is dismissed. With a category it lists that category's subcategories
 * at once, with no request. Tapping a row hands the chosen category to
 * FoodAndBeverageMasterFragment.openCategory, which opens either an item screen or another
 * DrinkListFragment, so the same screen serves every level of nesting.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseNavigationFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.ui.adapter.FandBCategoryAdapter;

import java.util.List;

public class DrinkListFragment extends BaseNavigationFragment {
    /**
     * Null means the top level, which is fetched from the server; otherwise the list comes
     * straight from this category's children. It is set only by newInstanceForCategory, as a plain
     * field rather than through the fragment arguments.
     */
    private FandBCategory category;

    public static DrinkListFragment newInstance() {
        return newInstanceForCategory(null);
    }

    public static DrinkListFragment newInstanceForCategory(FandBCategory category) {
        DrinkListFragment fragment = new DrinkListFragment();
        fragment.category = category;
        return fragment;
    }

    private void showCategories(List<FandBCategory> categories) {
        // The list may arrive after the fragment was detached or its view destroyed; in that case
        // nothing is bound.
        if (!isAdded() || getRecyclerView() == null) return;
        getRecyclerView().setAdapter(new FandBCategoryAdapter(categories) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View itemView, int position) {
                super.onItemClick(holder, itemView, position);
                // The anonymous adapter captures the same list it was built from, so a position
                // maps straight to the tapped category.
                FoodAndBeverageMasterFragment.openCategory(DrinkListFragment.this, categories.get(position));
            }
        });
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The null check picks between the server load and the category's own children;
        // newInstance passes null, so it always takes the server path.
        if (this.category == null)
            new SpinnerRequestListener<Drinks>(this) {
                private void navigateBack() {
                    FragmentHelper.goBack(DrinkListFragment.this);
                }

                private void onNoDataDismissed(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    // The navigation is posted 250 ms later on the view's queue instead of running
                    // inside the dismiss callback.
                    getView().postDelayed(this::navigateBack, 250);
                }

                @Override
                public void onResponse(Drinks response) {
                    super.onResponse(response);
                    // An empty response binds no adapter; the only way forward is the dialog,
                    // whose button leads back.
                    if (response.isEmpty())
                        DialogHelper.createBuilder(getContext())
                                .setMessage(R.string.search_no_data_found)
                                .setPositiveButton(this::onNoDataDismissed)
                                .show();
                    else showCategories(response.getChildren());
                }

                @Override
                protected boolean submit() {
                    MscApplication
                            .getConfiguration()
                            .getStrategy()
                            .loadDrinks(DrinkListFragment.this.getPresenter(), this);
                    // Returning true lets the spinner listener go on waiting for the response that
                    // loadDrinks delivers to this listener.
                    return true;
                }
            }.start();
        else showCategories(this.category.getCategories());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Smartphones get the full-width recycler layout and other devices a middle-column layout.
        return inflater.inflate(MscApplication.isSmartphone()
                ? R.layout.fragment_recycler
                : R.layout.fragment_recycler_middle, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list flag, back status and toolbar title are set again on each resume, because other
        // screens in the flow change them.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.configureToolbar(false, null, null,
                getString(R.string.food_beverage_drinks), this);
    }
}

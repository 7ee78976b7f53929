/*
 * Shows a summary of the wellness filter as three rows (category, location, duration), each
 * showing either "all" or the selected names joined with commas. The fragment works on its own
 * filter object: the first time it is loaded from the wellness manager, and after the fragment has
 * been stopped it is cloned from the filter already saved in the shared state. Tapping a row
 * stores a type number and the working filter in the shared state, then opens the selection
 * screen. Confirming saves a clone as the shared filter and opens the results screen.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavOptions;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

import java.util.ArrayList;
import java.util.List;

public class WellnessFilterFragment extends NavigationFormFragment {

    private View categoryButton;
    private View locationButton;
    private View durationButton;

    private TextView categoryText;
    private TextView locationText;
    private TextView durationText;

    /**
     * Working filter. A clone of it is saved only on confirm, so later changes here do not alter
     * the saved copy.
     */
    private WellnessFilter filter;

    private final View.OnClickListener categoryClickListener = this::onCategoryClick;
    private final View.OnClickListener locationClickListener = this::onLocationClick;
    private final View.OnClickListener durationClickListener = this::onDurationClick;
    private final View.OnClickListener confirmClickListener = this::onConfirmClick;

    /**
     * Joins the display names of the selected items with ", " and no trailing separator. For
     * example, with A and C selected and B not, the result is "A, C"; with nothing selected it is
     * an empty string.
     */
    private String joinSelectedNames(List<? extends WellnessFilter.WellnessFilterInterface> list) {
        StringBuilder builder = new StringBuilder();
        List<WellnessFilter.WellnessFilterInterface> filteredList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()){
                filteredList.add(list.get(i));
            }
        }
        for (int i = 0; i < filteredList.size(); i++) {
            builder
                    .append(filteredList.get(i).getDisplayName())
                    .append((i != filteredList.size() - 1) ? ", " : "")
            ;
        }
        return builder.toString();
    }

    private void onCategoryClick(View view) {
        // The numbers 1, 2 and 3 tell the selection screen, through the shared state, which row
        // (category, location or duration) was tapped.
        openSelection(1);
    }

    private void onLocationClick(View view) {
        openSelection(2);
    }

    private void onDurationClick(View view) {
        openSelection(3);
    }

    private void onConfirmClick(View v) {

        // A clone is saved, so editing the working filter after confirm does not change the saved
        // filter.
        getWellnessState().setFilter(filter.clone());

        // The back stack is popped to the reservation step, which stays on the stack because
        // inclusive is false, so going back from the results returns to that step rather than to
        // this screen.
        navigateWithOptions(R.id.action_wellnessFilterFragment_to_wellnessFilterResultFragment, null, new NavOptions.Builder()
                .setPopUpTo(getWellnessState().getReservationStep(), false)
                .build());
    }

    private void openSelection(int filterType) {
        getWellnessState().setFilterType(filterType);
        // The working filter object itself is handed over, not a copy.
        getWellnessState().setSecondaryFilter(filter);
        navigateToDestination(R.id.action_wellnessFilterFragment_to_wellnessFilterSelectionFragment);
    }

    private void bindFilter(final WellnessFilter filter) {


        List<? extends WellnessFilter.WellnessFilterInterface> categoryNameList = filter.getCategoryList();
        // If the "all" flag is off but nothing is selected, the row shows "all" and the flag is
        // set to true, so the filter matches what the user sees. The same rule applies to location
        // and duration below.
        if (filter.isCategoryAll()) {
            categoryText.setText(getString(R.string.filter_all));
        } else {
            String categoryTextNames = this.joinSelectedNames(categoryNameList);
            if (categoryTextNames.isEmpty()) {
                categoryTextNames = getString(R.string.filter_all);
                filter.setCategoryAll(true);
            }
            categoryText.setText(categoryTextNames);
        }

        List<? extends WellnessFilter.WellnessFilterInterface> locationNameList = filter.getLocationList();
        if (filter.isLocationAll()) {
            locationText.setText(getString(R.string.filter_all));
        } else {
            String locationsTextNames = this.joinSelectedNames(locationNameList);
            if (locationsTextNames.isEmpty()) {
                locationsTextNames = getString(R.string.filter_all);
                filter.setLocationAll(true);
            }
            locationText.setText(locationsTextNames);
        }

        List<? extends WellnessFilter.WellnessFilterInterface> durationNameList = filter.getDurationList();
        if (filter.isDurationAll()) {
            durationText.setText(getString(R.string.filter_all));
        } else {
            String durationTextNames = this.joinSelectedNames(durationNameList);
            if (durationTextNames.isEmpty()) {
                durationTextNames = getString(R.string.filter_all);
                filter.setDurationAll(true);
            }
            durationText.setText(durationTextNames);
        }

        categoryButton.setOnClickListener(categoryClickListener);
        locationButton.setOnClickListener(locationClickListener);
        durationButton.setOnClickListener(durationClickListener);
    }

    public WellnessBookingFragment.WellnessBookingState getWellnessState() {
        return WellnessBookingFragment.findBookingState(this);
    }

    /**
     * Resets the texts and the working filter; the filter saved in the shared state stays
     * unchanged until the next confirm.
     */
    public void resetFilterTexts() {
        categoryText.setText(getString(R.string.filter_all));
        locationText.setText(getString(R.string.filter_all));
        durationText.setText(getString(R.string.filter_all));
        filter.reset();
    }

    /**
     * Replaces the working filter with a clone of the saved one; if nothing is saved, the current
     * working filter is kept.
     */
    public void restoreFilter() {
        if (getWellnessState().getFilter() != null) {
            filter = getWellnessState().getFilter().clone();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_7_2, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCELFILTER, BaseMasterFragment.HeaderButton.RESET, getResources().getString(R.string.filters), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryButton = view.findViewById(R.id.wellness_button_1);
        locationButton = view.findViewById(R.id.wellness_button_2);
        durationButton = view.findViewById(R.id.wellness_button_3);

        categoryText = categoryButton.findViewById(R.id.wellness_button_txt);
        locationText = locationButton.findViewById(R.id.wellness_button_txt);
        durationText = durationButton.findViewById(R.id.wellness_button_txt);

        // Once the fragment has been stopped, a filter already saved in the shared state replaces
        // the working copy before binding.
        if (isStopped() && getWellnessState().getFilter() != null) {
            filter = getWellnessState().getFilter().clone();
        }
        // With no filter yet, it is requested while the screen is marked as loading. The rows are
        // bound and the confirm listener attached only after the response arrives, so confirm is
        // never wired while the filter is null.
        if (filter == null) {
            FragmentHelper.setVisibleState(this, true);
            new SpinnerRequestListener<WellnessFilter>(this) {
                @Override
                public void onResponse(WellnessFilter response) {
                    super.onResponse(response);
                    filter = response;
                    FragmentHelper.setVisibleState(WellnessFilterFragment.this, false);
                    bindFilter(filter);
                    view.findViewById(R.id.button_confirm).setOnClickListener(confirmClickListener);
                }

                @Override
                protected boolean submit() {
                    getPresenter().getWellnessManager().loadFilter(this);
                    return true;
                }
            }.start();
        } else {
            bindFilter(filter);
            view.findViewById(R.id.button_confirm).setOnClickListener(confirmClickListener);
        }

    }
}

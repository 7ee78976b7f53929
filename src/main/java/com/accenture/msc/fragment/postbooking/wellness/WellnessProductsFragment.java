/*
 * Lists the treatments already held in the booking state for a category and opens the treatment
 * card for a tapped row. The title is the category name, or the spa string when there is none, and
 * a filters header button appears only when the configuration strategy reports wellness filters. A
 * tap stores the list item as the booking state's treatment, loads its detail through the
 * strategy, and on a non-null result stores the detail as the selected treatment and navigates.
 * The tapped position is kept so that a rebuilt view scrolls back to it.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import lists.TreatmentListAdapter;

import app.params.ParamsProvider;

import java.util.List;

public class WellnessProductsFragment extends NavigationFormFragment implements ParamsProvider {

    /**
     * Taken from the booking state on every view creation; no request is made for it here.
     */
    private WellnessTreatments treatments;

    @Nullable
    private WellnessCategory category;

    /**
     * Kept on the fragment instance across view recreation; 0 at first, so the list starts at the
     * top.
     */
    private int selectedPosition = 0;

    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    /**
     * Contributes the category code when a category is set; with no category it adds nothing.
     */
    @Override
    public void addParams(List<Object> keys) {
        if (category != null)
            keys.add(category.getCategoryCode());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_with_border, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        String title = null;

        // The category name is used only when both the category and its name are present.
        if(category !=null&&category.getCategoryName() != null)
            title = category.getCategoryName();
        else
            title = getString(R.string.spa);

        if (MscApplication.getConfiguration().getStrategy().hasWellnessFilters())

            FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.FILTERS, null, title, this);
        else
            FragmentHelper.configureToolbar(false, null, null, title, this);

        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values are read before the adapter is built, and the adapter and title use them.
        treatments = getViewModel().getTreatments();
        category = getViewModel().getCategory();
        MscFadingRecyclerView list = view.findViewById(android.R.id.list);
        list.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        list.setAdapter(new TreatmentListAdapter(treatments, this) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);

                // The position is used as is because this adapter is built without a header row.
                getViewModel().setTreatment(treatments.get(position));
                selectedPosition = position;

                SpinnerRequestListener<WellnessTreatment> listener = new SpinnerRequestListener<WellnessTreatment>(WellnessProductsFragment.this) {
                    @Override
                    public void onResponse(WellnessTreatment treatment) {
                        super.onResponse(treatment);
                        if (treatment == null) {
                            DialogHelper.createBuilder(getContext()).setMessage(R.string.spa_treatments_no_result).setPositiveListener(null).show();
                        } else {
                            getViewModel().setSelectedTreatment(treatment);
                            navigateToDestination(R.id.action_wellnessProductsFragment_to_wellnessTreatmentCardFragment);
                        }
                    }

                    @Override
                    protected boolean submit() {
                        // The detail request reads the treatment stored by this tap, which is the
                        // list item and not yet the loaded detail.
                        MscApplication.getConfiguration().getStrategy().loadTreatmentDetail(getPresenter(), getViewModel().getTreatment(), this);
                        return true;
                    }
                };
                listener.start();
            }
        });
        // Runs after the adapter is set, so the saved position of the last tap is in range of the
        // rebuilt list.
        RecyclerViewUtils.scrollToPositionSafely(list.getRecyclerView(), selectedPosition);
    }
}

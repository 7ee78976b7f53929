/*
 * Shows the spa categories as a list and, when one is tapped, loads that category's treatments and
 * opens the products screen. Categories are requested once through the configured strategy and
 * kept in a field, so a recreated view rebinds the cached list without a second request. Before
 * navigating, the chosen category and its treatments go into the shared booking state found
 * through WellnessBookingFragment. The tapped row index is remembered so the list scrolls back to
 * it when the view is rebuilt.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

public class WellnessCategoriesFragment extends NavigationFormFragment {

    /**
     * Cached category response, null until the first load returns; onViewCreated checks it to
     * decide whether to request again.
     */
    private WellnessCategories categories;

    /**
     * Row to scroll to when the list is rebound. It is updated only after a tap whose treatments
     * are non-empty, so a tap that ends in the warning dialog keeps the previous position.
     */
    private int selectedPosition = 0;

    /**
     * Looks the shared booking state up on each call instead of holding a reference to it.
     */
    public WellnessBookingFragment.WellnessBookingState getWellnessState() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_with_border, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter header button is shown only when the strategy enables wellness filtering;
        // otherwise the toolbar gets no header button.
        if (MscApplication.getConfiguration().getStrategy().isWellnessFilterEnabled()) {
            FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.FILTERTOTAL, null, getString(R.string.spa).toUpperCase(), this);
        } else {
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.spa).toUpperCase(), this);
        }
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MscFadingRecyclerView recyclerView = view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));

        if (categories == null) {
            new SpinnerRequestListener<WellnessCategories>(this) {
                @Override
                public void onResponse(WellnessCategories response) {
                    super.onResponse(response);
                    categories = response;
                    recyclerView.setAdapter(new CategoryAdapter(response));
                    // The scroll runs after the adapter is set, so the remembered position refers
                    // to rows that now exist.
                    RecyclerViewUtils.scrollToPositionSafely(recyclerView.getRecyclerView(), selectedPosition);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadWellnessCategories(getPresenter(), this);
                    return true;
                }
            }.start();
        } else {
            recyclerView.setAdapter(new CategoryAdapter(categories));
            RecyclerViewUtils.scrollToPositionSafely(recyclerView.getRecyclerView(), selectedPosition);
        }
    }

    /**
     * Binds the list passed to its constructor, whose field shadows the fragment's field of the
     * same name.
     */
    private class CategoryAdapter extends InflatingAdapter {
        private final WellnessCategories categories;

        private CategoryAdapter(WellnessCategories categories) {
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final WellnessCategory category = categories.get(position);

            // Smartphone rows show only the name and a tinted arrow. Tablet rows also show the
            // description and an image, and hide the navigation icon and subtitle views that their
            // layout contains.
            if (MscApplication.isSmartphone()) {
                holder.findTextView(R.id.text_item).setText(category.getCategoryName());
                holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(R.color.institutional));
            } else {
                holder.findTextView(R.id.text_title50).setText(category.getCategoryName());
                holder.findTextView(R.id.text_title30r).setText(category.getCategoryDescription());
                holder.findView(R.id.imageNavigon).setVisibility(View.GONE);
                holder.findTextView(R.id.text_subtitle).setVisibility(View.GONE);
                final ImageView imageView = holder.findImageView(R.id.imageItem);
                getPresenter().getImageLoader().loadWellnessCategoryImage(imageView, category);
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, final int position) {
            super.onItemClick(holder, view, position);

            // The category and final position are captured here so the response callback can store
            // them once the treatments arrive.
            final WellnessCategory category = categories.get(position);
            new SpinnerRequestListener<WellnessTreatments>(WellnessCategoriesFragment.this) {
                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadWellnessTreatments(getPresenter(), category, this);
                    return true;
                }

                @Override
                public void onResponse(WellnessTreatments response) {
                    super.onResponse(response);
                    // With no treatments, the user only sees a warning; the shared state and
                    // selectedPosition are left unchanged and the screen stays open.
                    if (response.isEmpty()) {
                        DialogHelper.createBuilder(getContext())
                                .setTitle(R.string.alert_warning_title)
                                .setMessage(R.string.spa_treatments_no_result)
                                .setPositiveButton(null)
                                .show();
                    } else {
                        // The state is filled before navigating so the products screen can read
                        // the category and treatments.
                        selectedPosition = position;
                        getWellnessState().setCategory(category);
                        getWellnessState().setTreatments(response);
                        navigateToDestination(R.id.action_wellnessCategoriesFragment_to_wellnessProductsFragment);
                    }
                }
            }.start();
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is a layout resource id, one per device class, so every row in a
            // session uses the same layout.
            return MscApplication.isSmartphone() ? R.layout.adapter_faq_categories : R.layout.adapter_item_wellness_half_big_list1;
        }

    }
}

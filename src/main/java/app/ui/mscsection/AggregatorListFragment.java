/*
 * Shows the child items of an aggregator as a titled list and, on a tap, opens either a further
 * list or a link. The aggregator must be passed through setAggregator before the view is created.
 * onViewCreated fills a RecyclerView with a ClickTrackingAdapter, which stores the tapped position
 * in selectedPosition before delegating to ItemAdapter's click handling. When the view is built
 * again, for example after returning from the opened screen, the list scrolls back to that
 * position. An optional banner above the list is shown or hidden depending on whether the
 * aggregator has one.
 */
package app.ui.mscsection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.cruises.fragments.FutureCruisesListFragment;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import java.util.List;

public class AggregatorListFragment extends FormFragment {
    private NewMscSectionItemAggregator aggregator;
    /**
     * Lives on the fragment, not the adapter, so it survives view recreation; it starts at 0, the
     * top row.
     */
    int selectedPosition = 0;

    public void setAggregator(NewMscSectionItemAggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title falls back to an empty string when no aggregator was set.
        FragmentHelper.configureToolbar(false, null, null,
                (aggregator != null ? aggregator.getTitle() : ""), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = view.findViewById(R.id.list);
        listView.setBackgroundColor(getResources().getColor(R.color.msc_sugar));
        // The layout manager comes from the application configuration's strategy instead of being
        // fixed here.
        listView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        // With no aggregator the list gets no adapter and the banner view keeps its layout
        // default.
        if (aggregator != null) {
            listView.setAdapter(new ClickTrackingAdapter(aggregator.getChildren()));
            // Restores the last tapped row, which is 0 on first display.
            RecyclerViewUtils.scrollToPositionSafely(listView, selectedPosition);
            if (aggregator.getBanner() == null)
                view.findViewById(R.id.useful_info_description).setVisibility(View.GONE);
            else {
                TextView bannerTV = view.findViewById(R.id.useful_info_description);
                bannerTV.setText(aggregator.getBanner());
                bannerTV.setVisibility(View.VISIBLE);
            }
        }
    }


    private class ItemAdapter extends InflatingAdapter {

        @Override
        protected void onItemClick(InflatingHolder inflatingHolder, View view, int i) {
            super.onItemClick(inflatingHolder, view, i);
            NewMscSectionItem item = items.get(i);
            // An item with a non-empty aggregator opens a list screen for it; otherwise a non-null
            // link is opened; an item with neither gets only the base click handling.
            if ((item.getAggregator() != null) && (!item.getAggregator().isEmpty())) {
                FragmentUtils.navigateWithResultSimple(AggregatorListFragment.this,
                        FutureCruisesListFragment.newInstance(item.getAggregator()));
            } else if (item.getLink() != null) {
                QrCodeLinkHandler.open(item.getLink(), AggregatorListFragment.this);
            }
        }

        private final List<NewMscSectionItem> items;

        public ItemAdapter(List<NewMscSectionItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            NewMscSectionItem item = items.get(position);
            // The navigation icon is hidden on every row of this list.
            holder.findView(R.id.imageNavigon).setVisibility(View.GONE);
            holder.findTextView(R.id.text_title50).setText(item.getTitle());
            holder.findTextView(R.id.text_title30rbis).setText(item.getShortDescription());
            holder.findTextView(R.id.text_title30rbis).setVisibility(View.VISIBLE);

            AggregatorListFragment.this.getBaseActivity().getImageLoader()
                    .loadThumbnail(holder.findImageView(R.id.imageItem), item.getMediaGallery());
        }

        @Override
        public int getItemViewType(int position) {
            // The row layout depends only on device type, so every row in one list uses the same
            // view type.
            if (MscApplication.isSmartphone()) {
                return R.layout.adapter_item_restaurant_list1_big;
            } else {
                return R.layout.adapter_item_fcc_destinations;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    // Remembers the selected position
    private class ClickTrackingAdapter extends ItemAdapter {

        ClickTrackingAdapter(List items) {
            super(items);
        }

        @Override
        protected void onItemClick(InflatingHolder inflatingHolder, View view, int i) {
            // The position is stored before delegating, so it is already recorded when navigation
            // starts.
            selectedPosition = i;
            super.onItemClick(inflatingHolder, view, i);
        }
    }

}

/*
 * Lets the user pick entries for one part of the booking state's secondary filter (durations,
 * locations or categories, chosen by the filter type) in a multi-select list whose first row is a
 * header that stands for all entries. The adapter copies each entry's selected flag into its own
 * selection, keeps the header and the entries from being selected together, and answers taps on
 * inactive entries with a warning dialog. The adapter's rows are the filter's own entry objects,
 * so taps change their flags directly; saveSelection then hands the entries, without the header,
 * back to the filter through the setter for the current type.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.wellness.WellnessFilter;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseNavigationFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class WellnessFilterSelectionFragment extends BaseNavigationFragment{

    /**
     * Set in initRecyclerView and read again by saveSelection, so both pick the same case of the
     * switch.
     */
    private int filterType;
    /**
     * The secondary filter object from the booking state; saveSelection writes the edited lists
     * back into it.
     */
    private WellnessFilter filter;

    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_pag, container, false);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstance) {

        // The secondary filter is edited here, not the main filter used for the search.
        filter = getViewModel().getSecondaryFilter();
        // The value from getFilterType picks the list to edit: 3 is durations, 2 is locations,
        // 1 is categories. Any other value leaves only the header, configures no toolbar, and
        // saveSelection then writes nothing.
        filterType = getViewModel().getFilterType();

        // A fresh list, so inserting the header at index 0 leaves the filter's own lists
        // unchanged; the entry objects inside it are still the filter's.
        List<WellnessFilter.WellnessFilterInterface> list = new ArrayList<>();

        switch (filterType) {

            case 3:
                FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.DONE, null, getResources().getString(R.string.wellness_duration), this);
                list.addAll(filter.getDurationList());
                break;
            case 2:
                FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.DONE, null, getResources().getString(R.string.wellness_locations), this);
                list.addAll(filter.getLocationList());
                break;
            case 1:
                FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.DONE, null, getResources().getString(R.string.wellness_categories), this);
                list.addAll(filter.getCategoryList());
                break;
            default:
                break;
        }

        // The header is chosen by the same filter type, and the adapter inserts it in front of the
        // entries.
        FilterSelectionAdapter adapter = new FilterSelectionAdapter(list,filter.getHeader(filterType));

        recyclerView.setAdapter(adapter);

    }

    /**
     * Copies the adapter's entries into a list of the concrete type and stores it in the filter;
     * an unknown filter type writes nothing.
     */
    public void saveSelection(){
        // The cast relies on initRecyclerView having installed a FilterSelectionAdapter.
        FilterSelectionAdapter adapter = (FilterSelectionAdapter)getRecyclerView().getAdapter();
        // The returned list holds every entry, not only the chosen ones; the choice is carried by
        // each entry's selected flag.
        List<WellnessFilter.WellnessFilterInterface> objects = adapter.getSelectedFilters();

        switch (filterType) {

            case 3:
                List<WellnessFilter.Duration> durations = new ArrayList<>();
                for(WellnessFilter.WellnessFilterInterface object : objects){
                    // The cast holds because this list was filled from getDurationList for the
                    // same filter type.
                    WellnessFilter.Duration duration = (WellnessFilter.Duration)object;
                    durations.add(duration);
                }
                filter.setDurationList(durations);
                break;
            case 2:
                List<WellnessFilter.LocationFilter> locations = new ArrayList<>();
                for(WellnessFilter.WellnessFilterInterface object : objects){
                    // The cast holds because this list was filled from getLocationList for the
                    // same filter type.
                    WellnessFilter.LocationFilter location = (WellnessFilter.LocationFilter)object;
                    locations.add(location);
                }
                filter.setLocationList(locations);
                break;
            case 1:
                List<WellnessFilter.CategoryWell> categories = new ArrayList<>();
                for(WellnessFilter.WellnessFilterInterface object : objects){
                    // The cast holds because this list was filled from getCategoryList for the
                    // same filter type.
                    WellnessFilter.CategoryWell category = (WellnessFilter.CategoryWell)object;
                    categories.add(category);
                }
                filter.setCategoryList(categories);
                break;
            default:
                break;
        }
    }

    /**
     * Selection adapter that keeps two states in step, the adapter's own selection and each
     * entry's selected flag; colours follow the flag.
     */
    private class FilterSelectionAdapter extends SelectionAdapter {

        /**
         * The colours are read once from resources in the constructor, which needs the fragment's
         * context at that time.
         */
        private final int selectedBackgroundColor;
        private final int unselectedBackgroundColor;
        private final int inactiveTextColor;
        private final int selectedTextColor;
        private final int unselectedTextColor;

        private final List<WellnessFilter.WellnessFilterInterface> items;

        public FilterSelectionAdapter(List<WellnessFilter.WellnessFilterInterface> list, WellnessFilter.WellnessFilterInterface header)
        {
            // the header at index 0 stands for every entry of the list
            list.add(0,header);
            // The same list object as the argument, header included, so the header is always
            // items.get(0).
            items = list;
            selectedBackgroundColor = ContextCompat.getColor(getContext(), R.color.deck_selected);
            unselectedBackgroundColor = ContextCompat.getColor(getContext(), R.color.msc_white);
            inactiveTextColor = ContextCompat.getColor(getContext(), R.color.msc_blue_translucent);
            selectedTextColor = ContextCompat.getColor(getContext(), R.color.msc_white);
            unselectedTextColor = ContextCompat.getColor(getContext(), R.color.msc_blue);
            setActivated(true);
            // Multi-select with empty selection disallowed; clearSelection then resets the
            // adapter's state before it is rebuilt from the entries' flags.
            setAllowEmptySelection(false);
            setMultiSelect(true);
            clearSelection();


            // A selected header wins: every entry's flag is cleared and only row 0 is selected.
            if (items.get(0).isSelected()) {

                for (WellnessFilter.WellnessFilterInterface item: items) {
                    item.setSelected(false);
                }
                items.get(0).setSelected(true);
                setSelected(0,true);

            }else{
                // Rows are selected only if both selected and active. For example, entry A
                // selected and active with entry B selected and inactive marks only A in the
                // adapter, while B keeps its flag.
                for (int i = 0; i < items.size(); i++)
                    setSelected(i, items.get(i).isSelected() && items.get(i).isActive());
            }
        }

        private void updateItemColors(InflatingAdapter.InflatingHolder holder, boolean isSelected) {
            if (isSelected) {
                holder.itemView.setBackgroundColor(selectedBackgroundColor);
                holder.findTextView(R.id.item_list_selection_text).setTextColor(selectedTextColor);
            } else {
                holder.itemView.setBackgroundColor(unselectedBackgroundColor);
                holder.findTextView(R.id.item_list_selection_text).setTextColor(unselectedTextColor);
            }
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Colours come from the entry's own flag, not the adapter's selection; an inactive
            // entry always gets the white background and the translucent text.
            WellnessFilter.WellnessFilterInterface item = items.get(position);
            if (item.isActive()){
               updateItemColors(holder, item.isSelected());
            }else{
                holder.itemView.setBackgroundColor(unselectedBackgroundColor);
                holder.findTextView(R.id.item_list_selection_text).setTextColor(inactiveTextColor);
            }

            holder.findTextView(R.id.item_list_selection_text).setText(item.getDisplayName());


        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {

            // A tap on an inactive entry shows the warning and does not touch the adapter or the
            // flags.
            if (!items.get(position).isActive()){

                showDisableWarning();

            }else {

                // A header tap clears every flag and the adapter's selection, then selects only
                // the header.
                if (position ==0) {

                    for (WellnessFilter.WellnessFilterInterface item : items) {
                        item.setSelected(false);
                    }
                    clearSelection();
                    items.get(0).setSelected(true);
                    setSelected(0, true);
                } else {
                    // The base class handles the tap on the entry; its resulting selection is
                    // copied into the entry's flag, and the header is deselected in both places.
                    super.onItemClick(holder, view, position);
                    items.get(position).setSelected(isSelected(position));
                    setSelected(0,false);
                    items.get(0).setSelected(false);

                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header and entries share one row layout.
            return R.layout.component_list_selection_item;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // removes the header; a selected header selects every entry
        public List<WellnessFilter.WellnessFilterInterface> getSelectedFilters(){

            // A selected header turns into every entry being flagged, inactive ones included.
            if (items.get(0).isSelected()){
               for(WellnessFilter.WellnessFilterInterface item:items)
                   item.setSelected(true);
            }
            // Removes the header from the adapter's own list, so the adapter's item count drops by
            // one.
            items.remove(0);
            return items;

        }
    }

    /**
     * Shown for taps on inactive entries.
     */
    private void showDisableWarning(){
        DialogHelper.createBuilder(getContext()).setMessage(R.string.wellness_filter_disable_warning).setPositiveListener(null).show();
    }
}

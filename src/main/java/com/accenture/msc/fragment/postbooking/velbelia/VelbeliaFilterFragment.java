/*
 * Lets the user pick excursion categories and apply them as a filter. initRecyclerView fetches the
 * categories through the configured strategy. It shows either the categories of the selected port
 * or the full list, with rows preselected from the filter request held in the shared booking
 * state. Apply builds a new request from the selected rows, stores it in that state and starts
 * ExcursionsLoadListener, which loads the matching excursions, calls updateFilterState and moves
 * to the excursion list. Reset clears only the row selection; the stored request changes on the
 * next apply.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseNavigationFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.List;

public class VelbeliaFilterFragment extends BaseNavigationFragment {


    /**
     * Assigned in initRecyclerView from the inflated layout.
     */
    Button applyButton;

    public VelbeliaFilterFragment(){
        //empty constructor
    }


    /**
     * Until the category response has installed a FilterCategoryAdapter, clicking apply does
     * nothing.
     */
    private void applyFilters(@NonNull RecyclerView recyclerView, View view) {
        if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof FilterCategoryAdapter)) {
            return;
        }
        VelbeliaFilters.FilterRequest request = ((FilterCategoryAdapter) recyclerView.getAdapter()).buildFilterRequest();
        // The request is stored before loading so that the adapter preselects these categories the
        // next time the list is built.
        getFilterViewModel().setFilterRequest(request);
        new ExcursionsLoadListener(this, this, request).start();
    }

    private void onResetClicked(View view) {
        clearSelection();
    }

    /**
     * FILTER_TOTAL makes the list show all categories, and FILTER_PORT makes buildFilterRequest
     * attach the selected port; NO_FILTERS is set by updateFilterState for an empty request.
     */
    public enum FilterMode {
        NO_FILTERS,
        FILTER_TOTAL,
        FILTER_PORT
    }


    /**
     * Only an empty request changes anything: it switches to NO_FILTERS and, when no port is
     * selected, selects the default all-ports itinerary. A non-empty request leaves the mode and
     * the port as they were.
     */
    final void updateFilterState(VelbeliaFilters.FilterRequest filterRequest){
        if (filterRequest.isEmpty()) {
            getFilterViewModel().setFilterType(FilterMode.NO_FILTERS);
            if (getFilterViewModel().getSelectedPort() == null) {
                getFilterViewModel().setSelectedPort(getFilterViewModel().defaultAllPortsItinerary());
            }
        }
    }

    @Override
    public void initRecyclerView(RecyclerView groupView, @Nullable Bundle savedInstanceState) {

        @NonNull final View rootview = getView();
        @NonNull final RecyclerView recyclerView = groupView;

        // When isStopped() reports true, the stored filter request is reset and this fragment is
        // registered in the booking state before the list is built.
        if (isStopped()) {
            getFilterViewModel().resetFilterRequest();
            getFilterViewModel().setFilterFragment(this);
        }

        TextView titleVelbelia = rootview.findViewById(R.id.text);
        titleVelbelia.setVisibility(View.VISIBLE);
        titleVelbelia.setText(R.string.velbelia_filter_categories);

        // Read once here, so the response callback below uses this snapshot rather than the port
        // selected when the response arrives.
        final ItineraryPort selectedPort = getFilterViewModel().getSelectedPort();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        applyButton = rootview.findViewById(R.id.button);
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setTextColor(getResources().getColor(R.color.msc_text_semi_bold_white));
        applyButton.setText(R.string.wellness_filter_apply_button);
        Button resetButton = rootview.findViewById(R.id.button_reset);
        resetButton.setText(getString(R.string.reset_button));

        new SpinnerRequestListener<VelbeliaFilters>(VelbeliaFilterFragment.this) {
            @Override
            public void onResponse(VelbeliaFilters categories) {
                super.onResponse(categories);
                // An empty category list replaces the list with the no-excursion message.
                if (categories.getCategoryList().isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    rootview.findViewById(R.id.no_excursion).setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    rootview.findViewById(R.id.no_excursion).setVisibility(View.GONE);

                    // Port-specific categories are used only when the mode is not FILTER_TOTAL, a
                    // port is selected and its code differs from the all-ports code literal;
                    // otherwise every category is listed.
                    if (!getFilterViewModel().getFilterType().equals(FilterMode.FILTER_TOTAL) && selectedPort != null && !selectedPort.getCode().equals("com.accenture.msc.fragment.postbooking.velbelia.ALLPORTS") ) {
                        FilterCategoryAdapter adapter = null;

                        // The first port whose code matches supplies the categories; if none
                        // matches, the list falls back to getEmptyCategoryList.
                        for (VelbeliaFilters.RiferimentPort port : categories.getPortList() ){
                            if (port.getPortCode().equals(selectedPort.getCode())){
                                adapter = new FilterCategoryAdapter(port.getCategoryFilters());
                                recyclerView.setAdapter(adapter);
                                break;
                            }
                        }
                        if (adapter != null){
                            return;
                        }else{
                            adapter = new FilterCategoryAdapter(categories.getEmptyCategoryList());
                            recyclerView.setAdapter(adapter);
                        }
                    }else{
                        FilterCategoryAdapter adapter = new FilterCategoryAdapter(categories.getCategoryList());
                        recyclerView.setAdapter(adapter);
                    }
                }

            }

            @Override
            protected boolean submit() {
                MscApplication.getConfiguration().getStrategy().loadFilterCategories(getPresenter(), this);

                return true;
            }
        }.start();


        // Both click listeners are attached at once, before the category response arrives;
        // applyFilters returns early while no FilterCategoryAdapter is set.
        applyButton.setOnClickListener(v -> applyFilters(recyclerView, v));

        resetButton.setOnClickListener(this::onResetClicked);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_filters_categories, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        // Smartphones show CLOSE and RESET header buttons; other devices show only CLOSE, in the
        // second button slot.
        if (MscApplication.isSmartphone()){
            FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, BaseMasterFragment.HeaderButton.RESET, getString(R.string.filters), this);
        }else{
            FragmentHelper.configureToolbar(true, null, BaseMasterFragment.HeaderButton.CLOSE, getString(R.string.filters), this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }

    public VelbeliaFlowFragment.VelbeliaBookingState getFilterViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    /**
     * Multi-select list of category filters, with selection activated and empty selection
     * disallowed as set in the constructor; rows with zero excursions cannot be selected by
     * clicking.
     */
    private class FilterCategoryAdapter extends SelectionAdapter {
        private final List<VelbeliaFilters.CategoryFilter>  categories;
        public FilterCategoryAdapter(List<VelbeliaFilters.CategoryFilter> categories) {
            this.categories = categories;
            setActivated(true);
            setAllowEmptySelection(false);
            // Preselects every category whose id matches an entry of the stored request, casting
            // each entry to CategoryFilter. Request ids 3 and 7 against categories with ids 7, 5
            // and 3 select positions 0 and 2; request ids missing from this list are ignored.
            Aggregation filterRequest = getFilterViewModel().getFilterRequest();

            for (int i =0; i < filterRequest.size(); i++){
                for (int j =0; j < categories.size(); j++){
                    if (((VelbeliaFilters.CategoryFilter) filterRequest.get(i)).getId().equals(categories.get(j).getId())){
                        setSelected(j, true);
                    }
                }
            }


        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            @NonNull final VelbeliaFilters.CategoryFilter category = categories.get(position);
            // The count drives the subtitle (4 gives "4 " followed by the excursions label) and
            // the styling below. A zero count always draws the gray bordered row at 0.7 alpha,
            // whatever the selection state.
            int numberOfElement  = category.getNumberExcursion();

            holder.findTextView(R.id.textView).setText(category.getName());
            holder.findTextView(R.id.textPlaceh).setText(String.valueOf(numberOfElement).concat(" ").concat(getString(R.string.excursions)));


            //if it's empty...
            if (numberOfElement == 0){
                holder.findLinearLayout(R.id.layout).setBackground(getDrawable(R.drawable.border_item_gray_zero_padding));
                holder.findTextView(R.id.textView).setTextColor(getResources().getColor(R.color.msc_text_semi_bold_blue));
                holder.findTextView(R.id.textView).setAlpha(0.7f);
                holder.findTextView(R.id.textPlaceh).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                holder.findTextView(R.id.textPlaceh).setAlpha(0.7f);
            //not empty
            }else{
                // Alpha is set back to 1 because a recycled holder may still carry the 0.7 from a
                // zero-count row.
                holder.findTextView(R.id.textView).setAlpha(1f);
                holder.findTextView(R.id.textPlaceh).setAlpha(1f);
                if (isSelected(position)){
                    // A category colour that Color.parseColor cannot read is logged and replaced
                    // by the app's blue, so a bad colour string does not stop the binding.
                    try {
                        holder.findLinearLayout(R.id.layout).setBackgroundColor(Color.parseColor(category.getColor()));
                    } catch (Exception e) {
                        Logger2.logException(e);
                        holder.findLinearLayout(R.id.layout).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    }
                    holder.findTextView(R.id.textView).setTextColor(getResources().getColor(R.color.msc_text_semi_bold_white));
                    holder.findTextView(R.id.textPlaceh).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                    //not selected
                }else{

                    // Unselected rows reset background and text colours explicitly, because a
                    // recycled holder may have shown a selected, coloured row.
                    holder.findLinearLayout(R.id.layout).setBackground(getDrawable(R.drawable.border_item_gray_zero_padding));
                    holder.findTextView(R.id.textView).setTextColor(getResources().getColor(R.color.msc_text_semi_bold_blue));
                    holder.findTextView(R.id.textPlaceh).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                }
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View sender, int position) {
            int numberOfElement  = categories.get(position).getNumberExcursion();
            // A zero-excursion row only shows a warning dialog; super.onItemClick is skipped, so
            // the click never reaches SelectionAdapter.
            if (numberOfElement == 0){
                DialogHelper.createBuilder(getContext())
                        .setMessage(R.string.wellness_filter_disable_warning)
                        .setTitle(null)
                        .show();
            }else{
                super.onItemClick(holder, sender, position);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_item_velbelia_filter;
        }

        /**
         * Builds a fresh request that carries the selected port only in FILTER_PORT mode. It then
         * adds every selected row's category in list order: selected positions 0 and 2 add those
         * two categories in that order.
         */
        public VelbeliaFilters.FilterRequest buildFilterRequest() {
            VelbeliaFilters.FilterRequest filterRequest = new VelbeliaFilters.FilterRequest();
            if (getFilterViewModel().getFilterType().equals(FilterMode.FILTER_PORT)) {
                filterRequest.setPort(getFilterViewModel().getSelectedPort());
            }
            for (int i = 0; i < getItemCount(); i++) {
                if (isSelected(i)) {
                    filterRequest.add(categories.get(i));
                }
            }
            return filterRequest;
        }
    }

    /**
     * Clears the row selection only when the list holds a FilterCategoryAdapter; the request
     * stored in the booking state is left untouched.
     */
    public void clearSelection(){
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter() instanceof  FilterCategoryAdapter){
            ((FilterCategoryAdapter) getRecyclerView().getAdapter()).clearSelection();
        }
    }
}

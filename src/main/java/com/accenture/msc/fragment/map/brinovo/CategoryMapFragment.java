/*
 * Lists the sub-categories or POIs that are children of one POI category and passes a tapped POI
 * to the map master's state. When the shared search bar is empty at that moment, the POI's list
 * description is also written into the bar and added to search history. The category comes only
 * from newInstance, so the fragment must be built through that factory. From onResume to onStop
 * the toolbar shows the category name and the parent's top layout is hidden.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseRecyclerFragment;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.components.PoiCategoryAdapter;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.msccruises.mscforme.R;

public class CategoryMapFragment extends BaseRecyclerFragment {

    /**
     * Set by newInstance and read in initRecyclerView and onResume, so both need it to be
     * non-null.
     */
    private PoiCategory category;

    private MapMasterFragment.MapState getMasterCallbacks() {
        return MapMasterFragment.findMapState(this);
    }

    public static CategoryMapFragment newInstance(PoiCategory category) {
        CategoryMapFragment fragment = new CategoryMapFragment();
        fragment.category = category;
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // getView() is used here, so this must run after onCreateView has inflated
        // fragment_list_map.
        TextView browseHintView = getView().findViewById(R.id.text);
        // The bar belongs to the master fragment and may be null, which onPoiSelected checks
        // before using it.
        EditText searchEditText = MapMasterFragment.findSearchBar(this);

        getRecyclerView().setAdapter(
                new PoiCategoryAdapter(category.getChildren(), browseHintView, this) {
                    @Override
                    public void onPoiSelected(Poi poi) {
                        // Fill the search bar only if it is still empty
                        if (searchEditText != null && TextUtils.isEmpty(searchEditText.getText())) {
                            String text = poi.getListDescription();
                            searchEditText.setText(text);
                            HistoryStore.addToHistory(text);
                        }
                        // Runs on every selection, whether or not the search bar was filled.
                        getMasterCallbacks().setPoi(poi);
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.msccruises.mscforme.R.layout.fragment_list_map, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, category.getName(), this);
        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the hiding done in onResume.
        MapMasterFragment.setTopLayoutHiddenInParent(this, false);
    }

}

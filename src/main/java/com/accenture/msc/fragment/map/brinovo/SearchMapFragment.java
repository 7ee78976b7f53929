/*
 * The recycler starts with the master state's top-level categories. As soon as the shared search
 * bar holds any text, it switches to a PoiCategoryAdapter over all POIs filtered by that text, and
 * it goes back to categories when the bar is emptied. The bar belongs to the master fragment, so
 * its text watcher and editor listener are attached in onResume and removed in onPause, and the
 * bar drives this fragment only between those calls. Picking a POI sets it in the master state,
 * records the text in history and writes the POI's description into the bar. Tapping a category
 * opens a CategoryMapFragment after the keyboard is hidden.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.base.BaseRecyclerFragment;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.PoiCategoryAdapter;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link androidx.fragment.app.Fragment} subclass that presents a list of options
 * to search Points of Interests in Brinovo.
 *
 * It allows the user to search for Poi in a Edit Text
 * or select to which category the POI belongs.
 *
 * If a POI is selected it shows it in its map
 *
 */
public class SearchMapFragment extends BaseRecyclerFragment<ShipApiClient> {


    /**
     * Holds the root category's children, taken when the adapter is built; if the master state has
     * no root category, the list is empty and no rows show.
     */
    private class CategoryAdapter extends InflatingAdapter {

        List<PoiCategory> categories;

        CategoryAdapter() {
            this.categories = getMasterCallbacks().getPoiCategories() != null ?
                    getMasterCallbacks().getPoiCategories().getChildren() :
                    new ArrayList<>();
        }

        @Override
        public int getItemViewType(int position) {
            return com.msccruises.mscforme.R.layout.adapter_item_category_map_network;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PoiCategory category = categories.get(position);
            holder.findTextView(android.R.id.icon).setText(category.getIconIndex());
            holder.findTextView(android.R.id.text1).setText(category.getName());
            holder.findImageView(android.R.id.icon1).setColorFilter(MscApplication.getInstance().getResources().getColor(com.msccruises.mscforme.R.color.institutional));
            // The subtitle is not used in this list, so it is hidden on every bind.
            holder.findTextView(com.msccruises.mscforme.R.id.subtitle).setVisibility(View.GONE);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // Focus moves to the tapped row and the keyboard is hidden; navigation then waits 250
            // ms and uses the position captured at tap time.
            view.requestFocus();
            KeyboardUtils.hideKeyboard(getActivity());
            view.postDelayed(
                    () -> openCategory(position),
                    250L
            );
        }

        private void openCategory(int position) {
            FragmentUtils.navigateWithResultSimple(
                    SearchMapFragment.this,
                    CategoryMapFragment.newInstance(categories.get(position)));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private EditText searchEditText;
    private TextView browseHintView;
    private TextWatcher searchTextWatcher;
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * Set by newInstanceWithQuery and written into the search bar once, in onResume.
     */
    private String initialQuery;

    private MapMasterFragment.MapState getMasterCallbacks() {
        return MapMasterFragment.findMapState(this);
    }

    /**
     * Done and Next only hide the keyboard and return true, which consumes the action; any other
     * action returns false and is left to the default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            KeyboardUtils.hideKeyboard(getActivity());
            return true;
        }
        return false;
    }

    public static SearchMapFragment newInstance() {
        return new SearchMapFragment();
    }

    public static SearchMapFragment newInstanceWithQuery(String query) {
        SearchMapFragment fragment = new SearchMapFragment();
        fragment.initialQuery = query;
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {


        browseHintView = getView().findViewById(R.id.text);
        browseHintView.setVisibility(View.VISIBLE);

        // Looked up once here; onPause and onResume use it without a null check, so this setup
        // must run before them.
        searchEditText = MapMasterFragment.findSearchBar(this);


        recyclerView.setAdapter(new CategoryAdapter());

        // Built here but attached only in onResume.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is saved, including an empty bar and text set by code while the
                // watcher is attached, such as initialQuery in onResume.
                HistoryStore.saveLastSearch(s.toString());
                if (s.length() > 0) {
                    // Switch from the category list to the POI results on the first typed character
                    if (getRecyclerView().getAdapter() instanceof CategoryAdapter) {
                        getRecyclerView().setAdapter(
                                new PoiCategoryAdapter(getMasterCallbacks().getPois(), browseHintView, SearchMapFragment.this) {
                                    @Override
                                    public void onPoiSelected(Poi poi) {
                                        getMasterCallbacks().setPoi(poi);
                                        HistoryStore.addToHistory(s.toString());
                                        // The watcher is removed before the description is
                                        // written, so that setText neither refilters nor saves a
                                        // last search; it is attached again only in the next
                                        // onResume.
                                        searchEditText.removeTextChangedListener(searchTextWatcher);
                                        searchEditText.setText(poi.getListDescription());
                                    }
                                }
                        );
                    }
                    ((PoiCategoryAdapter) getRecyclerView().getAdapter()).filterPois(s.toString(), getMasterCallbacks().getPois());
                } else {
                    // An emptied bar restores the hint and builds a new CategoryAdapter, which
                    // reads the categories again from the master state.
                    browseHintView.setVisibility(View.VISIBLE);
                    browseHintView.setText(com.msccruises.mscforme.R.string.search_browse_by_category);
                    getRecyclerView().setAdapter(new CategoryAdapter());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editorActionListener = this::onEditorAction;

        // When the keyboard closes, focus is requested again after 150 ms.
        getKeyboardObserver().addListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                // NO-OP
            }

            @Override
            public void onKeyboardClose() {
                browseHintView.postDelayed(
                        () -> requestFocus(),
                        150L
                );
            }

            private void requestFocus() {
                FragmentUtils.requestFocusOnUiThread(SearchMapFragment.this);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.msccruises.mscforme.R.layout.fragment_list_map, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching while paused stops typing in the shared bar from reaching this fragment while
        // it is not visible.
        searchEditText.removeTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(null);
        // Turned back on in onResume.
        MapMasterFragment.setPinStateInParent(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        // Attached before initialQuery is written, so that text goes through the watcher: it is
        // saved as the last search and switches the list to filtered POIs.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);
        MapMasterFragment.setPinStateInParent(this, true);
        // initialQuery is written into the bar once and then cleared, so later resumes keep
        // whatever text is there.
        if (initialQuery != null) {
            searchEditText.setText(initialQuery);
            initialQuery = null;
        }
        // Focus is requested on every resume, whether or not a query was written.
        searchEditText.requestFocus();
    }
}

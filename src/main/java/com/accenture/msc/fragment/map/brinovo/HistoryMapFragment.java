/*
 * Shows the map state's zone names as a history list. Tapping a row opens a SearchMapFragment
 * seeded with that name, and the done link opens an empty search. When there are no names, a
 * placeholder replaces the list and the clear link is made invisible. Clearing takes two steps:
 * the clear link reveals the clear and cancel buttons; cancel only hides them, while clear resets
 * the zones in the master state, hides the list, shows the placeholder and hides the buttons. The
 * parent's top layout stays hidden from onResume to onStop.
 */
package com.accenture.msc.fragment.map.brinovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.base.BaseRecyclerFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.msccruises.mscforme.R;

import java.util.List;

public class HistoryMapFragment extends BaseRecyclerFragment {

    /**
     * Binds one zone name per row from the list handed in at construction.
     */
    private class SearchHistoryAdapter extends InflatingAdapter {

        private final List<String> items;

        public SearchHistoryAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row returns the same layout id, so all rows share one view type.
            return R.layout.adapter_search_map;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.text).setText(items.get(position));
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // The name is passed through newInstanceWithQuery, and SearchMapFragment writes it
            // into the search bar on its next onResume.
            FragmentUtils.navigateWithResultSimple(HistoryMapFragment.this, SearchMapFragment.newInstanceWithQuery(items.get(position)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private MapMasterFragment.MapState getMasterCallbacks() {
        return MapMasterFragment.findMapState(this);
    }

    private void openSearch(View view) {
        FragmentUtils.navigateAnimated(this, SearchMapFragment.newInstance());
    }

    private static void showButtons(Button clear, Button cancel, View view) {
        clear.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
    }

    private static void hideButtons(Button clear, Button cancel, View view) {
        clear.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
    }

    /**
     * Clears first and then hides the confirm buttons, looking both up again from the root view.
     */
    private void clearAndHide(View clearTxt,RecyclerView list, View view) {

        clearResults( clearTxt, list);
        hideButtons(getView().findViewById(R.id.clear), getView().findViewById(R.id.cancel), view);
    }

    private void clearResults(View clearTxt, RecyclerView list) {
        // Only the master state is reset; the adapter stays attached and is hidden along with the
        // list.
        getMasterCallbacks().resetZones();
        // INVISIBLE keeps the clear link's space in the layout, while GONE removes the list from
        // it.
        clearTxt.setVisibility(View.INVISIBLE);
        list.setVisibility(View.GONE);
        getView().findViewById(R.id.placeHolder).setVisibility(View.VISIBLE);
    }

    public static HistoryMapFragment newInstance() {
        return new HistoryMapFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        final View clearTxt = getView().findViewById(R.id.clear_txt);
        final Button clearBtn = getView().findViewById(R.id.clear);
        final Button cancelBtn = getView().findViewById(R.id.cancel);
        // The names are read once when the recycler is set up, so later zone changes appear only
        // when it is set up again.
        List<String> items = getMasterCallbacks().getReversedZoneNames();
        // With no names there is no adapter, and nothing can be cleared, so the clear link is
        // hidden.
        if (items .isEmpty()){
            getView().findViewById(R.id.placeHolder).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            clearTxt.setVisibility(View.INVISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);

            getView().findViewById(R.id.placeHolder).setVisibility(View.GONE);
            recyclerView.setAdapter(new SearchHistoryAdapter(items));
            clearTxt.setVisibility(View.VISIBLE);
        }

        // The four click handlers are wired in both branches, so the done link works even when the
        // list is empty.
        getView().findViewById(R.id.done_txt).setOnClickListener(this::openSearch);
        clearTxt.setOnClickListener(view -> showButtons(clearBtn, cancelBtn, view));
        cancelBtn.setOnClickListener(view -> hideButtons(clearBtn, cancelBtn, view));
        // clearTxt and recyclerView are captured here so the clear button can change their
        // visibility later.
        clearBtn.setOnClickListener(view -> clearAndHide(clearTxt,recyclerView, view));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_map, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MapMasterFragment.setTopLayoutHiddenInParent(this, false);
    }

}

/*
 * Lists points of interest, sorted once when the adapter is built, and narrows them by a search
 * string while keeping an empty-state label in step. The constructor sorts the caller's list in
 * place and keeps that same list; filterPois later replaces it with a new list built from whatever
 * full list the caller passes. A tap hands the item to the abstract onPoiSelected, hides the
 * keyboard, and 250 ms later requests focus, clears the stored destination venue and pops the
 * parent fragment.
 */
package com.accenture.msc.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PoiCategoryAdapter extends InflatingAdapter {
    private List<Poi> pois;
    private TextView emptyView;
    private BaseFragment fragment;

    public PoiCategoryAdapter(List<Poi> _poisInCategoryNotFiltered, TextView emptyView, BaseFragment fragment) {
        //do not  sort numbers alphabetically like digits, sort them as integer
        Collections.sort(_poisInCategoryNotFiltered, new Comparator<Poi>() {
            @Override
            public int compare(Poi o1, Poi o2) {
                // Descriptions are compared as numbers only when both consist of digits alone, so
                // "2" sorts before "10" (2 - 10 = -8), whereas plain string order would put "10"
                // first; "A1" against "2" falls back to string order.
                String s1 = o1.getDescription();
                String s2 = o2.getDescription();

                if (!s1.matches("\\d*") || !s2.matches("\\d*")) {
                    return s1.compareTo(s2);
                }

                return toint(s1) - toint(s2); // numbers only
            }

            // Only reached with all-digit strings, so stripping non-digits matters only for the
            // empty string, which "\\d*" also matches and which counts as 0.
            int toint(String s) {
                String n = s.replaceAll("\\D", "");
                return n.isEmpty() ? 0 : Integer.parseInt(n);
            }
        });
        // The caller's list is sorted in place and kept by reference, not copied.
        this.pois = _poisInCategoryNotFiltered;
        this.emptyView = emptyView;
        this.fragment = fragment;
        // The empty label is set up immediately, so an empty starting list shows the "no data"
        // text before any filtering.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (pois.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.search_no_data_found);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the delayed post after a tap: focus is requested on the UI thread, the stored
     * destination venue is cleared, then the parent fragment is popped.
     */
    private void onPostClickRefresh() {
        FragmentUtils.requestFocusOnUiThread(fragment);
        HistoryStore.clearDestinationVenue();
        FragmentHelper.popParentFragment(fragment);
    }

    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder vh, int position) {
        super.onBindViewHolder(vh, position);
        final Poi bean = pois.get(position);
        //set the color of the icon
        ImageView imageView = vh.findImageView(android.R.id.icon1);
        // The icon is tinted with the institutional color on every bind, so recycled rows never
        // keep another tint.
        imageView.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        //set the text of the icon
        TextView text = vh.findTextView(android.R.id.icon);
        text.setText(bean.getIconIndex());
        //set title name
        text = vh.findTextView(android.R.id.text1);
        text.setText(bean.getListDescription());
        //set schedule timings
        TimeLayout timeLayout = (TimeLayout) vh.findView(R.id.time_layout);
        timeLayout.showRanges(bean.getRangeList(), false);
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder vh, View v, int position) {
        // The subclass is told about the choice before the keyboard is hidden and before the
        // delayed exit is posted.
        onPoiSelected(pois.get(position));
        KeyboardUtils.hideKeyboard(fragment.getActivity());
        //leave the list shortly after the user selects an item
        v.postDelayed(() -> onPostClickRefresh(), 250);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_item_category_list2_network;
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    public abstract void onPoiSelected(Poi poi);

    /**
     * A new list is always built here, so the caller's full list is never changed. With fewer than
     * 2 characters every poi is kept; otherwise a poi stays when its list description or category
     * name contains the text, ignoring case. For example "ba" keeps a poi described "Main Bar". A
     * null search string throws at length(), is caught below and leaves an empty list.
     */
    public void filterPois(String fTxt, List<Poi> _poisNotFiltered) {
        try {
            pois = new ArrayList<>(_poisNotFiltered.size());
            if (fTxt.length() >= 2) {
                // Pattern.quote makes characters such as "." literal, and wrapping them in ".*"
                // with matches() amounts to a case-insensitive contains test; the single Matcher
                // is reused through reset for each string.
                Pattern p = Pattern.compile(".*" + Pattern.quote(fTxt.toLowerCase()) + ".*");
                Matcher m = p.matcher("");
                for (Poi poi : _poisNotFiltered) {
                    try {
                        // The category name is checked only when the description does not match; a
                        // poi whose check throws is logged and skipped, and the rest are still
                        // checked.
                        if (m.reset(poi.getListDescription().toLowerCase()).matches()
                                || m.reset(poi.getCategoryName().toLowerCase()).matches()) {
                            pois.add(poi);
                        }
                    } catch (Exception ex) {
                        Logger2.errorWithTag("ListCategoryFragment", "Error", ex);
                    }
                }
            } else { // fewer than 2 characters: no filtering
                pois.addAll(_poisNotFiltered);
            }
        } catch (Exception e) {
            Logger2.logException(e);
            //in case of an exception during filter an empty list is displayed
            pois = Collections.EMPTY_LIST;
        }
        //update the list and empty view
        notifyDataSetChanged();
        // The rows are refreshed first, then the label is shown or hidden for the new list size.
        updateEmptyView();
    }
}

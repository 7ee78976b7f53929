/*
 * A dropdown control: a header shows the current choice, and tapping it shows or hides a list
 * driven by SelectionAdapter. The view registers itself as the adapter's listener, so every
 * selection change made through the adapter rewrites the header text. Entry 0 of the restaurant
 * list stands for "all": its title is shown when nothing is picked, one picked restaurant shows
 * its own title, and several show their count followed by countSuffix. Entry 0 is read while the
 * views are built, so the list must hold at least one restaurant.
 */
package com.accenture.msc.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.restaurant.Restaurant;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class RestaurantSelectionView extends LinearLayout implements SelectionAdapter.SelectionListener
{
    private TextView selectedTextView;
    private ImageView arrowView;
    private ViewGroup listContainer;
    private View separatorView;
    private ArrayList<Restaurant> restaurants;
    private String countSuffix;
    public SelectionAdapter adapter;

    public RestaurantSelectionView(Context context, @NonNull ArrayList<Restaurant> restaurants, @NonNull String countSuffix)
    {
        super(context);

        // Null arguments are replaced with an empty list or an empty suffix, although an empty
        // list still fails when entry 0 is read in initViews.
        if (restaurants != null)
            this.restaurants = restaurants;
        else
            this.restaurants = new ArrayList<>();

        if (countSuffix != null)
            this.countSuffix = countSuffix;
        else
            this.countSuffix = "";

        // Runs after the fields are assigned because it reads restaurants.
        initViews();
    }

    private void initViews()
    {
        View.inflate(getContext(), R.layout.component_list_selection, this);

        findViewById(R.id.list_selection_spinner).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The list's own visibility is the only open/closed state, so the header tap
                // toggles it.
                if (listContainer.getVisibility() != VISIBLE)
                    expandList();
                else
                    collapseList();
            }
        });


        selectedTextView = findViewById(R.id.list_selection_spinner_text);
        selectedTextView.setText(restaurants.get(0).getTitle());
        arrowView = findViewById(R.id.list_selection_spinner_arrow);
        separatorView = findViewById(R.id.list_selection_spinner_separator);
        listContainer = findViewById(R.id.list_selection_list_view);

        // The adapter shares this view's list and reports back to this view.
        adapter = new SelectionAdapter(getContext(), restaurants, this);
        RecyclerView list = findViewById(R.id.list_selection_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void onSelectionChanged(List<Restaurant> selectedRestaurants)
    {
        // With 3 picked and suffix "restaurants" the header reads "3 restaurants"; an empty
        // selection falls back to entry 0's title.
        if (selectedRestaurants.size() > 1)
            selectedTextView.setText(selectedRestaurants.size() + " " + countSuffix);
        else if (selectedRestaurants.size() == 1)
            selectedTextView.setText(selectedRestaurants.get(0).getTitle());
        else
            selectedTextView.setText(restaurants.get(0).getTitle());
    }

    @Override
    public void onSelectionCleared()
    {
        selectedTextView.setText(restaurants.get(0).getTitle());
    }

    /**
     * Collapsed shows the down arrow and the separator; expandList does the reverse, and both
     * apply the institutional tint.
     */
    public void collapseList()
    {
        arrowView.setImageResource(R.drawable.msc_icon_arrow_down);
        arrowView.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        separatorView.setVisibility(VISIBLE);
        listContainer.setVisibility(GONE);
    }

    public void expandList()
    {
        arrowView.setImageResource(R.drawable.msc_icon_arrow_up);
        arrowView.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        separatorView.setVisibility(GONE);
        listContainer.setVisibility(VISIBLE);
    }

    /**
     * Returns the adapter's own list, so later taps change the list the caller holds.
     */
    public List<Restaurant> getSelectedItem()
    {
        return adapter.getSelectedRestaurants();
    }

    /**
     * The adapter already reports back through the listener; the second update uses the same list
     * object, which the adapter clears when the choice reverts to "all", so the header then shows
     * entry 0 as well.
     */
    public void setSelection(List<Restaurant> selection)
    {
        if (adapter != null)
            adapter.setSelectedRestaurants(selection);

        onSelectionChanged(selection);
    }
}

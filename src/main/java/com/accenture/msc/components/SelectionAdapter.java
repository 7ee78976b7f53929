/*
 * A multi-select RecyclerView adapter in which position 0 is an "all" entry and every other
 * position is a single restaurant. State is kept in selectedRestaurants plus allSelected, and
 * allSelected is true exactly when that list is empty. Picking every restaurant except entry 0
 * collapses the choice back to "all" by clearing the list. Each change ends with
 * onSelectionCleared for the "all" state or onSelectionChanged with the current list, and rows are
 * styled by swapping font, background and text color.
 */
package com.accenture.msc.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.restaurant.Restaurant;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemViewHolder>
{
    /**
     * Callbacks sent after each selection change: cleared for "all", changed for any partial
     * choice.
     */
    interface SelectionListener
    {
        void onSelectionChanged(List<Restaurant> selectedRestaurants);

        void onSelectionCleared();
    }

    private ArrayList<Restaurant> restaurants;
    private List<Restaurant> selectedRestaurants;
    private SelectionListener listener;

    /**
     * Decides only whether row 0 is highlighted.
     */
    private boolean allSelected;

    /**
     * Colors are resolved once from the context given to the constructor.
     */
    private int selectedBackgroundColor;
    private int unselectedBackgroundColor;
    private int selectedTextColor;
    private int unselectedTextColor;

    public SelectionAdapter(Context context, ArrayList<Restaurant> restaurants, SelectionListener clickListener)
    {
        this.restaurants = restaurants;
        listener = clickListener;
        allSelected = true;
        selectedRestaurants = new ArrayList<>();

        selectedBackgroundColor = ContextCompat.getColor(context, R.color.deck_selected);
        unselectedBackgroundColor = ContextCompat.getColor(context, R.color.msc_white);
        selectedTextColor = ContextCompat.getColor(context, R.color.msc_white);
        unselectedTextColor = ContextCompat.getColor(context, R.color.line_dark);
    }

    private void onItemClicked(ItemViewHolder viewHolder, View view)
    {
        // A tap during a removal or an update has no position (NO_POSITION, -1): it is ignored.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        // A tap on "all" while it is already the choice does nothing.
        if (viewHolder.getAdapterPosition() == 0)
        {
            //Selecting all in view only if the list is not already empty
            if (selectedRestaurants.size() == 0)
                return;

            allSelected = true;
            selectedRestaurants.clear();
            notifyDataSetChanged();

            if (listener != null)
                listener.onSelectionCleared();
        }
        else
        {
            // The tapped row is restyled directly to its new state, so it does not need a rebind.
            updateItemStyle(viewHolder, !selectedRestaurants.contains(restaurants.get(viewHolder.getAdapterPosition())));

            if (!selectedRestaurants.contains(restaurants.get(viewHolder.getAdapterPosition())))
            {
                selectedRestaurants.add(restaurants.get(viewHolder.getAdapterPosition()));

                // With 5 entries ("all" plus 4), adding the 4th distinct restaurant gives 4 == 5 -
                // 1, so the list is cleared and every row is redrawn as "all".
                if (selectedRestaurants.size() == restaurants.size() - 1)
                {
                    allSelected = true;
                    selectedRestaurants.clear();
                    notifyDataSetChanged();

                    if (listener != null)
                        listener.onSelectionCleared();
                }
                else
                {
                    allSelected = false;
                    // Only row 0 is rebound, to drop its highlight.
                    notifyItemChanged(0);

                    if (listener != null)
                        listener.onSelectionChanged(selectedRestaurants);
                }
            }
            else
            {
                // Removal relies on the same equality check used by contains above.
                selectedRestaurants.remove(restaurants.get(viewHolder.getAdapterPosition()));

                if (selectedRestaurants.size() == 0)
                {
                    allSelected = true;
                    // The last restaurant was removed, so only row 0 is rebound to regain its
                    // highlight.
                    notifyItemChanged(0);

                    if (listener != null)
                        listener.onSelectionCleared();
                }
                else
                {
                    if (listener != null)
                        listener.onSelectionChanged(selectedRestaurants);
                }
            }
        }
    }

    /**
     * The current text is rewrapped in a font span, with the normal font for a selected row and
     * the light font otherwise, and the colors are set to match.
     */
    private void updateItemStyle(ItemViewHolder viewHolder, boolean isSelected)
    {
        if (isSelected)
        {
            viewHolder.titleText.setText(TextViewUtils.createFontSpannable(viewHolder.titleText.getText(), viewHolder.titleText.getContext(), R.font.open_sans_normal));
            viewHolder.container.setBackgroundColor(selectedBackgroundColor);
            viewHolder.titleText.setTextColor(selectedTextColor);
        }
        else
        {
            viewHolder.titleText.setText(TextViewUtils.createFontSpannable(viewHolder.titleText.getText(), viewHolder.titleText.getContext(), R.font.open_sans_light));
            viewHolder.container.setBackgroundColor(unselectedBackgroundColor);
            viewHolder.titleText.setTextColor(unselectedTextColor);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Restaurant> getSelectedRestaurants()
    {
        return selectedRestaurants;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position)
    {
        // The title is set before styling so the font span wraps the current title, not a recycled
        // one.
        viewHolder.titleText.setText(restaurants.get(position).getTitle());

        // Row 0 follows allSelected and its separator is left untouched.
        if (position == 0)
        {
            updateItemStyle(viewHolder, allSelected);
        }
        else
        {
            updateItemStyle(viewHolder, selectedRestaurants.contains(restaurants.get(position)));

            // The last row hides its separator.
            viewHolder.separatorView.setVisibility(position == restaurants.size() - 1 ? View.GONE : View.VISIBLE);
        }

        // The position is read when the click happens, so a recycled holder reports where it is
        // now.
        viewHolder.container.setOnClickListener(v -> onItemClicked(viewHolder, v));
    }

    @Override
    public int getItemCount()
    {
        return restaurants.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType)
    {
        // Inflated against the parent for layout parameters but not attached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_list_selection_item, viewGroup, false);

        return new ItemViewHolder(view);
    }

    /**
     * The caller's list object is adopted, not copied, so clearing it here also empties the
     * caller's list. With 5 entries, passing 0 or 4 restaurants both end as "all".
     */
    public void setSelectedRestaurants(List<Restaurant> restaurants)
    {
        selectedRestaurants = restaurants;

        if (selectedRestaurants.size() == 0 || selectedRestaurants.size() == this.restaurants.size() - 1)
        {
            allSelected = true;
            selectedRestaurants.clear();
            notifyDataSetChanged();

            if (listener != null)
                listener.onSelectionCleared();
        }
        else
        {
            allSelected = false;
            notifyDataSetChanged();

            if (listener != null)
                listener.onSelectionChanged(selectedRestaurants);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ViewGroup container;

        public TextView titleText;
        public View separatorView;

        ItemViewHolder(View itemView)
        {
            super(itemView);
            // The row's root view must be a ViewGroup, since it is cast and used as the clickable
            // container.
            container = (ViewGroup) itemView;
            titleText = itemView.findViewById(R.id.item_list_selection_text);
            separatorView = itemView.findViewById(R.id.item_list_selection_separator);
        }
    }
}

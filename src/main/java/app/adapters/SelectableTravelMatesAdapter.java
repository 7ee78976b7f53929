/*
 * Travel-mates carousel in which each passenger's own selectable flag alone decides selection,
 * ignoring the date, and passengers who can't be selected are drawn half transparent.
 */
package app.adapters;

import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;

import java.util.Date;

import app.adapter.InflatingAdapter.InflatingHolder;

public class SelectableTravelMatesAdapter extends TravelMatesAdapter {

    public SelectableTravelMatesAdapter(TravelMates list, boolean showAddItem, boolean dispatchShowMessage1MessageOnCarousel) {
        super(list, showAddItem, dispatchShowMessage1MessageOnCarousel);
    }

    @Override
    public boolean canSelectAt(PassengerWrapper person, Date startDate) {
        return person.isSelectable();
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The add item sits at index passengers.size(), one past the last passenger, so it is
        // checked first and kept opaque; passengers.get would be out of range there.
        if (showAddItem && position == passengers.size())
            holder.getItemView().setAlpha(1F);
        else
            holder.getItemView().setAlpha(passengers.get(position).isSelectable() ? 1F : 0.5F);
    }

    /**
     * Counts as unbooked only when the passenger is selectable and no theatre message is shown.
     */
    @Override
    public boolean isUnbooked(PassengerWrapper passenger, Date date) {
        return passenger.isSelectable() && !passenger.showTheatreMessage();
    }

}

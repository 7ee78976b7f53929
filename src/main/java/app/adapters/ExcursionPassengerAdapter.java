/*
 * Lists travel mates for an excursion and narrows the selection using the chosen ExcursionSlot.
 * The slot's price map, keyed by each passenger's price code, decides which rows are dimmed and
 * which get deselected. Both filter methods activate selection even when no slot is set, and
 * change nothing further until setExcursionSlot supplies one. Every selection change redraws the
 * whole list, so the dimming stays in step with it.
 */
package app.adapters;

import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.velbelia.ExcursionSlot;

import java.util.Date;

import app.navigation.DateUtils;

public class ExcursionPassengerAdapter extends TravelMatesAdapter {

    private ExcursionSlot excursionSlot;

    public ExcursionPassengerAdapter(TravelMates mates, boolean tappable) {
        super(mates, tappable);
    }

    /**
     * Deselects passengers whose valdatro is missing or before the given day.
     */
    public void filterByValdatro(Date returnDay)
    {
        // Selection is activated before the slot check, so calling this without a slot still
        // enables selection.
        setActivated(true);

        if (excursionSlot == null) {
            return;
        }

        for(int i=0;i<passengers.size();i++) {
            final Passenger p = passengers.get(i).getPassenger();

            // A passenger stays selected only if the booking and valdatro date exist and
            // daysBetween(returnDay, valdatro) is at most 0. Everyone else is deselected.
            if (p.getBooking() != null &&
                    p.getBooking().getValdatroDate() != null &&
                    DateUtils.daysBetween(returnDay, p.getBooking().getValdatroDate()) <= 0)
                    continue;
            setSelected(i, false);

        }

    }

    public void filterUnavailablePrices() {

        setActivated(true);

        if (excursionSlot == null) {
            return;
        }

        for(int i=0; i<passengers.size(); i++) {
            final PassengerWrapper passen = passengers.get(i);

            // A price code missing from the map leaves the passenger's selection unchanged. Only
            // an entry that is present and disabled causes deselection.
            final PriceWrapper priceWrapper = excursionSlot.getPrices().getPriceMap().get(passen.getPriceCode());
            if (priceWrapper != null && !priceWrapper.isEnabled()) {
                setSelected(i, false);
            }

        }

    }

    public void setExcursionSlot(ExcursionSlot excursionSlot) {
        this.excursionSlot = excursionSlot;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Rows at or past the passenger count are left as the superclass bound them.
        if (position < passengers.size()) {
            if (excursionSlot == null) {
                holder.getItemView().setAlpha(1f);
                return;
            }

            PassengerWrapper passenger = passengers.get(position);

            PriceWrapper priceWrapper =  excursionSlot.getPrices().getPriceMap().get(passenger.getPriceCode());

            // With a slot set, an enabled price shows the row at full opacity and a disabled one
            // at half. A missing price leaves whatever alpha the recycled view already had.
            if (priceWrapper != null) {
                if (priceWrapper.isEnabled())
                    holder.getItemView().setAlpha(1f);
                else
                    holder.getItemView().setAlpha(0.5f);
            }
        }
    }

    @Override
    public void setSelected(int position, boolean value) {
        super.setSelected(position, value);
        // Rebinds every row after each change, so one call inside the filter loops triggers a full
        // refresh per deselected passenger.
        notifyDataSetChanged();
    }
}

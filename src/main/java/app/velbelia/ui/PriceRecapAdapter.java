/*
 * Groups passengers under the enabled price entries and shows one card per group with its title,
 * passenger count, unit price and total. Groups are built once in the constructor by buildGroups,
 * which is public and static so the same grouping can be had without an adapter.
 */
package app.velbelia.ui;

import com.accenture.msc.model.Price;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

import java.util.ArrayList;
import java.util.List;

public class PriceRecapAdapter extends InflatingAdapter {

    private final List<PriceGroup> groups;

    public PriceRecapAdapter(PricesWrapper priceWrappers, List<PassengerWrapper> passengers) {
        groups = buildGroups(priceWrappers, passengers);
    }

    /**
     * For each enabled entry, in order, collects every passenger whose price code is among the
     * entry's aggregated codes, so a passenger can join several groups. Entries with no matching
     * passenger are dropped. For codes {A, B} and passengers with codes A, B and C, the group
     * holds two passengers.
     */
    public static List<PriceGroup> buildGroups(PricesWrapper priceWrappers, List<PassengerWrapper> passengers) {
        List<PriceGroup> groups = new ArrayList<>();
        for (PriceWrapper priceWrapper : priceWrappers.getChildren()) {
            if (priceWrapper.isEnabled()) {
                PriceGroup group = new PriceGroup(priceWrapper);
                for (PassengerWrapper passenger : passengers) {
                    if (priceWrapper.getAggregatedCodes().contains(passenger.getPriceCode())) {
                        group.addPassenger(passenger);
                    }
                }
                if (!group.getPassengers().isEmpty()) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PriceGroup group = groups.get(position);

        // A null title gives an empty label, otherwise the title followed by a colon.
        String label = group.getPriceWrapper().getTitle() == null ? "" : group.getPriceWrapper().getTitle() + ":";
        holder.findTextView(R.id.title_field).setText(label);

        // Count in brackets, e.g. (3) for three passengers.
        label = "(" + group.getPassengers().size() + ")";
        holder.findTextView(R.id.number_field).setText(label);

        holder.findTextView(R.id.total_field).setText(group.getTotal().format());
        holder.findTextView(R.id.price_field).setText(group.getPriceWrapper().getPrice().format());
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.velbelia_price_recap_card;
    }

    public List<PriceGroup> getGroups() {
        return groups;
    }

    public static class PriceGroup {

        private final PriceWrapper priceWrapper;
        private final List<PassengerWrapper> passengers = new ArrayList<>();

        public PriceGroup(PriceWrapper priceWrapper) {
            this.priceWrapper = priceWrapper;
        }

        public void addPassenger(PassengerWrapper passenger) {
            passengers.add(passenger);
        }

        public List<PassengerWrapper> getPassengers() {
            return passengers;
        }

        public PriceWrapper getPriceWrapper() {
            return priceWrapper;
        }

        /**
         * Unit price multiplied by the passenger count; groups from buildGroups are never empty,
         * so the count is at least 1 there.
         */
        public Price getTotal() {
            return priceWrapper.getPrice().multiply(getPassengers().size());
        }
    }
}

package com.accenture.msc.fragment.postbooking.wellness;

import com.accenture.msc.model.Price;
import com.accenture.msc.model.wellness.WellnessReservation.PriceRecap;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.InflatingAdapter;

/**
 * One row per price of a wellness reservation: its type, the number of guests paying it, the
 * unit price and the row total (unit price times guests).
 */
public class PricesRecapAdapter extends InflatingAdapter {

    private final List<PriceRecap> prices;

    public PricesRecapAdapter(List<PriceRecap> prices) {
        this.prices = prices;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PriceRecap recap = prices.get(position);
        Price price = recap.getPrice();
        holder.findTextView(R.id.title_field).setText(recap.getType() + ":");
        holder.findTextView(R.id.number_field).setText("(" + recap.getNumberGuest() + ")");
        holder.findTextView(R.id.price_field).setText(price.format());
        holder.findTextView(R.id.total_field).setText(price.multiply(recap.getNumberGuest()).format());
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_wellness_price_recap;
    }
}

/*
 * Shows an excursion's fares as a list of cards, one card for each slot group in the excursion's
 * prices map. initRecyclerView takes the excursion from the navigation arguments, and
 * PricesAdapter binds each group. For each group it collects the distinct departure dates and
 * times of the slots and joins each set with " | ". It then adds one price card per price in the
 * group's aggregation. On smartphones the price cards share a single container; on other screens
 * they are laid out in rows of three.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ExcursionSlot;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.velbelia.args.VelbeliaPricesRecapFragmentArgs;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseNavigationFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VelbeliaPricesRecapFragment extends BaseNavigationFragment {
    /**
     * Both formats are built once per fragment and reused for every bind.
     */
    private final SimpleDateFormat dateFormat = DateUtils.createDateFormat();
    private Excursion excursion;
    private final SimpleDateFormat timeFormat = DateUtils.createTimeFormat();

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle bundle) {
        // Reads the excursion placed in the arguments by the prices recap action; requireArguments
        // throws IllegalStateException when the fragment has no arguments.
        this.excursion = VelbeliaPricesRecapFragmentArgs.fromBundle(requireArguments()).getExcursion();
        recyclerView.setAdapter(new PricesAdapter(this.excursion.getPricesMap()));
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.X, null, getString(R.string.excursion_fares), this);
    }

    private class PricesAdapter extends InflatingAdapter {
        private final List<List<ExcursionSlot>> slots;

        @Override
        public int getItemCount() {
            // One card per slot group; a null group still gets a card.
            return this.slots.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so all rows share one view type.
            return R.layout.excursion_recap_card;
        }

        public PricesAdapter(ArrayList<List<ExcursionSlot>> slots) {
            this.slots = slots;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder inflatingHolder, int position) {
            super.onBindViewHolder(inflatingHolder, position);
            // These two views are hidden on every card.
            inflatingHolder.findView(R.id.text_vary).setVisibility(View.GONE);
            inflatingHolder.findView(R.id.hypertext).setVisibility(View.GONE);
            List<ExcursionSlot> list = this.slots.get(position);
            // A null group leaves the dates, times and price containers as they were.
            if (list == null) {
                return;
            }
            Aggregation aggregation = null;
            ArrayList<String> times = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            for (ExcursionSlot excursionSlot : list) {
                // Overwritten on each slot, so the prices shown come from the group's last slot,
                // and an empty group shows no prices.
                aggregation = excursionSlot.getPrices();
                String time = VelbeliaPricesRecapFragment.this.timeFormat.format(excursionSlot.getBegDate());
                String date = VelbeliaPricesRecapFragment.this.dateFormat.format(excursionSlot.getBegDate());
                // Dates and times are deduplicated separately, so slots on two days at the same
                // hour give two dates and one time.
                if (!times.contains(time)) {
                    times.add(time);
                }
                if (!dates.contains(date)) {
                    dates.add(date);
                }
            }
            // Times are sorted as strings, while dates keep the order of the slots.
            Collections.sort(times);
            LinearLayout pricesContainer = inflatingHolder.findLinearLayout(R.id.prices_container);
            TextView departureDate = inflatingHolder.findTextView(R.id.departure_date);
            TextView departureTime = inflatingHolder.findTextView(R.id.departure_time);
            inflatingHolder.findTextView(R.id.until_offert);
            StringBuilder datesText = new StringBuilder();
            int cardIndex = 0;
            // Three dates give "d1 | d2 | d3": no separator follows the last date, and an empty
            // group gives empty text.
            for (int i = 0; i < dates.size(); i++) {
                datesText.append(dates.get(i));
                if (i < dates.size() - 1) {
                    datesText.append(" | ");
                }
            }
            departureDate.setText(datesText);
            StringBuilder timesText = new StringBuilder();
            for (int i = 0; i < times.size(); i++) {
                timesText.append(times.get(i));
                if (i < times.size() - 1) {
                    timesText.append(" | ");
                }
            }
            departureTime.setText(timesText);
            pricesContainer.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(VelbeliaPricesRecapFragment.this.getContext());
            // Row counter for larger screens; it starts at the first of the three rows.
            int containerIndex = 1;
            // Old cards are removed before new ones are added, because a recycled card still holds
            // those from its previous binding.
            if (MscApplication.isSmartphone()) {
                pricesContainer.removeAllViews();
            } else {
                inflatingHolder.findLinearLayout(R.id.prices_container1).removeAllViews();
                inflatingHolder.findLinearLayout(R.id.prices_container2).removeAllViews();
                inflatingHolder.findLinearLayout(R.id.prices_container3).removeAllViews();
            }
            if (aggregation != null) {
                Iterator iterator = aggregation.getChildren().iterator();
                while (iterator.hasNext()) {
                    PriceWrapper priceWrapper = (PriceWrapper) iterator.next();
                    View card;
                    if (MscApplication.isSmartphone()) {
                        card = inflater.inflate(R.layout.velbelia_price_adapter_card, pricesContainer, false);
                        // On smartphones the cards are added in price order to the single
                        // container.
                        pricesContainer.addView(card, cardIndex);
                        cardIndex++;
                    } else {
                        // On larger screens the cards are spread over three rows of three
                        LinearLayout container;
                        if (containerIndex == 1) {
                            container = inflatingHolder.findLinearLayout(R.id.prices_container1);
                        } else if (containerIndex == 2) {
                            container = inflatingHolder.findLinearLayout(R.id.prices_container2);
                        } else {
                            container = inflatingHolder.findLinearLayout(R.id.prices_container3);
                        }
                        card = inflater.inflate(R.layout.velbelia_price_adapter_card, container, false);
                        container.addView(card, cardIndex);
                        cardIndex++;
                        // After the third card in a row, the next card starts the following row at
                        // index 0. Five prices give three cards in the first row and two in the
                        // second.
                        if (cardIndex == 3) {
                            containerIndex++;
                            cardIndex = 0;
                        }
                    }
                    // A null title leaves an empty prefix, so the label is a space followed by the
                    // age range.
                    String title = "";
                    if (priceWrapper.getTitle() != null) {
                        title = title + priceWrapper.getTitle();
                    }
                    ((TextView) card.findViewById(R.id.title_text)).setText(title + " " + priceWrapper.getAgeRangeString());
                    // Without an original price, only the current price is shown, at full opacity.
                    // The second price is INVISIBLE, so it keeps its space.
                    if (priceWrapper.getOriginalPrice() == null) {
                        ((TextView) card.findViewById(R.id.price_text)).setText(PriceWrapper.getPrice(priceWrapper, VelbeliaPricesRecapFragment.this.getContext()));
                        ((TextView) card.findViewById(R.id.price_text)).setAlpha(1.0f);
                        ((TextView) card.findViewById(R.id.new_price_text)).setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) card.findViewById(R.id.price_text)).setText(PriceWrapper.getOriginalPriceStrikethrough(priceWrapper));
                        ((TextView) card.findViewById(R.id.price_text)).setAlpha(0.7f);
                        // When there is an original price, the first view shows it struck through
                        // at 0.7 opacity and this view shows the current price.
                        TextView textView = (TextView) card.findViewById(R.id.new_price_text);
                        textView.setText(PriceWrapper.getPrice(priceWrapper, VelbeliaPricesRecapFragment.this.getContext()));
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

/*
 * Lists the drinks of one food-and-beverage category, each row with the drink name, an optional
 * group title and a strip of price cards. Price cards are reused across binds: existing children
 * of the strip are refilled or hidden and missing ones are inflated, so card i always belongs to
 * price i. When the configuration turns prices off, the whole strip is hidden instead.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.InflatingAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.DrinkPrice;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.msccruises.mscforme.R;

public class DrinkAdapter extends InflatingAdapter {

    private final FandBCategory category;
    private final boolean unlimited;

    public DrinkAdapter(FandBCategory category) {
        this.category = category;
        // Read once here; later binds use this value.
        unlimited = category.isUnlimited();
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Drink drink = category.getDrinks().get(position);
        // A title shows only on the first row of a run of drinks that share a category: categories
        // A, A, B give titles on rows 0 and 2.
        if (unlimited || isCategoryTitleHidden() || (position!=0 && drink.getCategory().equals(category.getDrinks().get(position - 1).getCategory()))) {
            holder.findTextView(R.id.title).setVisibility(View.GONE);
            holder.findView(com.msccruises.mscforme.R.id.title_line).setVisibility(View.GONE);
        } else {
            holder.findTextView(R.id.title).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.title).setText(drink.getCategory());
            holder.findView(com.msccruises.mscforme.R.id.title_line).setVisibility(View.VISIBLE);
        }

        // Price
        LinearLayout priceLayout = (LinearLayout) holder.findView(com.msccruises.mscforme.R.id.price_layout);
        // Counted before the loop, so cards inflated during this bind are not included.
        int priceLayoutCounter = priceLayout.getChildCount();

        if (MscApplication.getConfiguration().getStrategy().showPrices()) {
            LayoutInflater inflater = LayoutInflater.from(holder.getItemView().getContext());
            // Walks to the larger of the price count and the card count: 2 prices with 3 cards
            // hides card 2, while 3 prices with 1 card inflates cards 1 and 2.
            for (
                    int i = 0;
                    (i < drink.getPrices().size() || i < priceLayoutCounter);
                    i++) {
                if (i < drink.getPrices().size()) {
                    DrinkPrice price = drink.getPrices().get(i);

                    // For a null or virtual price, the card at this index is left as it was, or
                    // added hidden when the row has none yet, so card i stays with price i.
                    if(price !=null && !price.isVirtualPrice()) {
                        View view;
                        if (i < priceLayoutCounter) {
                            view = priceLayout.getChildAt(i);
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view = inflater.inflate(com.msccruises.mscforme.R.layout.adapter_price_card, priceLayout, false);
                            // Every index from the old count up to i already got a card, so i
                            // equals the child count and this appends.
                            priceLayout.addView(view, i);
                        }

                        TextView title = (TextView) view.findViewById(com.msccruises.mscforme.R.id.txt);
                        TextView titleUp = (TextView) view.findViewById(com.msccruises.mscforme.R.id.txt_up);
                        String titleString = price.getPriceTitle();
                        String priceString = price.getPrice() == null ? null : price.getPrice().format();

                        // With no title, the two text views keep whatever an earlier bind left in
                        // them.
                        if (titleString != null)
                            if (MscApplication.isSmartphone()) {
                                if (drink.getPrices().size() > 1) {
                                    title.setText(titleString);
                                    titleUp.setVisibility(View.GONE);
                                    title.setVisibility(View.VISIBLE);
                                } else {

                                    titleUp.setText(titleString);
                                    titleUp.setVisibility(View.VISIBLE);
                                    title.setVisibility(View.GONE);
                                }
                            } else {
                                title.setText(titleString);
                            }

                        // A missing price leaves the previous price text in place.
                        if (priceString != null) {
                            TextView priceText = (TextView) view.findViewById(com.msccruises.mscforme.R.id.price);
                            priceText.setText(priceString);
                        }
                    } else if (i >= priceLayoutCounter) {
                        View view = inflater.inflate(com.msccruises.mscforme.R.layout.adapter_price_card, priceLayout, false);
                        view.setVisibility(View.GONE);
                        priceLayout.addView(view, i);
                    }
                } else {
                    // Here i is past the prices, so the loop condition guarantees that i is below
                    // the old card count and that the child exists.
                    priceLayout.getChildAt(i).setVisibility(View.GONE);
                }


            }
        }
        else{
            // Hides the strip as a whole; its cards keep their state.
            priceLayout.setVisibility(View.GONE);
        }

        holder.findImageView(com.msccruises.mscforme.R.id.arrow_right_card).setVisibility(View.VISIBLE);
        holder.findTextView(com.msccruises.mscforme.R.id.textView).setText(drink.getName());

    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
    }

    @Override
    public int getItemCount() {
        return category.getDrinks().size();
    }

    @Override
    public int getItemViewType(int position) {
        return com.msccruises.mscforme.R.layout.adapter_item_product_list_food_beverage;
    }

    protected boolean isCategoryTitleHidden() {
        throw null;
    }

    public FandBCategory getCategory() {
        return category;
    }
}

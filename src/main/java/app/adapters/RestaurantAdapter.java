/*
 * Binds each restaurant card with its title, short location, a map icon tinted in the
 * food-and-beverage colour, its time ranges and a thumbnail loaded through the fragment
 * presenter's image loader. The fragment supplies resources, the presenter and the host for the
 * map icon, so it must stay attached while rows are bound. The row layout depends on whether the
 * device is a smartphone or a tablet.
 */
package app.adapters;

import android.view.View;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.common.BaseFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.msccruises.mscforme.R;

public class RestaurantAdapter extends InflatingAdapter {

    private final Restaurants cards;
    private final BaseFragment<ShipApiClient> fragment;

    public RestaurantAdapter(Restaurants activities, BaseFragment<ShipApiClient> fragment) {
        this.cards = activities;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Restaurant restaurant = cards.get(position);

        holder.findTextView(R.id.text_title50).setText(restaurant.getTitle());
        holder.findTextView(R.id.text_subtitle).setText(restaurant.getLocation().toShortString());
        GenericIconView mapIcon = (GenericIconView) holder.findView(R.id.imageNavigon);
        // The fragment is passed along so the icon can open the location on a map from this
        // screen.
        mapIcon.showWithMapFragment(restaurant.getLocation(), fragment.getResources().getColor(R.color.food_beverage), fragment);
        ((TimeLayout) holder.findView(R.id.time_layout))
                .showRanges(restaurant.getListTime(), false);

        // The thumbnail is loaded through the presenter's image loader into the row's image view.
        fragment.getPresenter().getImageLoader().loadRestaurantThumbnail(holder.findImageView(R.id.imageItem), restaurant);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        // Adds nothing beyond the superclass behaviour.
        super.onItemClick(holder, v, position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The returned layout resource serves as the view type, so smartphones and tablets each
        // get their own row layout.
        if (MscApplication.isSmartphone())
            // layout for smartphone
            return R.layout.adapter_item_restaurant_list1_big;
        else
            // layout for tablet
            return R.layout.adapter_item_restaurant_half_big_list1;
    }

}

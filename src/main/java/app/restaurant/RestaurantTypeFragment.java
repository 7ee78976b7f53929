/*
 * Screen that lists three restaurant types (thematic, complimentary and yacht club) and opens a
 * RestaurantMasterFragment for the one tapped. initRecyclerView builds the fixed list, sets the
 * toolbar title and hands the list to an inner adapter. For each row the adapter binds the name
 * and the arrow tint, and on non-smartphones an image as well.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.restaurant.RestaurantType;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class RestaurantTypeFragment extends BaseScreenFragment {

    public static RestaurantTypeFragment newInstance() {
        return new RestaurantTypeFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView, Bundle savedInstanceState) {

        final List<RestaurantType> types = new ArrayList<>();

        FragmentHelper.configureToolbar(false, null, null,
                getString(R.string.restaurants), this);

        // The order added here is the order shown, since the adapter reads positions straight from
        // this list.
        types.add(new RestaurantType(RestaurantType.Type.Thematic));
        types.add(new RestaurantType(RestaurantType.Type.Complimentary));
        types.add(new RestaurantType(RestaurantType.Type.YachtClub));

        // The layout manager comes from the configured strategy rather than being fixed here.
        mRecyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        mRecyclerView.setAdapter(new RestaurantTypeAdapter(types));

    }

    private class RestaurantTypeAdapter extends InflatingAdapter {

        private final List<RestaurantType> restaurantTypes;

        public RestaurantTypeAdapter(List<RestaurantType> types) {
            restaurantTypes = types;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RestaurantType type = restaurantTypes.get(position);
            holder.findTextView(R.id.text_item).setText(type.getName());
            holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(R.color.institutional));
            boolean isSmartphone = MscApplication.isSmartphone();
            final ImageView imageView = holder.findImageView(R.id.category_image);

            // On smartphones the image is set to GONE, so it takes no space in the row; on other
            // devices the type's drawable is shown.
            if (isSmartphone) imageView.setVisibility(View.GONE);
            else {
                imageView.setImageDrawable(type.getImage());
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View itemView, int position) {
            super.onItemClick(holder, itemView, position);
            // Example: tapping the second row passes the Complimentary type to
            // RestaurantMasterFragment.newInstanceForType.
            FragmentUtils.navigateWithResultSimple(RestaurantTypeFragment.this,
                    RestaurantMasterFragment.newInstanceForType(restaurantTypes.get(position)));
        }

        @Override
        public int getItemCount() {
            return restaurantTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same view type, a layout resource id.
            return R.layout.adapter_food_beverages_categories;
        }
    }
}

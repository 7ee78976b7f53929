/*
 * Lists a restaurant's menu dates in a RecyclerView: a three-column grid on tablets and a vertical
 * list on phones. The inner MenuDatesAdapter binds each date and its extra text, and
 * MenuDatesClickAdapter, which extends it, opens the tapped date. The dates come from the
 * restaurant unless menuDates already holds some. The toolbar is titled on each resume, and the
 * params give the restaurant type tag and the restaurant id.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RestaurantMenuDatesFragment extends RestaurantMenuFragment2 implements ParamsProvider {

    public RestaurantMasterFragment.BookingState getState() {
        return RestaurantMasterFragment.getState(this);
    }

    /**
     * Package-private so that MenuDatesClickAdapter can read the restaurant and dates when a row
     * is tapped.
     */
    Restaurant restaurant;
    MenuDates menuDates;
    /**
     * Inner, non-static class, so a subclass has to supply an enclosing fragment to its
     * constructor.
     */
    class MenuDatesAdapter extends InflatingAdapter {

        private final MenuDates dates;

        public MenuDatesAdapter(MenuDates menuDates) {
            this.dates = menuDates;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, whose id serves as the only view type.
            return R.layout.adapter_menu_dates_categories;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MenuDates.MenuDate itemAtPosition = dates.get(position);
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of an earlier item; View.GONE drops the view from the layout.
            if (itemAtPosition.getDate() == null) {
                holder.findTextView(R.id.text_date).setVisibility(View.GONE);
            } else {
                holder.findTextView(R.id.text_date).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.text_date).setText(DateUtils.formatEncoded(dateFormat, itemAtPosition.getDate()));
            }

            if (itemAtPosition.getExtra() == null) {
                holder.findTextView(R.id.text_item).setVisibility(View.GONE);
            } else {
                holder.findTextView(R.id.text_item).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.text_item).setText(itemAtPosition.getExtra());
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the dates passed in, which must not be null.
            return dates.size();
        }

        /**
         * The format is created once per adapter and reused for every bound date.
         */
        private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_menu_dates, container, false);
    }

    public static RestaurantMenuDatesFragment newInstance(Restaurant restaurant) {
        RestaurantMenuDatesFragment fragment = new RestaurantMenuDatesFragment();
        fragment.restaurant = restaurant;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.menu), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScroll);
        nestedScrollView.setNestedScrollingEnabled(false);

        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
        // On tablets a three-column grid is used, and on phones a vertical list.
        list.setLayoutManager(MscApplication.isTablet() ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // INVISIBLE hides the divider on tablets but keeps its space, while phones show it.
        view.findViewById(R.id.line).setVisibility(MscApplication.isTablet() ? View.INVISIBLE : View.VISIBLE);

        // Loads the restaurant's own menu dates only when none are set, so newInstance must have
        // been given a restaurant.
        if(menuDates == null || menuDates.isEmpty())
        {
            menuDates = restaurant.getMenuDateList();
        }

        // The click adapter gets the same menuDates object the fragment holds, so the positions it
        // receives index both lists alike.
        list.setAdapter(new MenuDatesClickAdapter(this, menuDates));
    }

    @Override
    public void addParams(List<Object> params) {
        // Needs a BookingState with a restaurant type from a RestaurantMasterFragment above this
        // fragment.
        params.add(getState().getRestaurantType().getTag());
        params.add(restaurant.getId());
    }
}

/*
 * Shows the menu for one menu date of a restaurant. It takes the graphic context from that menu
 * date and supplies params for the restaurant type tag, the restaurant id and an optional date
 * suffix.
 */
package app.restaurant;

import app.params.ParamsProvider;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;

import app.navigation.DateUtils;

import java.util.List;

public class RestaurantMenuDateFragment extends RestaurantMenuFragment implements ParamsProvider {

    private Restaurant restaurant;
    private MenuDates.MenuDate menuDate;

    public static RestaurantMenuDateFragment newInstance(Restaurant restaurant, MenuDates.MenuDate menuDate) {
        RestaurantMenuDateFragment fragment = new RestaurantMenuDateFragment();
        fragment.restaurant = restaurant;
        fragment.menuDate = menuDate;
        return fragment;
    }

    @Override
    protected GraphicContext getGraphicContext() {
        // Without a menu date there is no graphic context to return.
        if(menuDate == null)
        {
            return null;
        }

        return menuDate.getGraphicContext();
    }

    @Override
    public void addParams(List<Object> params) {
        // Needs a BookingState with a restaurant type, so this fragment must sit under a
        // RestaurantMasterFragment.
        params.add(getState().getRestaurantType().getTag());
        params.add(restaurant.getId());
        // A null menu date or date gives "". Otherwise the value is "/dateSelection/" followed by
        // the date in the UTC date-time format.
        String value = menuDate == null || menuDate.getDate() == null ? "" : "/dateSelection/" + DateUtils.getDateTimeFormatUtc().format(menuDate.getDate());
        params.add(value);
    }

    public RestaurantMasterFragment.BookingState getState() {
        return RestaurantMasterFragment.getState(this);
    }

}

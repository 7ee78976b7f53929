/*
 * Spinner-backed request that fetches a restaurant's menu dates in a chosen language. It then
 * opens the date screen for the date that matches the one the user picked earlier.
 * RestaurantMenuFragment2 starts it only when the chosen language does not fit the locale already
 * loaded.
 */
package app.restaurant;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;

import app.common.BaseFragment;

class MenuDatesListener extends SpinnerRequestListener<MenuDates> {
	final RestaurantMenuFragment2 fragment;
	final Restaurant restaurant;
	final Language language;
	final MenuDates.MenuDate menuDate;

	MenuDatesListener(RestaurantMenuFragment2 fr, BaseFragment ui,
					  Restaurant restaurant, Language language, MenuDates.MenuDate menuDate) {
		super(ui);
		this.fragment = fr;
		this.restaurant = restaurant;
		this.language = language;
		this.menuDate = menuDate;
	}

	@Override
	public void onResponse(MenuDates response) {
		super.onResponse(response);
		// With exactly one date returned, that date is shown directly. Otherwise getSelectedDate
		// picks the entry that matches the earlier menuDate from the freshly loaded list.
		if (response.size() == 1) {
			FragmentUtils.navigateWithResultSimple(fragment,
					RestaurantMenuDateFragment.newInstance(restaurant, response.get(0)));
		} else {
			FragmentUtils.navigateWithResultSimple(fragment,
					RestaurantMenuDateFragment.newInstance(restaurant, response.getSelectedDate(menuDate)));
		}
	}

	@Override
	protected boolean submit() {
		// The listener is its own callback, so the service's reply arrives in onResponse above.
		fragment.getPresenter().getRestaurantService().getRestaurantMenu(restaurant, language, this);
		return true;
	}
}

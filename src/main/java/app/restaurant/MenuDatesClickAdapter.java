/*
 * Turns a tap on a menu-date row into showing that date: it reads the entry at the tapped position
 * from the fragment's menuDates and asks the fragment to show it for the fragment's restaurant.
 */
package app.restaurant;

import android.view.View;

import app.adapter.InflatingAdapter;

import com.accenture.msc.model.restaurant.MenuDates;

class MenuDatesClickAdapter extends RestaurantMenuDatesFragment.MenuDatesAdapter {

    final RestaurantMenuDatesFragment fragment;
    MenuDatesClickAdapter(RestaurantMenuDatesFragment fragment, MenuDates menuDates) {
        // MenuDatesAdapter is an inner class, so its constructor needs the enclosing fragment as
        // the outer instance, supplied through the qualified super call.
        fragment.super(menuDates);
        this.fragment = fragment;
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
        MenuDates.MenuDate menuDate = fragment.menuDates.get(position);
        fragment.showMenuDate(fragment.restaurant, menuDate);
    }

}

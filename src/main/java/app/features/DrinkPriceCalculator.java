/*
 * Computes and displays drink package prices for groups of passengers, and wraps an item check
 * request. sumPassengerPrices is the shared arithmetic. formatDrinkTotal returns a formatted
 * total. fillDrinkRecap returns a total and also fills a per-price-code recap table, using
 * buildRecapRow and allSameFbDays. checkSingleItem and checkItems issue a request through the
 * presenter and always report a Boolean back to the caller's listener.
 */
package app.features;

import android.view.View;

import app.account.ShipApiClient;
import app.adapters.SectionsView;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.common.BaseFragment;
import app.navigation.TextViewUtils;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.DrinkPrice;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkPriceCalculator {

    /**
     * A passenger's own price always wins. Otherwise the fallback price is multiplied by
     * getMultiply() for day-based drinks, or added once for flat ones. A null price or list gives
     * 0. Example: two passengers without their own price, multipliers 3 and 5, fallback 10:
     * day-based gives 80, flat gives 20.
     */
    private static float sumPassengerPrices(List<PassengerWrapper> passengers, Price price, boolean forDay) {
        float total = 0;
        if (price == null)
            return 0;
        if (passengers == null)
            return 0;
        for (PassengerWrapper pw : passengers) {
             if (pw.getPrice() == null) {
                 if (forDay)
                     total += (pw.getMultiply() * price.getValue());
                 else total += price.getValue();
             } else {
                 total += pw.getPrice().getValue();
             }
        }
        return total;
    }

    /**
     * Wraps a single code into a one-element list so it shares the list request below.
     */
    public static void checkSingleItem(final BaseFragment<ShipApiClient> callback, String itemCode, final Response.Listener<Boolean> listener) {
        final List<String> codes = new ArrayList<>();
        codes.add(itemCode);
        checkItems(callback, codes, listener);
    }


    /**
     * Sends the codes through the schedule's cancelRestaurantReservations call. The listener gets
     * the server's Boolean on success and false on any error, so the caller receives exactly one
     * callback either way.
     */
    public static void checkItems(final BaseFragment<ShipApiClient> callback, final List<String> itemCodes, final Response.Listener<Boolean> listener) {
        new SpinnerRequestListener<Boolean>(callback) {
            @Override
            protected boolean submit() {
                callback.getPresenter().getShipSchedule().cancelRestaurantReservations(itemCodes, this);
                return true;
            }


            @Override
            public void onResponse(Boolean response) {
                super.onResponse(response);
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                listener.onResponse(false);
            }
        }.start();
    }


    /**
     * When the first price entry is non-null, every passenger is priced against that entry alone.
     * Otherwise passengers are grouped by price code, each price entry is summed over its group,
     * and Price.sumPrices combines the results. getPrices() must hold at least one entry.
     */
    public static String formatDrinkTotal(Drink drink, List<PassengerWrapper> wrappers) {
        DrinkPrice drinkPrice = drink.getPrices().get(0);
        Price price = null;
        if (drinkPrice != null) {
            price = new Price(drinkPrice.getPrice().getCurrency(), sumPassengerPrices(wrappers, drinkPrice.getPrice(), drink.isUnlimited()));
        } else {
            // Passengers with no price code are left out. A price code that no passenger has gives
            // a null group, and therefore a 0 subtotal.
            Map<String, List<PassengerWrapper>> wrapperMap = new HashMap<>();
            for (PassengerWrapper pw : wrappers) {
                if (pw.getPriceCode() == null)
                    continue;
                List<PassengerWrapper> curs = wrapperMap.get(pw.getPriceCode());
                if (curs == null) {
                    curs = new ArrayList<>();
                    wrapperMap.put(pw.getPriceCode(), curs);
                }
                curs.add(pw);
            }
            List<Price> prices = new ArrayList<>();
            for (DrinkPrice dp : drink.getPrices()) {
                prices.add(new Price(dp.getPrice().getCurrency(), sumPassengerPrices(wrapperMap.get(dp.getCode()), dp.getPrice(), drink.isUnlimited())));
            }
            price = Price.sumPrices(prices);
        }
        return TextViewUtils.getPriceString(R.string.euro, price);
    }

    /**
     * The first passenger's day count becomes the reference, and any later mismatch returns false.
     * An empty list returns true.
     */
    private static boolean allSameFbDays(List<PassengerWrapper> wrappers) {
        int val = -1;
        for (PassengerWrapper pw : wrappers) {
            if (val == -1)
                val = pw.getFBDays();
            if (val != pw.getFBDays())
                return false;
        }
        return true;

    }

    /**
     * The returned total uses only the first price entry and is "0" when that entry is null. The
     * recap table is built separately from per-code groups, and only when a parent view is given.
     */
    public static String fillDrinkRecap(View parent, Drink drink, List<PassengerWrapper> wrappers) {
        DrinkPrice drinkPrice = drink.getPrices().get(0);
        Price price = null;
        if (drinkPrice != null) {
            price = new Price(drinkPrice.getPrice().getCurrency(), sumPassengerPrices(wrappers, drinkPrice.getPrice(), drink.isUnlimited()));
        }
        if (parent != null) {
            View container = parent.findViewById(R.id.recap_table);
            Map<String, List<PassengerWrapper>> wrapperMap = new HashMap<>();
            for (PassengerWrapper pw : wrappers) {
                if (pw.getPriceCode() == null)
                    continue;
                List<PassengerWrapper> curs = wrapperMap.get(pw.getPriceCode());
                if (curs == null) {
                    curs = new ArrayList<>();
                    wrapperMap.put(pw.getPriceCode(), curs);
                }
                curs.add(pw);
            }
            // The days row appears only for unlimited drinks where every passenger has the same
            // day count, because a single value must stand for the whole group.
            boolean sameDays = drink.isUnlimited() && allSameFbDays(wrappers);

            List<SectionsView.SectionInfo> sectionInfos = new ArrayList<>();
            // Price codes with no matching passengers get no section.
            for (DrinkPrice dp : drink.getPrices()) {
                List<PassengerWrapper> w = wrapperMap.get(dp.getCode());
                if (w != null && !w.isEmpty()) {
                    Price sum1 = new Price(dp.getPrice().getCurrency(), sumPassengerPrices(w, dp.getPrice(), drink.isUnlimited()));
                    SectionsView.SectionInfo sectionInfo = buildRecapRow(drink, sameDays, w.isEmpty() ? 0 : w.get(0).getFBDays(), w.size(), sum1, dp.getPrice());
                    String title = MscApplication.getInstance().getResources().getString(R.string.fb_price_passenger);
                    // The localised template's {title} placeholder takes the price entry's title,
                    // or an empty string when it has none.
                    title = title.replace("{title}", dp.getTitle() == null ? "" : dp.getTitle());
                    sectionInfo.setTitle(title);
                    sectionInfos.add(sectionInfo);
                }
            }
            // Binding errors are logged rather than thrown, so the total is still returned.
            try {
                container.setVisibility(View.VISIBLE);
                SectionsView.of(container).bindSections(sectionInfos);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        return price == null ? "0" : TextViewUtils.getPriceString(R.string.euro, price);
    }

    /**
     * Builds one recap section. The unit price is labelled per day for unlimited drinks. The
     * optional days row is followed by the guest count with a count-dependent label, then the
     * subtotal.
     */
    private static SectionsView.SectionInfo buildRecapRow(Drink drink, boolean sameDays, int fbDays, int passengers, Price sum, Price price) {
        SectionsView.SectionInfo section = new SectionsView.SectionInfo()
                .line1Text(MscApplication.getInstance().getResources().getString(drink.isUnlimited() ? R.string.price_day : R.string.price))
                .setDetail(price.format());
        if (sameDays)
            section.line2Text(MscApplication.getInstance().getResources().getString(R.string.days))
                    .setDetail(String.valueOf(fbDays));
        section.line3Text(MscApplication.getInstance().getResources().getString(TextViewUtils.getGuestsLabel(passengers)))
                .setDetail(Integer.toString(passengers))
                .line4Text(MscApplication.getInstance().getResources().getString(R.string.subtotal))
                .setDetail(sum.format());
        return section;
    }
}

/*
 * Decides whether a menu item can be booked: false whenever the configured strategy disables
 * booking, otherwise the item's "bookable" value read with true as default.
 */
package app.navigation;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

public class BookableUtils extends JsonUtils {

    public static boolean isBookable(JsonElement menuItem) {
        if(MscApplication.getConfiguration().getStrategy().isBookingEnabled()) {
            return getBooleanWithDefault(menuItem.getAsJsonObject(), "bookable", true);
        } else {
            return false;
        }
    }
}

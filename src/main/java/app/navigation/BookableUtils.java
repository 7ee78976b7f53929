package app.navigation;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.j;

public class BookableUtils extends JsonUtils {

    /**
     * When booking is globally off nothing is bookable; otherwise an item without a "bookable" key
     * counts as bookable.
     */
    public static boolean isBookable(j menuItem) {
        if(MscApplication.getConfiguration().getStrategy().isBookingEnabled()) {
            return getBooleanWithDefault(menuItem.l(), "bookable", true);
        } else {
            return false;
        }
    }
}

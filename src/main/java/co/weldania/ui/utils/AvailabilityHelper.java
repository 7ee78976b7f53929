/*
 * Maps an availability string to a status icon drawable resource id.
 */
package co.weldania.ui.utils;

import co.weldania.core.defines.Availability;
import com.msccruises.mscforme.R;

public class AvailabilityHelper {

    public static int getAvailabilityIcon (String availability) {

        // Stays 0 when a non-null value matches none of the checked constants, so callers can get
        // 0 instead of a drawable id.
        int icon = 0;

        // Null and Availability.b both fall to the offline branch; the null check must come first
        // because equals is called on the argument.
        if (availability != null && !availability.equals(Availability.b)) {
            if (availability.equals(Availability.a) || availability.equals(Availability.c)) {
                icon = R.drawable.icn_20_online;
            } else if (availability.equals(Availability.e)) {
                icon = R.drawable.icn_20_busy;
            } else if (availability.equals(Availability.d)) {
                icon = R.drawable.icn_20_away;
            } else if (availability.equals(Availability.f)) {
                icon = R.drawable.icn_20_xa;
            }
        } else {
            icon = R.drawable.icn_20_offline;
        }
        return icon;
    }

}

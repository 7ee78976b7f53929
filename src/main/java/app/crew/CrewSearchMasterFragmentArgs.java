/*
 * Holds the two required navigation arguments for the crew search master screen. fromBundle copies
 * the "destination" int and the "isCheckMandatory" boolean from a Bundle into a private map, and
 * throws if either one is missing. The getters, equals, hashCode and toString all read back from
 * that map. The constructor is private, so fromBundle is the only way to build an instance, and it
 * returns only after both keys have been stored.
 */
package app.crew;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CrewSearchMasterFragmentArgs implements NavArgs {
    private final HashMap values;

    private CrewSearchMasterFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static CrewSearchMasterFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CrewSearchMasterFragmentArgs __result = new CrewSearchMasterFragmentArgs();
        // Sets this class's class loader on the bundle before any values are read from it.
        bundle.setClassLoader(CrewSearchMasterFragmentArgs.class.getClassLoader());
        // Destination is checked first, so a bundle missing both keys reports "destination" as the
        // missing argument.
        if (bundle.containsKey("destination")) {
            int destination = bundle.getInt("destination");
            __result.values.put("destination", Integer.valueOf(destination));
            if (bundle.containsKey("isCheckMandatory")) {
                boolean isCheckMandatory = bundle.getBoolean("isCheckMandatory");
                __result.values.put("isCheckMandatory", Boolean.valueOf(isCheckMandatory));
                return __result;
            }
            throw new IllegalArgumentException("Required argument \"isCheckMandatory\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"destination\" is missing and does not have an android:defaultValue");
    }

    public int getDestination() {
        return ((Integer) this.values.get("destination")).intValue();
    }

    public boolean isCheckMandatory() {
        return ((Boolean) this.values.get("isCheckMandatory")).booleanValue();
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CrewSearchMasterFragmentArgs that = (CrewSearchMasterFragmentArgs) object;
        if (this.values.containsKey("destination") != that.values.containsKey("destination") || getDestination() != that.getDestination() || this.values.containsKey("isCheckMandatory") != that.values.containsKey("isCheckMandatory") || isCheckMandatory() != that.isCheckMandatory()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Worked example: destination 2 with isCheckMandatory true gives (2 + 31) * 31 + 1 = 1024;
        // with false it gives 1023.
        return ((getDestination() + 31) * 31) + (isCheckMandatory() ? 1 : 0);
    }

    public String toString() {
        return "CrewSearchMasterFragmentArgs{destination=" + getDestination() + ", isCheckMandatory=" + isCheckMandatory() + "}";
    }
}

/*
 * Holds the required excursion navigation argument, which can only be created through fromBundle.
 * fromBundle rejects a bundle where the key is absent or null, otherwise it stores the Excursion
 * in a private map. getExcursion reads that value back, and equals, hashCode and toString depend
 * on it alone.
 */
package app.velbelia.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.accenture.msc.model.velbelia.Excursion;

import java.io.Serializable;
import java.util.HashMap;

public class VelbeliaPricesRecapFragmentArgs implements NavArgs {
    /**
     * A raw map from argument name to value, written once by fromBundle.
     */
    private final HashMap arguments = new HashMap();

    private VelbeliaPricesRecapFragmentArgs() {
    }

    @NonNull
    public static app.velbelia.args.VelbeliaPricesRecapFragmentArgs fromBundle(@NonNull Bundle bundle) {
        app.velbelia.args.VelbeliaPricesRecapFragmentArgs __result = new app.velbelia.args.VelbeliaPricesRecapFragmentArgs();
        // The class loader must be set before reading, so a parcelled Excursion can be rebuilt.
        bundle.setClassLoader(app.velbelia.args.VelbeliaPricesRecapFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("excursion")) {
            // This check depends only on Excursion's declared interfaces, so it gives the same
            // answer on every call.
            if (Parcelable.class.isAssignableFrom(Excursion.class) || Serializable.class.isAssignableFrom(Excursion.class)) {
                // A value of another type under this key fails the cast with a ClassCastException.
                Excursion excursion = (Excursion) bundle.get("excursion");
                if (excursion == null) {
                    throw new IllegalArgumentException("Argument \"excursion\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("excursion", excursion);
            } else {
                throw new UnsupportedOperationException(Excursion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Because no default exists, an absent key is an error rather than a fallback.
            throw new IllegalArgumentException("Required argument \"excursion\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public Excursion getExcursion() {
        return (Excursion) arguments.get("excursion");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        app.velbelia.args.VelbeliaPricesRecapFragmentArgs that = (app.velbelia.args.VelbeliaPricesRecapFragmentArgs) object;
        // Compares key presence before values, so a missing key and a key holding null are told
        // apart.
        if (arguments.containsKey("excursion") != that.arguments.containsKey("excursion")) {
            return false;
        }
        if (getExcursion() != null ? !getExcursion().equals(that.getExcursion()) : that.getExcursion() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For example, an Excursion hash of 10 gives 31 × 1 + 10 = 41.
        result = 31 * result + (getExcursion() != null ? getExcursion().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VelbeliaPricesRecapFragmentArgs{"
                + "excursion=" + getExcursion()
                + "}";
    }
}

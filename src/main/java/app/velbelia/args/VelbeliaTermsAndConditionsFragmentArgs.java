/*
 * Holds the required terms_and_conditions string argument, obtainable only through fromBundle.
 * fromBundle reads the string from the bundle, rejects a missing key or a null value, and keeps
 * the string in a private map. The getter returns it, and equality, hashing and toString are based
 * on it alone.
 */
package app.velbelia.args;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VelbeliaTermsAndConditionsFragmentArgs implements NavArgs {
    /**
     * A raw map keyed by argument name, filled only by fromBundle.
     */
    private final HashMap arguments = new HashMap();

    private VelbeliaTermsAndConditionsFragmentArgs() {
    }

    @NonNull
    public static app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs __result = new app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs();
        bundle.setClassLoader(app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("terms_and_conditions")) {
            String termsAndConditions;
            // Bundle.getString yields null when the key maps to a non-String, so a wrong type ends
            // in the null-value exception below.
            termsAndConditions = bundle.getString("terms_and_conditions");
            if (termsAndConditions == null) {
                throw new IllegalArgumentException("Argument \"terms_and_conditions\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("terms_and_conditions", termsAndConditions);
        } else {
            // The key is required and has no default, so its absence is an error.
            throw new IllegalArgumentException("Required argument \"terms_and_conditions\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getTermsAndConditions() {
        return (String) arguments.get("terms_and_conditions");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs that = (app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs) object;
        // Key presence is checked before the string values are compared.
        if (arguments.containsKey("terms_and_conditions") != that.arguments.containsKey("terms_and_conditions")) {
            return false;
        }
        if (getTermsAndConditions() != null ? !getTermsAndConditions().equals(that.getTermsAndConditions()) : that.getTermsAndConditions() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For example, a string hash of 7 gives 31 × 1 + 7 = 38, and a null string gives 31.
        result = 31 * result + (getTermsAndConditions() != null ? getTermsAndConditions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VelbeliaTermsAndConditionsFragmentArgs{"
                + "termsAndConditions=" + getTermsAndConditions()
                + "}";
    }
}

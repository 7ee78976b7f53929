/*
 * Navigation arguments for the verify-passcode screen, read from a Bundle. fromBundle is the only
 * way to build one, and it throws IllegalArgumentException unless both destination and a non-null
 * pin are present. Every instance therefore holds both keys, and the getters can cast without
 * checks.
 */
package app.passcode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VerifyPassCodeFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; destination is stored boxed and unboxed again by
     * getDestination.
     */
    private final HashMap values = new HashMap();

    private VerifyPassCodeFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static VerifyPassCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VerifyPassCodeFragmentArgs __result = new VerifyPassCodeFragmentArgs();
        bundle.setClassLoader(VerifyPassCodeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("destination")) {
            int destination;
            destination = bundle.getInt("destination");
            __result.values.put("destination", destination);
        } else {
            throw new IllegalArgumentException("Required argument \"destination\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("pin")) {
            String pin;
            pin = bundle.getString("pin");
            if (pin == null) {
                throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("pin", pin);
        } else {
            throw new IllegalArgumentException("Required argument \"pin\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public int getDestination() {
        return (int) values.get("destination");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPin() {
        return (String) values.get("pin");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VerifyPassCodeFragmentArgs that = (VerifyPassCodeFragmentArgs) object;
        // Key presence is compared before the values; since fromBundle always stores both keys,
        // the value checks decide.
        if (values.containsKey("destination") != that.values.containsKey("destination")) {
            return false;
        }
        if (getDestination() != that.getDestination()) {
            return false;
        }
        if (values.containsKey("pin") != that.values.containsKey("pin")) {
            return false;
        }
        if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: destination 5 gives 31 * 1 + 5 = 36, and the final hash is 31 * 36 plus the
        // pin's hashCode, that is 1116 plus that hash.
        result = 31 * result + getDestination();
        result = 31 * result + (getPin() != null ? getPin().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VerifyPassCodeFragmentArgs{"
                + "destination=" + getDestination()
                + ", pin=" + getPin()
                + "}";
    }
}

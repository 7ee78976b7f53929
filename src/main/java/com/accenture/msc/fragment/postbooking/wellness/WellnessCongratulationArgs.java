/*
 * Holds the navigation arguments in a map keyed by argument name. fromBundle is the only way to
 * build an instance, and it fails unless "request_result" holds a non-null RequestResult.
 * getRequest reads the value back, and equals, hashCode and toString use it.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.accenture.msc.model.RequestResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments of the wellness congratulation screen: the reservation's RequestResult
 * under "request_result", put there by WellnessTermsAndConditionsDirections. Required, no default.
 */
public class WellnessCongratulationArgs implements NavArgs {
    /**
     * The only key ever stored is "request_result".
     */
    private final HashMap values;

    private WellnessCongratulationArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static WellnessCongratulationArgs fromBundle(@NonNull Bundle bundle) {
        WellnessCongratulationArgs __result = new WellnessCongratulationArgs();
        // Sets the class loader so a Parcelable RequestResult can be unmarshalled with the app's
        // classes.
        bundle.setClassLoader(WellnessCongratulationArgs.class.getClassLoader());
        if (bundle.containsKey("request_result")) {
            RequestResult requestResult;
            // Read the way the directions wrote it: Parcelable first, then Serializable.
            if (Parcelable.class.isAssignableFrom(RequestResult.class) || Serializable.class.isAssignableFrom(RequestResult.class)) {
                // Bundle.get returns the stored object whether it was put as a Parcelable or as a
                // Serializable.
                requestResult = (RequestResult) bundle.get("request_result");
            } else {
                // Reached only when RequestResult implements neither interface.
                throw new UnsupportedOperationException(RequestResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A key that is present but holds null is rejected just like a missing one.
            if (requestResult == null) {
                throw new IllegalArgumentException("Argument \"request_result\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("request_result", requestResult);
            return __result;
        }
        throw new IllegalArgumentException("Required argument \"request_result\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public RequestResult getRequest() {
        return (RequestResult) this.values.get("request_result");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WellnessCongratulationArgs that = (WellnessCongratulationArgs) object;
        // The presence of the key is compared first. Since fromBundle always stores it, two
        // instances in practice differ only by their values.
        if (this.values.containsKey("request_result") != that.values.containsKey("request_result")) {
            return false;
        }
        // This comparison does not fail when a value is null; two null values count as equal.
        return getRequest() != null ? getRequest().equals(that.getRequest()) : that.getRequest() == null;
    }

    public int hashCode() {
        // A null value hashes to 31; otherwise the result is 31 plus the request's hash.
        return 31 + (getRequest() != null ? getRequest().hashCode() : 0);
    }

    public String toString() {
        return "WellnessCongratulationArgs{request=" + getRequest() + "}";
    }
}

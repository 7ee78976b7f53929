/*
 * Wraps the wellness terms screen's navigation arguments in a map-backed holder that can only be
 * built through fromBundle, which validates the bundle before any getter runs. Equality, hashing
 * and toString all read the text through getTermsAndConditions, so two holders are equal when they
 * carry equal text.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the wellness terms screen: the terms text under "terms_and_conditions",
 * put there by WellnessReservationPurchaseDirections. It is required and has no default.
 */
public class WellnessTermsAndConditionsFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name; fromBundle is the only writer, so a successfully built holder has
     * exactly one entry.
     */
    private final HashMap values;

    /**
     * Private, so every instance comes from fromBundle and carries a checked value.
     */
    private WellnessTermsAndConditionsFragmentArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static WellnessTermsAndConditionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WellnessTermsAndConditionsFragmentArgs __result = new WellnessTermsAndConditionsFragmentArgs();
        // Sets the class loader before any read so the bundle unparcels with this app's classes.
        bundle.setClassLoader(WellnessTermsAndConditionsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("terms_and_conditions")) {
            String termsAndConditions = bundle.getString("terms_and_conditions");
            // A key that is present but holds null is rejected just like a missing key, which
            // keeps getTermsAndConditions non-null.
            if (termsAndConditions == null) {
                throw new IllegalArgumentException("Argument \"terms_and_conditions\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("terms_and_conditions", termsAndConditions);
            return __result;
        }
        throw new IllegalArgumentException("Required argument \"terms_and_conditions\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public String getTermsAndConditions() {
        return (String) this.values.get("terms_and_conditions");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WellnessTermsAndConditionsFragmentArgs that = (WellnessTermsAndConditionsFragmentArgs) object;
        // Compares whether the key is present first, then compares the text; the null branch
        // matters only when both maps lack the key.
        if (this.values.containsKey("terms_and_conditions") != that.values.containsKey("terms_and_conditions")) {
            return false;
        }
        return getTermsAndConditions() != null ? getTermsAndConditions().equals(that.getTermsAndConditions()) : that.getTermsAndConditions() == null;
    }

    public int hashCode() {
        // Without text the result is 31; otherwise it is 31 plus the text's String hash, wrapping
        // on int overflow.
        return 31 + (getTermsAndConditions() != null ? getTermsAndConditions().hashCode() : 0);
    }

    public String toString() {
        return "WellnessTermsAndConditionsFragmentArgs{termsAndConditions=" + getTermsAndConditions() + "}";
    }
}

/*
 * Builds the navigation action from the reservation purchase screen to the terms and conditions
 * screen, carrying one required string. The factory passes the string to a private constructor
 * that rejects null and stores it in a map under "terms_and_conditions". getArguments copies it
 * into a Bundle under the same key, and equals and hashCode compare the string and the action id.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.msccruises.mscforme.R;

import java.util.HashMap;

public class WellnessReservationPurchaseDirections {

  @NonNull
  public static ActionToTermsAndConditions toTermsAndConditions(
      @NonNull String termsAndConditions) {
    return new ActionToTermsAndConditions(termsAndConditions);
  }

  public static class ActionToTermsAndConditions implements NavDirections {
    /**
     * This is a raw map keyed by argument name; the getters cast its values back to their types.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToTermsAndConditions(@NonNull String termsAndConditions) {
      // Rejecting null at construction means getArguments and getTermsAndConditions never see a
      // missing value.
      if (termsAndConditions == null) {
        throw new IllegalArgumentException("Argument \"terms_and_conditions\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("terms_and_conditions", termsAndConditions);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores this key, so the check passes for every instance.
      if (arguments.containsKey("terms_and_conditions")) {
        String termsAndConditions = (String) arguments.get("terms_and_conditions");
        __result.putString("terms_and_conditions", termsAndConditions);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_wellnessReservationPurchaseFragment_to_wellnessTermsAndConditionsFragment;
    }

    @SuppressWarnings("unchecked")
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
      ActionToTermsAndConditions that = (ActionToTermsAndConditions) object;
      if (arguments.containsKey("terms_and_conditions") != that.arguments.containsKey("terms_and_conditions")) {
        return false;
      }
      if (getTermsAndConditions() != null ? !getTermsAndConditions().equals(that.getTermsAndConditions()) : that.getTermsAndConditions() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With string hash h and action id a, the result is 31 * (31 * 1 + h) + a, which is 961 +
      // 31h + a.
      result = 31 * result + (getTermsAndConditions() != null ? getTermsAndConditions().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWellnessReservationPurchaseFragmentToWellnessTermsAndConditionsFragment(actionId=" + getActionId() + "){"
          + "termsAndConditions=" + getTermsAndConditions()
          + "}";
    }
  }
}

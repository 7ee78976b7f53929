/*
 * Builds the navigation actions out of the velbelia passenger selection screen. One is an
 * argument-free action to the add-passenger master screen. The other leads to the terms and
 * conditions screen and carries the terms text as its single argument. The text is held in a map
 * under its bundle key and copied into a new Bundle each time getArguments is called.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.msccruises.mscforme.R;

import java.util.HashMap;

public class VelbeliaPassengerSelectionDirections {
  @NonNull
  public static NavDirections toAddPassengerMaster() {
    // ActionOnlyNavDirections carries just the action id and an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_velbeliaPassengerSelectionFragment_to_addPassengerMasterFragment);
  }

  @NonNull
  public static VelbeliaPassengerSelectionToTermsAndConditionsAction toTermsAndConditions(
      @NonNull String termsAndConditions) {
    return new VelbeliaPassengerSelectionToTermsAndConditionsAction(termsAndConditions);
  }

  public static class VelbeliaPassengerSelectionToTermsAndConditionsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private VelbeliaPassengerSelectionToTermsAndConditionsAction(@NonNull String termsAndConditions) {
      // A null text fails here with IllegalArgumentException, so a built action always holds a
      // non-null text.
      if (termsAndConditions == null) {
        throw new IllegalArgumentException("Argument \"terms_and_conditions\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("terms_and_conditions", termsAndConditions);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // After construction the key is always present, so the bundle always gets the string under
      // "terms_and_conditions".
      if (arguments.containsKey("terms_and_conditions")) {
        String termsAndConditions = (String) arguments.get("terms_and_conditions");
        __result.putString("terms_and_conditions", termsAndConditions);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_velbeliaPassengerSelectionFragment_to_velbeliaTermsAndConditionsFragment;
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
      VelbeliaPassengerSelectionToTermsAndConditionsAction that = (VelbeliaPassengerSelectionToTermsAndConditionsAction) object;
      // Two actions are equal when both hold the key, their texts are equal by value and their
      // action ids match.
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
      // Combines the text's hash and the action id with factor 31, consistent with equals; with
      // text hash h and id a the result is 31 * (31 + h) + a.
      result = 31 * result + (getTermsAndConditions() != null ? getTermsAndConditions().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVelbeliaPassengerSelectionFragmentToVelbeliaTermsAndConditionsFragment(actionId=" + getActionId() + "){"
          + "termsAndConditions=" + getTermsAndConditions()
          + "}";
    }
  }
}

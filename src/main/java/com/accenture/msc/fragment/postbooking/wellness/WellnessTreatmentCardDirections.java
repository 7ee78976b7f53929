/*
 * Builds the two navigation actions that leave the treatment card: one to crew search and one to
 * pass code verification. Each factory passes its arguments to a private constructor that stores
 * them in a map keyed by argument name. getArguments copies the values into a Bundle under the
 * same keys. The crew search action carries an int destination and a boolean isCheckMandatory,
 * while the pass code action carries an int destination and a pin that must not be null. equals
 * and hashCode compare the stored arguments together with the action id.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.msccruises.mscforme.R;

import java.util.HashMap;

public class WellnessTreatmentCardDirections {

  @NonNull
  public static ActionToCrewSearchMaster toCrewSearch(int destination, boolean isCheckMandatory) {
    return new ActionToCrewSearchMaster(destination, isCheckMandatory);
  }

  @NonNull
  public static ActionToVerifyPassCode toVerifyPassCode(int destination, @NonNull String pin) {
    return new ActionToVerifyPassCode(destination, pin);
  }

  public static class ActionToCrewSearchMaster implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToCrewSearchMaster(int destination, boolean isCheckMandatory) {
      // The int and boolean are boxed into the map and unboxed by the casts in getArguments and
      // the getters.
      this.arguments.put("destination", destination);
      this.arguments.put("isCheckMandatory", isCheckMandatory);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destination")) {
        // The constructor always stores both keys, so neither check ever skips a value.
        int destination = (int) arguments.get("destination");
        __result.putInt("destination", destination);
      }
      if (arguments.containsKey("isCheckMandatory")) {
        boolean isCheckMandatory = (boolean) arguments.get("isCheckMandatory");
        __result.putBoolean("isCheckMandatory", isCheckMandatory);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_wellnessTreatmentCardFragment_to_crewSearchMasterFragment;
    }

    @SuppressWarnings("unchecked")
    public int getDestination() {
      // This unboxes the stored Integer, which is always present because the constructor stores
      // it.
      return (int) arguments.get("destination");
    }

    @SuppressWarnings("unchecked")
    public boolean isCheckMandatory() {
      return (boolean) arguments.get("isCheckMandatory");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToCrewSearchMaster that = (ActionToCrewSearchMaster) object;
      if (arguments.containsKey("destination") != that.arguments.containsKey("destination")) {
        return false;
      }
      // Primitives are compared with !=, so two actions are equal only when destination and flag
      // match exactly.
      if (getDestination() != that.getDestination()) {
        return false;
      }
      if (arguments.containsKey("isCheckMandatory") != that.arguments.containsKey("isCheckMandatory")) {
        return false;
      }
      if (isCheckMandatory() != that.isCheckMandatory()) {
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
      result = 31 * result + getDestination();
      // With destination 5 and isCheckMandatory true, the result is 31 * (31 * (31 * 1 + 5) + 1) +
      // a = 31 * 1117 + a = 34627 + a, where a is the action id.
      result = 31 * result + (isCheckMandatory() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWellnessTreatmentCardFragmentToCrewSearchMasterFragment(actionId=" + getActionId() + "){"
          + "destination=" + getDestination()
          + ", isCheckMandatory=" + isCheckMandatory()
          + "}";
    }
  }

  public static class ActionToVerifyPassCode implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToVerifyPassCode(int destination, @NonNull String pin) {
      this.arguments.put("destination", destination);
      // destination is stored before the pin check, but a null pin throws from the constructor, so
      // no partly filled action is returned.
      if (pin == null) {
        throw new IllegalArgumentException("Argument \"pin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("pin", pin);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destination")) {
        int destination = (int) arguments.get("destination");
        __result.putInt("destination", destination);
      }
      if (arguments.containsKey("pin")) {
        String pin = (String) arguments.get("pin");
        // The pin is copied under the key "pin", which the receiving screen reads from its
        // arguments.
        __result.putString("pin", pin);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_wellnessTreatmentCardFragment_to_verifyPassCodeFragment;
    }

    @SuppressWarnings("unchecked")
    public int getDestination() {
      return (int) arguments.get("destination");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPin() {
      return (String) arguments.get("pin");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToVerifyPassCode that = (ActionToVerifyPassCode) object;
      if (arguments.containsKey("destination") != that.arguments.containsKey("destination")) {
        return false;
      }
      if (getDestination() != that.getDestination()) {
        return false;
      }
      if (arguments.containsKey("pin") != that.arguments.containsKey("pin")) {
        return false;
      }
      // Pins are compared by string value, so two actions with equal pins and the same destination
      // are equal.
      if (getPin() != null ? !getPin().equals(that.getPin()) : that.getPin() != null) {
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
      result = 31 * result + getDestination();
      // A pin is never null after construction, so the 0 branch does not apply to instances built
      // by the factory.
      result = 31 * result + (getPin() != null ? getPin().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWellnessTreatmentCardFragmentToVerifyPassCodeFragment(actionId=" + getActionId() + "){"
          + "destination=" + getDestination()
          + ", pin=" + getPin()
          + "}";
    }
  }
}

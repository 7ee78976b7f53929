/*
 * Builds the navigation action from the terms and conditions screen to the reservation
 * confirmation screen, carrying a required RequestResult. The private constructor rejects null and
 * stores the value in a map under "request_result". getArguments chooses between putParcelable and
 * putSerializable based on RequestResult's declared class. equals and hashCode compare the stored
 * result and the action id.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.util.HashMap;

public class WellnessTermsAndConditionsDirections {

  @NonNull
  public static ActionToReservationCongratulation toReservationCongratulation(
      @NonNull RequestResult requestResult) {
    return new ActionToReservationCongratulation(requestResult);
  }

  public static class ActionToReservationCongratulation implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToReservationCongratulation(@NonNull RequestResult requestResult) {
      if (requestResult == null) {
        // A null result fails here as an IllegalArgumentException, not later when the Bundle is
        // built.
        throw new IllegalArgumentException("Argument \"request_result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request_result", requestResult);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("request_result")) {
        RequestResult requestResult = (RequestResult) arguments.get("request_result");
        // This check uses the RequestResult class, not the runtime object, so every instance takes
        // the same branch. A null value goes through putParcelable.
        if (Parcelable.class.isAssignableFrom(RequestResult.class) || requestResult == null) {
          __result.putParcelable("request_result", Parcelable.class.cast(requestResult));
        } else if (Serializable.class.isAssignableFrom(RequestResult.class)) {
          __result.putSerializable("request_result", Serializable.class.cast(requestResult));
        } else {
          // A RequestResult class that is neither Parcelable nor Serializable makes getArguments
          // throw each time it is called.
          throw new UnsupportedOperationException(RequestResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_wellnessTermsAndConditionsFragment_to_wellnessReservationCongratulationFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RequestResult getRequestResult() {
      return (RequestResult) arguments.get("request_result");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToReservationCongratulation that = (ActionToReservationCongratulation) object;
      if (arguments.containsKey("request_result") != that.arguments.containsKey("request_result")) {
        return false;
      }
      // The results are compared with RequestResult.equals, so equality depends on how that class
      // defines it.
      if (getRequestResult() != null ? !getRequestResult().equals(that.getRequestResult()) : that.getRequestResult() != null) {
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
      // With result hash h and action id a, the result is 961 + 31h + a, and a null result
      // contributes 0 for h.
      result = 31 * result + (getRequestResult() != null ? getRequestResult().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWellnessTermsAndConditionsFragmentToWellnessReservationCongratulationFragment(actionId=" + getActionId() + "){"
          + "requestResult=" + getRequestResult()
          + "}";
    }
  }
}

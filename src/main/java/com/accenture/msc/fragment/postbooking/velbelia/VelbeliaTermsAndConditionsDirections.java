/*
 * Builds the navigation action from the velbelia terms and conditions screen to the
 * congratulations screen, carrying the booking request result as its one argument. The result is
 * held in a map under its bundle key, and getArguments writes it into a new Bundle as Parcelable
 * or Serializable, decided at run time by what RequestResult implements.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.util.HashMap;

public class VelbeliaTermsAndConditionsDirections {
  @NonNull
  public static VelbeliaTermsToCongratulationsAction toCongratulations(
      @NonNull RequestResult requestResult) {
    return new VelbeliaTermsToCongratulationsAction(requestResult);
  }

  public static class VelbeliaTermsToCongratulationsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private VelbeliaTermsToCongratulationsAction(@NonNull RequestResult requestResult) {
      if (requestResult == null) {
        // Null is rejected at construction with IllegalArgumentException, so getRequestResult
        // always returns the value passed in.
        throw new IllegalArgumentException("Argument \"request_result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request_result", requestResult);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("request_result")) {
        RequestResult requestResult = (RequestResult) arguments.get("request_result");
        // Parcelable is tried first and Serializable second; if RequestResult implements neither,
        // every getArguments call throws UnsupportedOperationException instead of building a
        // bundle.
        if (Parcelable.class.isAssignableFrom(RequestResult.class) || requestResult == null) {
          __result.putParcelable("request_result", Parcelable.class.cast(requestResult));
        } else if (Serializable.class.isAssignableFrom(RequestResult.class)) {
          __result.putSerializable("request_result", Serializable.class.cast(requestResult));
        } else {
          throw new UnsupportedOperationException(RequestResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_velbeliaTermsAndConditionsFragment_to_velbeliaCongratulationsFragment;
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
      VelbeliaTermsToCongratulationsAction that = (VelbeliaTermsToCongratulationsAction) object;
      if (arguments.containsKey("request_result") != that.arguments.containsKey("request_result")) {
        return false;
      }
      // Compares the results with RequestResult.equals, which falls back to identity unless that
      // class overrides it, then compares the action ids.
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
      // Mixes the result's hash and the action id with factor 31, matching the fields compared in
      // equals.
      result = 31 * result + (getRequestResult() != null ? getRequestResult().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVelbeliaTermsAndConditionsFragmentToVelbeliaCongratulationsFragment(actionId=" + getActionId() + "){"
          + "requestResult=" + getRequestResult()
          + "}";
    }
  }
}

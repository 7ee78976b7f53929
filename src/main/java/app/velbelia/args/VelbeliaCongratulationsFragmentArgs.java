/*
 * Holds the required request_result navigation argument, which is built only through fromBundle
 * because the constructor is private. fromBundle demands that the key be present and non-null,
 * then stores the value in a private map that the getter reads back. equals, hashCode and toString
 * cover only this single value.
 */
package app.velbelia.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.accenture.msc.model.RequestResult;

import java.io.Serializable;
import java.util.HashMap;

public class VelbeliaCongratulationsFragmentArgs implements NavArgs {
    /**
     * A raw map keyed by argument name; only fromBundle fills it.
     */
    private final HashMap arguments = new HashMap();

    private VelbeliaCongratulationsFragmentArgs() {
    }

    @NonNull
    public static app.velbelia.args.VelbeliaCongratulationsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        app.velbelia.args.VelbeliaCongratulationsFragmentArgs __result = new app.velbelia.args.VelbeliaCongratulationsFragmentArgs();
        // Setting the class loader lets the bundle rebuild the app's RequestResult when the value
        // is parcelled.
        bundle.setClassLoader(app.velbelia.args.VelbeliaCongratulationsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("request_result")) {
            // The outcome depends only on RequestResult's type, so every call takes the same
            // branch.
            if (Parcelable.class.isAssignableFrom(RequestResult.class) || Serializable.class.isAssignableFrom(RequestResult.class)) {
                // bundle.get returns Object, so a value of another type fails here with a
                // ClassCastException.
                RequestResult requestResult = (RequestResult) bundle.get("request_result");
                if (requestResult == null) {
                    throw new IllegalArgumentException("Argument \"request_result\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("request_result", requestResult);
            } else {
                throw new UnsupportedOperationException(RequestResult.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing key and a key holding null both throw IllegalArgumentException, but with
            // different messages.
            throw new IllegalArgumentException("Required argument \"request_result\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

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
        app.velbelia.args.VelbeliaCongratulationsFragmentArgs that = (app.velbelia.args.VelbeliaCongratulationsFragmentArgs) object;
        // Key presence is compared first, so an instance holding the key never equals one that
        // lacks it.
        if (arguments.containsKey("request_result") != that.arguments.containsKey("request_result")) {
            return false;
        }
        if (getRequestResult() != null ? !getRequestResult().equals(that.getRequestResult()) : that.getRequestResult() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The result is 31 times 1 plus the value's hash; for example, a hash of 5 gives 36, and a
        // null value gives 31.
        result = 31 * result + (getRequestResult() != null ? getRequestResult().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VelbeliaCongratulationsFragmentArgs{"
                + "requestResult=" + getRequestResult()
                + "}";
    }
}

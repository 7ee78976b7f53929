/*
 * Wraps NavController navigation so failures are logged instead of thrown; the shorter overloads
 * pass a null bundle and null options, and no overload uses the fragment argument.
 */
package app.navigation;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import app.common.BaseFragment;
import com.accenture.base.util.Logger2;

public class NavigationUtils {

    public static void navigateSafely(BaseFragment fragment, NavController controller, @IdRes int id){
        navigateSafely(fragment, controller, id, null);
    }

    public static void navigateSafely(BaseFragment fragment, NavController controller, @IdRes int id, Bundle bundle){
        navigateSafely(fragment, controller, id, bundle, null);
    }

    public static void navigateSafely(BaseFragment fragment, NavController controller, @IdRes int id, @Nullable Bundle bundle, NavOptions navOptions){
        try {
            // navigate throws IllegalArgumentException when the id is unknown or unreachable from
            // the current destination; this and any other exception is only logged, so the caller
            // is not told that nothing happened.
            controller.navigate(id, bundle, navOptions);
        } catch (IllegalArgumentException e) {
            Logger2.logException(e);
        }catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void navigateSafely(BaseFragment fragment, NavController controller, NavDirections navDirections){

        try {
            controller.navigate(navDirections);
        } catch (IllegalArgumentException e) {
            Logger2.logException(e);
        }catch (Exception e) {
            Logger2.logException(e);
        }
    }

}

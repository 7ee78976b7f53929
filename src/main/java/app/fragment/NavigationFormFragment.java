/*
 * Adds Navigation-component routing to the form fragment. Each navigate method looks up the
 * controller for this fragment and hands the destination, arguments, options or directions to
 * NavigationUtils.navigateSafely. On resume, the back stack decides whether the fragment is hidden
 * or shown.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.accenture.base.util.Logger2;

import app.navigation.FragmentHelper;
import app.navigation.NavigationUtils;

public class NavigationFormFragment extends FormFragment {
    /**
     * NavHostFragment.findNavController throws IllegalStateException when this fragment is not
     * hosted inside a navigation graph. Every navigate method and onResume depend on it.
     */
    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    public void navigateToDestination(@IdRes int resId) {
        NavigationUtils.navigateSafely(this, getNavController(), resId);
    }

    public void navigateToDestinationWithArgs(@IdRes int resId, Bundle args) {
        NavigationUtils.navigateSafely(this, getNavController(), resId, args);
    }

    protected void navigateWithOptions(@IdRes int resId, @Nullable Bundle args, NavOptions options) {
        NavigationUtils.navigateSafely(this, getNavController(), resId, args, options);
    }

    protected void navigateWithDirections(NavDirections directions) {
        NavigationUtils.navigateSafely(this, getNavController(), directions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If getNavController() throws, only the message is logged and resume still finishes. A
        // previous back stack entry hides the fragment and registers it for back handling; none
        // shows it.
        try {
            if (getNavController().getPreviousBackStackEntry() != null) {
                setVisible(false);
                FragmentHelper.registerBackHandler(this);

            } else {
                setVisible(true);
            }
        }catch (Exception e){
            Logger2.info(e.getMessage());
        }
    }
}

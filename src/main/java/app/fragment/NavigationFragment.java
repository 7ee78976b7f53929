/*
 * Adds navigation helpers to a WebViewFragment and, on every resume, sets its visibility from the
 * navigation back stack. When a previous back stack entry exists it calls setVisible(false) and
 * registers itself with FragmentHelper as a back handler; otherwise it calls setVisible(true).
 */
package app.fragment;

import androidx.annotation.IdRes;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.accenture.base.util.Logger2;

import app.navigation.FragmentHelper;
import app.navigation.NavigationUtils;

public class NavigationFragment extends WebViewFragment {

    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    protected void navigateTo(@IdRes int destinationId) {
        NavigationUtils.navigateSafely(this, getNavController(), destinationId);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getNavController().getPreviousBackStackEntry() != null) {
                setVisible(false);
                FragmentHelper.registerBackHandler(this);
            } else {
                setVisible(true);
            }
        } catch (Exception e) {
            Logger2.info(e.getMessage());
        }
    }
}

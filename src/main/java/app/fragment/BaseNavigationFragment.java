/*
 * Base for screens inside a Navigation component graph. It resolves the enclosing NavController
 * and sends navigation through NavigationUtils.navigateSafely. On each resume it hides the back
 * control and registers a back handler when a previous back-stack entry exists, and shows the
 * control otherwise.
 */
package app.fragment;

import androidx.annotation.IdRes;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.navigation.FragmentHelper;
import app.navigation.NavigationUtils;

import com.accenture.base.util.Logger2;

public abstract class BaseNavigationFragment extends BaseScreenFragment {

    public NavController navController() {
       return  NavHostFragment.findNavController(this);
    }

    public void navigateTo(@IdRes int id) {
        NavigationUtils.navigateSafely(this,navController(),id);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            //Toggle the Back: the graph pops only above its first screen, which leaves the graph.
            if (navController().getPreviousBackStackEntry() != null) {
                setVisible(false);
                FragmentHelper.registerBackHandler(this);
            } else {
                setVisible(true);
            }
        } catch (Exception e) {
            // Any failure is only logged and leaves the visibility unchanged; findNavController,
            // for example, throws when no NavController encloses this fragment.
            Logger2.info(e.getMessage());
        }
    }
}

/*
 * Container base whose layout holds a master NavHostFragment, which it keeps in masterNavHost
 * after view creation. On each resume it hides the back control and registers a back handler when
 * the NavController reports a current destination, and shows the control otherwise.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.navigation.FragmentHelper;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

public abstract class NavHostBaseFragment extends BaseViewFragment {

    protected NavHostFragment masterNavHost;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_navigation_simple_master, container, false);
    }

    /**
     * safe way to the current destination
     *
     * @return false if no current destination as been set
     */
    public boolean hasCurrentDestination() {
        // findNavController throws when no NavController is found, so any exception here is logged
        // and treated as no destination.
        try {
            return getNavController().getCurrentDestination() != null;
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            //Toggle the Back, disable always if fragment exist.
            if (hasCurrentDestination()) {
                setVisible(false);
                FragmentHelper.registerBackHandler(this);
            } else {
                setVisible(true);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is null if the child manager holds no fragment with that id at this point; the
        // cast fails if that child is not a NavHostFragment.
        masterNavHost = (NavHostFragment) (getChildFragmentManager().findFragmentById(R.id.master_nav_host_fragment));
    }

    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }
}

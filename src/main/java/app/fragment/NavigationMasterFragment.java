/*
 * Adds to the master header fragment a NavHostFragment taken from its own layout, a navigation
 * graph chosen by each subclass, and a horizontal progress bar. onViewCreated finds the host and
 * the bar. initNavGraph must run after that, because before it navHostFragment is null and no
 * graph is set. Back guards are passed on to the activity only when it is a BaseMainActivity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NavigationRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.msccruises.mscforme.R;

import app.base.NavHostProvider;
import app.main.BaseMainActivity;
import app.navigation.NavigationUtils;
import app.widget.FocusFrameLayout;

public abstract class NavigationMasterFragment extends BaseMasterFragment implements NavHostProvider {

    protected NavHostFragment navHostFragment;
    protected NavGraph navGraph;
    protected ProgressBar horizontalProgressBar;

    @Override
    public NavHostFragment getNavHost() {
        return navHostFragment;
    }

    @NavigationRes
    protected abstract int getNavGraphId();

    protected void setupNavigation(NavController navController, @IdRes int destinationId) {
        NavigationUtils.navigateSafely(this, navController, destinationId);
    }

    protected void initNavGraph(){
        if (navHostFragment != null) {
            navGraph = navHostFragment.getNavController().getNavInflater().inflate(getNavGraphId());
            navHostFragment.getNavController().setGraph(navGraph);
        }
    }

    /**
     * Requires onViewCreated to have found the bar first.
     */
    protected void setProgress(int progress) {
        horizontalProgressBar.setProgress(progress);
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to its current max. With an
     * old max of 100, showProgress(150, 200) would otherwise show 100.
     */
    protected void showProgress(int progress, int total) {
        horizontalProgressBar.setVisibility(View.VISIBLE);
        horizontalProgressBar.setMax(total);
        setProgress(progress);
    }


    @Override
    protected boolean isRetained() {
        return false;
    }

    /**
     * Replaces the parent's layout, so BaseMasterFragment's lookups in onViewCreated run against
     * this one. Any id this layout lacks leaves that header field null.
     */
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_navigation_master, parent, false);
    }

    @Override
    public void propagateListener(FocusFrameLayout.BackHandler backGuard) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).setBackGuard(backGuard);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.master_nav_host_fragment);
        horizontalProgressBar = view.findViewById(R.id.horizontal_progress_bar);
    }

}

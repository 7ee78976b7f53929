/*
 * Base activity that inflates contentLayout, listens to its own fragment back stack and swaps
 * fragments into one content container. Subclasses set contentLayout in their constructors, before
 * onCreate inflates it. They override onBackStackChanged, which also runs after onPostCreate and
 * on configuration changes, so toolbar and drawer state is refreshed even without a back-stack
 * change.
 */
package app.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;

import app.common.ViewIds;
import app.common.ViewTypes;
import app.network.Presenter;

public class BaseActivity<T extends Presenter> extends app.common.BaseActivity<T> implements FragmentManager.OnBackStackChangedListener {

    @LayoutRes
    protected int contentLayout;

    public BaseActivity() {
        this.contentLayout =  ViewTypes.BASE_ACTIVITY;
    }

    /**
     * Only the first Bundle is used as arguments, and extra ones are ignored. The transaction is
     * added to the back stack. A commit after state saving throws IllegalStateException, which is
     * only logged.
     */
    public final void replaceFragment(Fragment fragment, Bundle... arguments) {
        try {
            if (arguments.length != 0) {
                fragment.setArguments(arguments[0]);
            }

            this.getSupportFragmentManager().beginTransaction().replace(ViewIds.CONTENT, fragment).addToBackStack(null).commit();
        } catch (IllegalStateException e) {
            Logger2.debugWithTag("ActivityWthFrag:", "IllegalStateException -> " + e.getLocalizedMessage());
        }
    }

    public final void showFragment(Fragment fragment, boolean backStack, Bundle... arguments) {
        try {
            // Calls FragmentUtils.popStackTo with index 0 and the backStack flag before replacing.
            // The replacement itself is never added to the back stack.
            FragmentUtils.popStackTo(this.getSupportFragmentManager(), 0, backStack);
            if (arguments.length != 0) {
                fragment.setArguments(arguments[0]);
            }

            try {
                this.getSupportFragmentManager().beginTransaction().replace(ViewIds.CONTENT, fragment).commit();
            } catch (Exception e) {
                Logger2.errorWithTag("SetFragment", "Error: ", e);
            }
        } catch (Exception e) {
            Logger2.errorWithTag("SetFragment", "Error: ", e);
        }
    }

    public final void showFragmentWithBackStack(Fragment fragment, Bundle... arguments) {
        this.showFragment(fragment, true, arguments);
    }

    public final void showFragmentOfType(Class<? extends Fragment> fragmentClass, Bundle... arguments) {
        try {
            // newInstance needs a public no-argument constructor. Any failure is swallowed and
            // nothing is shown.
            Fragment fragment = fragmentClass.newInstance();
            this.showFragmentWithBackStack(fragment, arguments);
        } catch (Exception e) {
        }
    }

    public void onBackStackChanged() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.onBackStackChanged();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.contentLayout);
        // Registered once here, so every later back-stack change reaches onBackStackChanged and
        // its subclass overrides.
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button acts like the back button.
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.onBackStackChanged();


    }
}

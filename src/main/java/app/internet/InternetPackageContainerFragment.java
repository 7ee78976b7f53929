/*
 * Hosts the internet package screens and decides which one is pushed first as the root. It gets a
 * login package, and optionally a package detail, from its factory methods. When its view is
 * created, a detail package opens the detail screen. Otherwise the login package's type picks the
 * package list, a fetched tutorial, the package management screen or the purchase screen. Nested
 * screens reach the login package through a LoginHolder found by the static getHolder lookup,
 * which climbs the parent chain, so the holder must exist before any child asks for it.
 */
package app.internet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;

import app.fragment.BaseMasterFragment;
import app.tutorial.InternetTutorialPagerFragment;

public class InternetPackageContainerFragment extends BaseMasterFragment {

    private LoginInternetPackage loginPackage;

    private InternetPackage internetPackage;

    private InternetPackageContainerFragment.LoginHolder holder;

    /**
     * Returns the holder of the nearest container: the fragment itself if it is one, else the
     * first InternetPackageContainerFragment found walking up getParentFragment. Returns null when
     * no ancestor is a container, or when the container has not yet run onViewCreated, since
     * holder is only assigned there.
     */
    public static InternetPackageContainerFragment.LoginHolder getHolder(Fragment fragment) {
        InternetPackageContainerFragment container = null;
        if (fragment instanceof InternetPackageContainerFragment) {
            container = (InternetPackageContainerFragment) fragment;
        } else {
            Fragment f = fragment.getParentFragment();
            while (f != null) {
                if (f instanceof InternetPackageContainerFragment) {
                    container =  (InternetPackageContainerFragment) f;
                    break;
                }
                f = f.getParentFragment();
            }
        }
        return container != null ? container.holder : null;
    }

    /**
     * Fields are set directly rather than through arguments, so only instances built by these
     * factories carry the login package; onViewCreated dereferences it when no detail package is
     * set.
     */
    public static InternetPackageContainerFragment newInstance(LoginInternetPackage internetPackage) {
        InternetPackageContainerFragment instance = new InternetPackageContainerFragment();
        instance.loginPackage = internetPackage;
        return instance;
    }

    public static InternetPackageContainerFragment newInstance(LoginInternetPackage internetPackage, InternetPackage internetPackageDetail) {
        InternetPackageContainerFragment instance = newInstance(internetPackage);
        instance.internetPackage = internetPackageDetail;
        return instance;
    }

    @Override
    public void onClose() {
        hideKeyboard();
        requireActivity().onBackPressed();
    }

    @Nullable
    @Override
    public app.postbooking.PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Nullable
    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isStopped()) {
            // The holder is built before any child is pushed, so children that call getHolder
            // during their own view setup find it populated.
            holder = new InternetPackageContainerFragment.LoginHolder();
            holder.setLoginPackage(loginPackage);
            if (internetPackage != null) {
                // The detail screen's flag is true for every login type except NOPACKAGE.
                pushRootFragment(InternetPackageDetailFragment.newInstance(internetPackage, !LoginInternetPackage.OpenStatus.NOPACKAGE.equals(loginPackage.getType())));

            } else {
                switch (loginPackage.getType()) {
                    case NOPACKAGE:
                        pushRootFragment(InternetPackageListFragment.newInstance(false));
                        break;
                    case TUTORIAL:
                        // The tutorial is fetched first; a valid response opens the tutorial pager
                        // for the login's package, and anything else falls back to the package
                        // management screen.
                        SpinnerRequestListener spinnerRequestListener = new SpinnerRequestListener<Tutorial>(this) {
                            @Override
                            public void onResponse(Tutorial response) {
                                super.onResponse(response);
                                if (response.isValid()) {
                                    pushRootFragment(InternetTutorialPagerFragment.newInstance(response, loginPackage.getInternetPackage(), true));
                                } else {
                                    pushRootFragment(InternetPackageFragment.newInstance(loginPackage.getInternetPackage()));
                                }
                            }

                            @Override
                            protected boolean submit() {
                                getPresenter().getInternetPackageService().getInternetTutorial(this);
                                return true;
                            }
                        };
                        spinnerRequestListener.start();
                        break;
                    case HOME:
                        pushRootFragment(InternetPackageFragment.newInstance(loginPackage.getInternetPackage()));
                        break;
                    case THANKYOU:
                        pushRootFragment(InternetPackagePurchaseFragment.newInstance(loginPackage.getInternetPackage(), false));
                        break;
                }
            }
        }
    }

    /**
     * Non-static inner class, so each holder belongs to one container instance; it only carries
     * the login package for nested screens.
     */
    public class LoginHolder {
        private LoginInternetPackage loginPackage;

        public LoginInternetPackage getLoginPackage() {
            return loginPackage;
        }

        public void setLoginPackage(LoginInternetPackage loginPackage) {
            this.loginPackage = loginPackage;
        }
    }


}

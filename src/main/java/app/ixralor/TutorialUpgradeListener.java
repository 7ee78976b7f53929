/*
 * Fetches the tutorial when the upgrade button is tapped. On success it puts the tutorial into the
 * bootstrap, marks the bootstrap REOPEN_MAP, and starts a BootstrapFragment built from it. That
 * fragment then shows the pair screen if the tutorial is valid, and the landing screen otherwise.
 */
package app.ixralor;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.Tutorial;

import app.common.BaseFragment;
import app.navigation.FragmentHelper;

class TutorialUpgradeListener extends SpinnerRequestListener<Tutorial> {
    final BootstrapLoader loader;
    final FriendsFamiltyBootstrap bootstrap;

    TutorialUpgradeListener(BootstrapLoader loader, BaseFragment fragment, FriendsFamiltyBootstrap bootstrap) {
        super(fragment);
        this.loader = loader;
        this.bootstrap = bootstrap;
    }

    @Override
    public void onResponse(Tutorial response) {
        super.onResponse(response);

        // The tutorial must be set before newInstance runs, because BootstrapState reads the
        // tutorial only once, at construction.
        bootstrap.setFamilyFriendsTutorial(response);
        bootstrap.setStatus(FriendsFamiltyBootstrap.FriendFamilyStatus.REOPEN_MAP);
        FragmentHelper.startFragment(loader.settings, BootstrapFragment.newInstance(bootstrap));
    }

    @Override
    protected boolean submit() {
        loader.settings.getComponent().getIxraLorService().getTutorial(this);
        return true;
    }
}

/*
 * Fetches the cruises of one account for a ProfileFragment and shows the spinner tied to the given
 * fragment. submit asks the presenter to fetch the cruises with itself as the listener, and
 * onResponse stores the result in the fragment's cruisesInfo before rebinding.
 */
package app.profile;

import android.view.View;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;

import app.common.BaseFragment;

class ProfileCruiseLoader extends SpinnerRequestListener<MyCruisesInfo> {

    final ProfileFragment profileFragment;
    final MscAzureAccount account;
    final View view;
    ProfileCruiseLoader(final ProfileFragment profileFragment,
                        final BaseFragment baseFragment,
                        MscAzureAccount account,
                        View view) {
        super(baseFragment);
        this.profileFragment = profileFragment;
        this.account = account;
        this.view = view;
    }

    @Override
    public void onResponse(final MyCruisesInfo info) {
        super.onResponse(info);
        profileFragment.cruisesInfo = info;
        // Binding is skipped when the fragment is no longer added, but the fetched info is still
        // stored for later use.
        if (profileFragment.isAdded()) {
            profileFragment.bindProfileViews(view);
            profileFragment.bindViews(view);
        }
    }

    @Override
    protected boolean submit() {
        profileFragment.getPresenter().getAnnouncementInfo().fetchMyCruises(account, this);
        return true;
    }
}

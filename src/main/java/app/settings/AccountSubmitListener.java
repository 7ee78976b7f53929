/*
 * Loads the cruises info for one account behind a spinner and, on success, stores it in the
 * owner's cruises holder and opens the cruise change screen. submit starts the request with this
 * listener as its callback, so onResponse runs when the data arrives.
 */
package app.settings;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;

import app.common.BaseFragment;
import app.profile.ChangeCruiseFragment;

/**
 * a listener loading the cruises info of the given account and then opening the cruise change screen
 */
class AccountSubmitListener extends SpinnerRequestListener<MyCruisesInfo> {
    final CruiseSelectionFragment owner;
    final MscAzureAccount account;

    AccountSubmitListener(CruiseSelectionFragment owner, BaseFragment target, MscAzureAccount account) {
        super(target);
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onResponse(MyCruisesInfo response) {
        super.onResponse(response);
        // The info is stored before navigating, so the opened screen can read it from the holder.
        owner.getCruisesHolder().setMyCruisesInfo(response);
        FragmentUtils.navigateWithResultSimple(owner, ChangeCruiseFragment.newInstance());
    }

    @Override
    protected boolean submit() {
        owner.getDataManager().getAccountApi().loadMyCruisesInfo(account, this);
        // Always returns true after issuing the load; no precondition is checked before
        // submitting.
        return true;
    }
}

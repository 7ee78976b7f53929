/*
 * Recycler-based screen bound to ShipApiClient that clears its visible state through
 * FragmentHelper before pausing and refreshes crew detail once started.
 */
package app.fragment;

import app.account.ShipApiClient;
import app.base.BaseRecyclerFragment;
import app.navigation.FragmentHelper;

public abstract class BaseScreenFragment extends BaseRecyclerFragment<ShipApiClient> {
    @Override
    public void onPause() {
        FragmentHelper.setVisibleState(this, false);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.refreshCrewDetail(this);
    }
}

/*
 * Sends one request per toggle of the position switch, carrying the new sharing flag for the
 * current user. On a successful response it writes that flag into the bootstrap in the map state,
 * and BootstrapLoader reads that flag back to set the switch the next time it runs.
 */
package app.ixralor;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.kidsAndFamily.UserPositionSharing;

import app.common.BaseFragment;

class LocationSharingListener extends SpinnerRequestListener<RequestResult> {
    final BootstrapLoader loader;
    final boolean sharing;

    LocationSharingListener(BootstrapLoader loader, BaseFragment fragment, boolean sharing) {
        super(fragment);
        this.loader = loader;
        this.sharing = sharing;
    }

    @Override
    public void onResponse(RequestResult result) {
        super.onResponse(result);

        // The flag is recorded only inside onResponse, so the stored value follows what the
        // service accepted.
        loader.settings.getMapState().getBootstrap().setTrackingActive(sharing);
    }

    @Override
    protected boolean submit() {
        loader.settings.getComponent().getIxraLorService().shareUserPosition(
                this,
                new UserPositionSharing(null, sharing, UserPositionSharing.UserSharingOperations.CHANGECURRENTUSER));

        return true;
    }
}

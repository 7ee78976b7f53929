/*
 * Routes the user into the locator feature from configuration and server answers. openAldaTro
 * first checks feature availability, then fetches a bootstrap and branches on role and status. A
 * kid role gets a dialog. A tutorial status triggers a second fetch before the bootstrap screen
 * opens. A PIN status is handed to routeAldaTroStatus, which chooses between a blocked dialog, PIN
 * verification, a token-based map or PIN setup. Unresolved cases fall back to
 * openAldaTroIfEnabled, which acts only when the kids configuration is enabled. openMap is a
 * separate entry that uses the same availability check.
 */
package app.features;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.ixralor.BootstrapFragment;
import app.aldatro.AldaTroMapFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.passcode.PasscodeVerifyFragment;
import app.passcode.SetPasscodeFragment;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.msccruises.mscforme.R;

public class AldaTroNavigator {


    /**
     * Chooses a destination from the server's PIN status; a missing status object or a null status
     * takes the same fallback as an unrecognised one.
     */
    public static void routeAldaTroStatus(CheckPinStatus.PinStatus pinStatus, BaseFragment<ShipApiClient> callback) {
        if (pinStatus == null || pinStatus.getStatus() == null) {
            openAldaTroIfEnabled(callback);
            return;
        }
        switch (pinStatus.getStatus()) {
            case BLOCKED:
                DialogHelper.createBuilder(callback.getContext())
                        .message(R.string.kids_locator_passcode_blocked)
                        .positiveButton(null)
                        .show();
                break;
            case ENABLED:
                // open map with PIN
                FragmentHelper.startFragment(callback, AldaTroMapFragment.newInstance(PasscodeVerifyFragment.createInstance()));
                break;
            case DISABLED:
                // A disabled PIN with a token skips passcode entry: the map opens straight in
                // KIDLOCATOR mode with that token. getUserToken() itself is dereferenced without a
                // check, so it must be non-null here.
                if (pinStatus.getUserToken().getToken() != null) {
                    FragmentHelper.startFragment(callback, MapMasterFragment.newInstanceWithToken(MapMasterFragment.MapMode.KIDLOCATOR, pinStatus.getUserToken()));
                } else {
                    openAldaTroIfEnabled(callback);
                }
                break;
            // FIRSTACCESS has no break and falls into NOTPARING, so both statuses open the map
            // wrapped around the set-passcode screen.
            case FIRSTACCESS:
                // set PIN
            case NOTPARING:
                FragmentHelper.startFragment(callback, AldaTroMapFragment.newInstance(SetPasscodeFragment.createInstance()));
                break;
            default:
                openAldaTroIfEnabled(callback);
                break;
        }
    }

    /**
     * Entry point for the feature. When the configured strategy reports the feature unavailable,
     * only a dialog is shown; otherwise the bootstrap request starts and every later step is
     * driven from its response.
     */
    public static void openAldaTro(BaseFragment<ShipApiClient> callback) {
        if (MscApplication.getConfiguration().getStrategy().isFeatureUnavailable()) {
            DialogHelper.createBuilder(callback.getContext())
                    .message(R.string.ocean_activities_feature_not_available)
                    .positiveButton(null)
                    .show();
        } else {
            // submit issues the bootstrap call with this listener as its receiver, and start()
            // sets the request going.
            new SpinnerRequestListener<FriendsFamiltyBootstrap>(callback) {
                @Override
                protected boolean submit() {
                    callback.getPresenter().getContactInfo().getIxraLorBootstrap(this);
                    return true;
                }

                @Override
                public void onResponse(FriendsFamiltyBootstrap response) {
                    // The base listener handles the response first, and only then does the
                    // branching below run.
                    super.onResponse(response);
                    // Any KID role stops here with a not-enabled dialog, whatever the status;
                    // every other role is routed by status.
                    switch (response.getRole()) {
                        case KID:
                            DialogHelper.createBuilder(callback.getContext())
                                    .message(R.string.kids_locator_feature_not_enabled)
                                    .positiveButton(null)
                                    .show();
                            break;
                        default:
                            switch (response.getStatus()) {
                                case TUTORIAL:
                                    // The tutorial is fetched in a nested request and stored on
                                    // the bootstrap response, so BootstrapFragment receives the
                                    // bootstrap and its tutorial together.
                                    new SpinnerRequestListener<Tutorial>(callback) {
                                        @Override
                                        protected boolean submit() {
                                            callback.getPresenter().getContactInfo().getTutorial(this);
                                            return true;
                                        }
                                        @Override
                                        public void onResponse(Tutorial tutorial) {
                                            super.onResponse(tutorial);
                                            response.setFamilyFriendsTutorial(tutorial);
                                            FragmentHelper.startFragment(callback, BootstrapFragment.newInstance(response));
                                        }
                                    }.start();

                                    break;
                                case PIN_CODE:
                                    routeAldaTroStatus(response.getPinStatus(), callback);
                                    break;
                                case ERROR:
                                    openAldaTroIfEnabled(callback);
                                    break;
                                // Any other status leaves the user where they are, with no
                                // navigation and no dialog.
                                default:
                                    break;
                            }
                            break;
                    }
                }
            }.start();
        }
    }


    /**
     * Fallback for unresolved states. Only KIDS_ENABLED does anything, and all it does is dismiss
     * the progress indicator. Every other kids status leaves the screen unchanged.
     */
    public static void openAldaTroIfEnabled(BaseFragment<ShipApiClient> callback) {
        switch (MscApplication.getConfiguration().getKidsStatus()) {
            case KIDS_ENABLED:
                // A failure while dismissing progress is logged and swallowed, so it never reaches
                // the response handler that called this.
                try {
                    FragmentHelper.dismissProgress(callback);
                } catch (Exception e) {
                    Logger2.errorWithTag("BCKSPNAMANGER", "Error: ", e);
                }
                break;
        }

    }


    /**
     * Uses the same availability gate as openAldaTro, then opens the map in MAP mode as a
     * child fragment.
     */
    public static void openMap(BaseFragment callback) {
            if (MscApplication.getConfiguration().getStrategy().isFeatureUnavailable()) {
                DialogHelper.createBuilder(callback.getContext())
                        .message(R.string.ocean_activities_feature_not_available)
                        .positiveButton(null)
                        .show();
            } else {
                // Unlike the locator paths, this opens the map as a child fragment, in MAP mode
                // and without a token.
                FragmentHelper.openChild(callback, MapMasterFragment.newInstance(MapMasterFragment.MapMode.MAP));
            }
    }
}

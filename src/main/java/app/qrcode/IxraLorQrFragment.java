/*
 * Scans a bracelet QR code, validates it against the bootstrap state found through
 * BootstrapFragment and, if it is valid, sends it to the service to add the contact. The request
 * starts only when the parent is a BaseFragment, because every navigation after the response goes
 * through the parent. On a successful response the bootstrap status and PIN status choose the next
 * screen: leaving the parent for a map reopen, a blocked-passcode dialog, passcode setup or
 * verification wrapped in AldaTroMapFragment, the map with a user token, or the default opener.
 * Invalid codes and request errors show the same invalid-activation dialog.
 */
package app.qrcode;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.IxraLor.BraceletCode;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.features.AldaTroNavigator;
import app.features.QrCodeLinkHandler;
import app.ixralor.BootstrapFragment;
import app.aldatro.AldaTroMapFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.passcode.PasscodeVerifyFragment;
import app.passcode.SetPasscodeFragment;

import com.android.volley.VolleyError;

import barcode.ScanResult;

public class IxraLorQrFragment extends BaseQrScanFragment {


    /**
     * Registered through FragmentHelper.registerCallback in onResume; requests focus on the UI
     * thread and returns true.
     */
    private boolean closeScanner() {
        FragmentUtils.requestFocusOnUiThread(this);
        return true;
    }

    public static IxraLorQrFragment newInstance() {
        return new IxraLorQrFragment();
    }

    @Override
    public void handleBarcode(final ScanResult scanResult) {
        // Read once and captured by the listener, so the checks in onResponse look at this same
        // object rather than doing a fresh lookup.
        FriendsFamiltyBootstrap bootstrap = getIxraLorRepository().getBootstrap();

        if (bootstrap.validateBraceletCode(scanResult.getText()) && getParentFragment() instanceof BaseFragment) {

            new SpinnerRequestListener<RequestResult>(IxraLorQrFragment.this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is passed up as null, and the dialog below is shown whatever the
                    // error was.
                    super.onErrorResponse(null);
                    QrCodeLinkHandler.showErrorDialog(IxraLorQrFragment.this, dialogListener, R.string.friends_family_locator_qr_activation_not_valid);
                }

                @Override
                protected boolean submit() {
                    BraceletCode bc = new BraceletCode(scanResult.getText());
                    // Passing this listener to the service makes the outcome arrive in onResponse
                    // or onErrorResponse.
                    getPresenter().getIxraLorService().addContactByBracelet(this, bc);
                    return true;

                }

                @Override
                public void onResponse(RequestResult requestResult) {
                    super.onResponse(requestResult);

                    // Checked before the PIN status: a REOPEN_MAP status pops the parent and skips
                    // the switch entirely.
                    if (bootstrap.getStatus().equals(FriendsFamiltyBootstrap.FriendFamilyStatus.REOPEN_MAP)) {
                        FragmentHelper.popParentFragment(IxraLorQrFragment.this);
                        return;
                    }

                    switch (bootstrap.getPinStatus().getStatus()) {
                        case BLOCKED:
                            DialogHelper.createBuilder(getContext())
                                    .setMessage(R.string.kids_locator_passcode_blocked)
                                    .setListener(null)
                                    .show();
                            break;
                        // All three of these cases lead to passcode setup.
                        case NOTPARING:
                        case NOKIDS:
                        case FIRSTACCESS:
                            FragmentUtils.navigateSimpleSafely(getParentFragment(), AldaTroMapFragment.newInstance(SetPasscodeFragment.createInstance()));
                            break;
                        case ENABLED:
                            FragmentUtils.navigateSimpleSafely(getParentFragment(), AldaTroMapFragment.newInstance(PasscodeVerifyFragment.createInstance()));
                            break;
                        // DISABLED opens the map in KIDLOCATOR mode when the PIN status carries a
                        // user token.
                        case DISABLED:
                            if (bootstrap.getPinStatus().getUserToken() != null) {
                                FragmentUtils.navigateSimpleSafely(getParentFragment(), MapMasterFragment.newInstanceWithToken(MapMasterFragment.MapMode.KIDLOCATOR, bootstrap.getUserToken()));
                                break;
                            }
                            // without a user token, falls through to the default handling
                        default:
                            // The cast holds because handleBarcode only starts the request when
                            // the parent is a BaseFragment.
                            AldaTroNavigator.openAldaTroIfEnabled((BaseFragment) getParentFragment());
                            break;
                    }

                }
            }.start();

        } else {
            // Reached for an invalid code, or for a valid one whose parent is not a BaseFragment.
            QrCodeLinkHandler.showErrorDialog(this, dialogListener, R.string.friends_family_locator_qr_activation_not_valid);
        }
    }

    /**
     * Looks the state up on every call instead of caching it.
     */
    public BootstrapFragment.BootstrapState getIxraLorRepository() {
        return BootstrapFragment.findBootstrapState(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.registerCallback(this, this::closeScanner);
    }

}

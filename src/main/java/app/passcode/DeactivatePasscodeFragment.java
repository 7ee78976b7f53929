/*
 * Turns off the kids passcode. Any complete entry is sent to the PIN service as a DISABLE request,
 * and the response decides the outcome. A DISABLED status records the PIN time and clears the
 * stored kid PIN, so fingerprint login has nothing left to replay. It then shows a success dialog
 * whose OK leads into the shared onPasscodeVerified navigation. INVALID shows the retry message
 * and any other status shows the blocked dialog.
 */
package app.passcode;

import android.content.DialogInterface;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.Date;

public class DeactivatePasscodeFragment extends KidsPassCodeFragment {

    // ------------------------------------------------------------------------
    // region creators

    public static DeactivatePasscodeFragment createInstance() {
        return new DeactivatePasscodeFragment();
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        // No local comparison is made; the server check in onPasscodeValid is the only validation
        // of the entered code.
        return true;  // all passcodes are accepted
    }

    @Override
    protected void onPasscodeValid(String pin) {
        // The listener is its own callback: submit hands this to checkServicePin, so the answer to
        // the DISABLE request arrives in onResponse below.
        new SpinnerRequestListener<CheckPinStatus.ServiceResult>(this) {
            @Override
            public void onResponse(final CheckPinStatus.ServiceResult result) {
                super.onResponse(result);
                switch (result.getStatus()) {
                    case DISABLED:
                        KeyboardUtils.hideKeyboard(getActivity());
                        FragmentUtils.requestFocusOnUiThread(DeactivatePasscodeFragment.this);
                        MscApplication.getSessionManager().setPinCodeTime(new Date());
                        // With the saved PIN cleared, authenticateWithFingerprint finds null on
                        // the next visit and skips the fingerprint prompt.
                        ShipConfiguration.savePinKidCode(null);
                        DialogHelper.createBuilder(getContext())
                                .setMessage(R.string.passcode_deactivation_success)
                                .setPositiveAction((dialog, which) -> onDeactivationConfirmed(result, dialog, which))
                                .show();
                        break;

                    case INVALID:
                        // The result carries the retry count that showPasscodeError inserts into
                        // the second subtitle.
                        showPasscodeError(result);
                        break;

                    default:
                        showPasscodeBlocked();
                        break;
                }
            }

            // The dialog and button index are ignored; only the server result is passed on, for
            // the user token onPasscodeVerified may need.
            private void onDeactivationConfirmed(CheckPinStatus.ServiceResult result, DialogInterface dialog, int which) {
                onPasscodeVerified(result);
            }

            @Override
            protected boolean submit() {
                getPresenter().getPinService().checkServicePin(
                        new CheckPinStatus.ServicePin(pin, CheckPinStatus.ServiceStatus.DISABLE),
                        this);
                return true;
            }
        }.start();
    }

    // endregion

    // ------------------------------------------------------------------------
    // region lifecycle

    @Override
    public void onResume() {
        // The toolbar gets a cancel button and the deactivation title before the base resume runs.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.passcode_deactivation),this);
        super.onResume();
    }

    @Override
    protected void onInitViews() {
        headerText.setText(R.string.enter_passcode_title);

        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(R.string.deactivate_passcode_warning);
        subtitleText2.setVisibility(View.GONE);
    }

    // endregion
}

/*
 * Checks a kids PIN with the server. A complete entry, typed or replayed from a fingerprint scan,
 * is sent as a VALIDATE request, and onPasscodeComplete returns false, so onPasscodeValid stays
 * empty and the response drives everything. A VALID answer records the PIN time and goes to
 * saveTouchIdPin, which in inAldaTroFlow may offer fingerprint login before moving on and
 * otherwise pops back. INVALID shows the retry message and other statuses the blocked dialog.
 */
package app.passcode;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.session.FingerprintAuthenticator;

import java.util.Date;

public class PasscodeVerifyFragment extends KidsPassCodeFragment {

    // ------------------------------------------------------------------------
    // region creators

    private boolean handleBackPress() {
        // Resets the host when back is pressed; false is the value this registered callback hands
        // back to FragmentHelper.
        FragmentHelper.resetHost(this);
        return false;
    }

    public static PasscodeVerifyFragment createInstance() {
        return new PasscodeVerifyFragment();
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    protected boolean shouldPromptTouchId() {
        // When true, onResume registers handleBackPress; that is the case when the screen was
        // opened from inside the map (inAldaTroFlow false).
        return !inAldaTroFlow;
    }

    protected void saveTouchIdPin(final String pin, final CheckPinStatus.ServiceResult result) {
        // Outside inAldaTroFlow the screen just returns to its parent, with no touch ID step.
        if (inAldaTroFlow) {
            FingerprintAuthenticator.authenticate(new FingerprintAuthenticator.FingerprintCallback() {
                @Override
                public void onSuccess(FingerprintManager manager) {
                    // Example: with a saved PIN, the newly verified one overwrites it and the flow
                    // moves on. With none, the user is asked whether to turn fingerprint login on.
                    // If fingerprint cannot be used, onFallback moves on directly.
                    if (ShipConfiguration.getPinKidCode() == null) {
                        offerTouchIdActivation(pin, result);
                    } else {
                        ShipConfiguration.savePinKidCode(pin);
                        onPasscodeVerified(result);
                    }
                }

                @Override
                public void onFallback() {
                    onPasscodeVerified(result);
                }
            }, this, true);
        }
        else
            FragmentHelper.popToParent(this);
    }

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        SpinnerRequestListener<CheckPinStatus.ServiceResult> listener = new SpinnerRequestListener<CheckPinStatus.ServiceResult>(this) {
            @Override
            public void onResponse(final CheckPinStatus.ServiceResult result) {
                super.onResponse(result);
                switch (result.getStatus()) {
                    case VALID:
                        KeyboardUtils.hideKeyboard(getActivity());
                        FragmentUtils.requestFocusOnUiThread(PasscodeVerifyFragment.this);
                        MscApplication.getSessionManager().setPinCodeTime(new Date());
                        saveTouchIdPin(passcode, result);
                        break;

                    case INVALID:
                        showPasscodeError(result);
                        break;

                    default:
                        showPasscodeBlocked();
                        break;
                }
            }

            @Override
            protected boolean submit() {
                getPresenter().getPinService().checkServicePin(
                        new CheckPinStatus.ServicePin(passcode, CheckPinStatus.ServiceStatus.VALIDATE),
                        this);
                return true;
            }
        };
        listener.start();
        // Always false, so the code is not treated as accepted before the server answers.
        return false;
    }

    @Override
    protected void onPasscodeValid(String passcode) {}

    @Override
    public void onResume() {
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.passcode),this);
        // inAldaTroFlow is already set here because onViewCreated runs before onResume.
        if (shouldPromptTouchId())
            FragmentHelper.registerCallback(this, this::handleBackPress);
        super.onResume();
    }

    @Override
    protected void onInitViews() {
        headerText.setText(R.string.enter_passcode);

        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(R.string.kids_locator_passcode_subtitle_verify);
        subtitleText2.setVisibility(View.VISIBLE);
        subtitleText2.setText(R.string.kids_locator_passcode_subtitle_2_verify);

        // The fingerprint prompt starts as soon as the views are set up, if a kid PIN was saved
        // earlier.
        authenticateWithFingerprint();
    }

    // endregion
}

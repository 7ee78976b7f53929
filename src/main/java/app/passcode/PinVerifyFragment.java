/*
 * Confirms the PIN passed to newInstanceWithPin through the VerifyPassCodeFragment base and, once
 * it is valid, turns parental control off with deactivateParentalControl.
 */
package app.passcode;

import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;

public class PinVerifyFragment extends VerifyPassCodeFragment {

    // ------------------------------------------------------------------------
    // region creators

    public static PinVerifyFragment newInstanceWithPin(String pin) {
        PinVerifyFragment result = new PinVerifyFragment();
        // The expected PIN is stored before the fragment is shown.
        result.savedPasscode = pin;
        return result;
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected void onPasscodeValid(String pin) {
        deactivateParentalControl();
    }

    // endregion
}

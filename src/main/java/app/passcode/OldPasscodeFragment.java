/*
 * Asks for the current passcode before a new one is set. The PIN given to newInstanceWithPin is
 * kept in savedPasscode, and the complete entry is checked by the base's verifyPasscode. An
 * accepted entry goes on to setupParentalPin.
 */
package app.passcode;

import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.PasscodeDialogFragment;

public class OldPasscodeFragment extends PasscodeDialogFragment {

    // ------------------------------------------------------------------------
    // region creators

    public static OldPasscodeFragment newInstanceWithPin(String pin) {
        OldPasscodeFragment result = new OldPasscodeFragment();
        // Set before the fragment is shown, so the base class has the expected PIN when input
        // completes.
        result.savedPasscode = pin;
        return result;
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        return verifyPasscode(passcode);
    }

    @Override
    protected void onPasscodeValid(String passcode) {
        setupParentalPin(passcode);
    }

    // endregion

    // ------------------------------------------------------------------------
    // region lifecycle

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(true,this);
    }

    @Override
    protected void onInitViews() {
        headerText.setText(R.string.enter_old_passcode);
    }

    // endregion
}

/*
 * Creates a kids PIN in two rounds. The first complete entry is kept and the user is asked to type
 * it again. A matching second entry goes to the server through SetPasscodeCallback, while a
 * mismatch shows the error and starts over.
 */
package app.passcode;

import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;

public class SetPasscodeFragment extends KidsPassCodeFragment {

    // ------------------------------------------------------------------------
    // region private

    private String firstPasscode;

    // endregion

    // ------------------------------------------------------------------------
    // region creators

    public static SetPasscodeFragment createInstance() {
        return new SetPasscodeFragment();
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected void showPasscodeError(CheckPinStatus.ServiceResult result) {
        super.showPasscodeError(result);
        // Any error drops the first entry, so the next complete code is treated as a new first
        // round.
        firstPasscode = null;
    }

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        // Example: 1234 then 1234 is accepted. 1234 then 1243 calls showPasscodeError(null), which
        // clears firstPasscode, so the following entry starts again from the first round.
        if (firstPasscode == null) {
            headerText.setText(R.string.confirm_passcode);
            wrongPasscodeText.setVisibility(View.GONE);
            firstPasscode = passcode;
            // Input is cleared so the confirmation starts from an empty field.
            resetPasscodeInput();
            return false; // waiting for confirmation
        } else {
            if (firstPasscode.equals(passcode)) {
                return true; // accepted
            } else {
                showPasscodeError(null);
                return false; // not accepted
            }
        }
    }

    @Override
    protected void onPasscodeValid(String pin) {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(SetPasscodeFragment.this);
        // Only the confirmed code reaches the server; the callback owns the rest of the flow.
        new SetPasscodeCallback(this, this, pin).start();
    }

    // endregion

    // ---------------------------------------------------------------
    // region lifecycle

    @Override
    public void onResume() {
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.set_passcode),this);
        super.onResume();
    }

    @Override
    protected void onInitViews() {
        headerText.setText(R.string.create_kids_locator_passcode_title);

        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(R.string.kids_locator_passcode_subtitle);
        subtitleText2.setVisibility(View.VISIBLE);
        subtitleText2.setText(R.string.kids_locator_passcode_subtitle_2);
    }

    // endregion
}

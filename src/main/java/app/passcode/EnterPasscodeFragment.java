/*
 * Passcode entry that passes the complete code to activateParentalControl once
 * validateConfirmPasscode accepts it; both steps belong to the base dialog fragment. It sets no
 * texts of its own and shows a toolbar with the enter-passcode title and no header button.
 */
package app.passcode;

import com.msccruises.mscforme.R;

import app.fragment.PasscodeDialogFragment;
import app.navigation.FragmentHelper;

public class EnterPasscodeFragment extends PasscodeDialogFragment {

    // ------------------------------------------------------------------------
    // region creators

    public static EnterPasscodeFragment createInstance() {
        return new EnterPasscodeFragment();
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        return validateConfirmPasscode(passcode);
    }

    @Override
    protected void onPasscodeValid(String passcode) {
        activateParentalControl(passcode);
    }

    // endregion

    // ------------------------------------------------------------------------
    // region lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the kids screens, this fragment configures the toolbar after the base resume.
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.enter_passcode_title),this);
    }

    @Override
    protected void onInitViews() {
    }

    // endregion
}

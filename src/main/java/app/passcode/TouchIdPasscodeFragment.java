/*
 * A PasscodeVerifyFragment that, after a VALID server answer, always saves the PIN and turns touch
 * ID on before moving on. It skips the availability check and the offer dialog regardless of
 * inAldaTroFlow, and never registers the back-press handler.
 */
package app.passcode;

import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.brinovo.CheckPinStatus;

public class TouchIdPasscodeFragment extends PasscodeVerifyFragment {
    // ------------------------------------------------------------------------
    // region creators

    public static TouchIdPasscodeFragment createInstance2() {
        return new TouchIdPasscodeFragment();
    }

    @Override
    protected boolean shouldPromptTouchId() {
        return false;
    }

    @Override
    protected void saveTouchIdPin(String pin, CheckPinStatus.ServiceResult result) {
        ShipConfiguration.savePinKidCode(pin);
        ShipConfiguration.setActiveTouchIdPinCode(true);
        onPasscodeVerified(result);
    }

    // endregion

    // ------------------------------------------------------------------------
    // region lifecycle

    @Override
    public void onResume() {
        super.onResume();
    }

    // endregion
}

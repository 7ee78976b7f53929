/*
 * Sends a new kids PIN to the PIN service as a SET request and handles the reply for
 * SetPasscodeFragment. On CREATED it runs the fingerprint availability check with a
 * FingerprintSetCallback, which reads this object's fragment and pin. Any other status shows the
 * blocked dialog.
 */
package app.passcode;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.brinovo.CheckPinStatus;

import app.common.BaseFragment;
import app.session.FingerprintAuthenticator;

class SetPasscodeCallback extends SpinnerRequestListener<CheckPinStatus.ServiceResult> {

    final SetPasscodeFragment fragment;
    final String pin;

    /**
     * The same fragment comes in twice: as SetPasscodeFragment for its methods and as BaseFragment
     * for the spinner listener.
     */
    SetPasscodeCallback(SetPasscodeFragment fragment, BaseFragment baseFragment, String pin) {
        super(baseFragment);
        this.fragment = fragment;
        this.pin = pin;
    }

    @Override
    public void onResponse(final CheckPinStatus.ServiceResult result) {
        super.onResponse(result);
        switch (result.getStatus()) {
            case CREATED:
                FragmentUtils.requestFocusOnUiThread(fragment);
                FingerprintAuthenticator.authenticate(new FingerprintSetCallback(this, result), fragment, true);
                break;

            default:
                fragment.showPasscodeBlocked();
                break;
        }
    }

    @Override
    protected boolean submit() {
        fragment.getPresenter().getPinService().checkServicePin(
                new CheckPinStatus.ServicePin(pin, CheckPinStatus.ServiceStatus.SET),
                this);

        return true;
    }
}

/*
 * Shows a passcode entry dialog and, once the entered code is accepted, leaves for one of three
 * places: a fragment given at creation, a navigation destination read from the arguments, or the
 * previous back-stack entry. The expected code comes from newInstance or, when navigation
 * arguments can be parsed, from their pin, which then replaces the one passed in.
 */
package com.accenture.msc.fragment.postbooking.passCode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fragment.PasscodeDialogFragment;
import app.navigation.FragmentHelper;
import app.passcode.VerifyPassCodeFragmentArgs;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;
import theatre.TheatreCartFragment;

public class VerifyPassCodeFragment extends PasscodeDialogFragment {
    private Integer returnCode;
    private Fragment returnFragment;

    public static VerifyPassCodeFragment newInstance(Fragment returnFragment, String passcode) {
        VerifyPassCodeFragment fragment = new VerifyPassCodeFragment();
        fragment.savedPasscode = passcode;
        fragment.returnFragment = returnFragment;
        return fragment;
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected boolean onPasscodeComplete(String passcode) {
        return checkPasscode(passcode);
    }


    @Override
    protected void onPasscodeValid(String passcode) {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);
        // A fragment supplied through newInstance takes priority. Otherwise the destination from
        // the navigation arguments is used, and with neither the dialog just pops the back stack.
        if(returnFragment == null) {
            if(returnCode != null)
                navigateToDestination(returnCode);
            else
                getNavController().popBackStack();
        } else {
            FragmentUtils.navigateAnimated(this, returnFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true,null, null, getString(R.string.enter_passcode_title), this);
        TheatreCartFragment.updateHeaderInParents(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment was built by newInstance without arguments, requireArguments throws
        // IllegalStateException. The catch only logs it, leaving returnCode null and the passcode
        // from newInstance in place.
        try {
            VerifyPassCodeFragmentArgs args = VerifyPassCodeFragmentArgs.fromBundle(requireArguments());
            returnCode = args.getDestination();
            savedPasscode = args.getPin();
        } catch (Exception e) {
            Logger2.debug(e.getMessage());
        }
    }
}

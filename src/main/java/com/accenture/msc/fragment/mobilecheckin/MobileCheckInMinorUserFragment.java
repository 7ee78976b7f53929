/*
 * Shows a screen with a greeting for the logged-in account and a logout button, without any
 * check-in actions or flow state.
 */
package com.accenture.msc.fragment.mobilecheckin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.fragment.NavigationFormFragment;

import app.features.SettingsFactory;

import app.navigation.FragmentHelper;

public class MobileCheckInMinorUserFragment extends NavigationFormFragment {

    private final LoggedAccount loggedAccount;


    public MobileCheckInMinorUserFragment() {
        // The account is taken from the application when the fragment is constructed.
        loggedAccount = MscApplication.getLoggedAccount();
    }

    private void onLogoutClick(View v) {
        // Logout is handled by SettingsFactory, which receives this fragment.
        SettingsFactory.logout(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_minor_user, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.profile_checkin), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (loggedAccount.identity != null) {
            TextView cfcTextView = view.findViewById(R.id.mc_hi_customer);
            // The {name} placeholder is replaced with the first or other name; the greeting is set
            // only when an identity exists.
            cfcTextView.setText(getString(R.string.hi_selected_name).replace("{name}", loggedAccount.identity.getFirstNameOrOtherName()));
        }

        view.findViewById(R.id.mc_button_logout).setOnClickListener(v -> onLogoutClick(v));
    }
}

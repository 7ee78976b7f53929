/*
 * Logout timer for CrewFragment's logout dialog: on expiry it dismisses the dialog, pauses the
 * fragment's current listener, logs the passenger out and reopens home.
 */
package com.accenture.msc.fragment.crewFragment;

import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;

import app.onboard2.LoginService;

class LogoutConnectivityListener extends PeriodicRefreshTask {


    final CrewFragment crewFragment;

    LogoutConnectivityListener(CrewFragment crewFragment) {
        this.crewFragment = crewFragment;

    }

    @Override
    protected void onExpired() {
        crewFragment.logoutDialog.dismiss();
        crewFragment.connectivityListener.pause();
        LoginService.logoutPassenger();
        crewFragment.openHome();
    }
}

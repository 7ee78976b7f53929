/*
 * Receives the storage-permission result for ConfigApp's Continue action. Denial turns the
 * log-file switch off, grant or never-show-again turns it on, and every outcome then restarts the
 * app.
 */
package com.accenture.msc.activity;

import permissions.PermissionCallback;

class LogPermissionCallback implements PermissionCallback {

    final ConfigApp app;

    LogPermissionCallback(ConfigApp activity) {
        this.app = activity;
    }

    @Override
    public void onPermissionDenied() {
        app.logFileSwitch.setChecked(false);
        app.restartApp();
    }

    @Override
    public void onPermissionGranted() {
        app.logFileSwitch.setChecked(true);
        app.restartApp();
    }

    @Override
    public void onPermissionNeverShowAgain() {
        app.logFileSwitch.setChecked(true);
        app.restartApp();
    }
}

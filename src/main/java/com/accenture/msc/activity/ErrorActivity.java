/*
 * Shows a blocking retry dialog over the splash layout as soon as the activity is created.
 * Choosing retry starts SplashActivity and finishes this activity, so the app starts over.
 */
package com.accenture.msc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import app.account.ShipApiClient;
import app.common.BaseActivity;
import com.msccruises.mscforme.R;

public class ErrorActivity extends BaseActivity<ShipApiClient> {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the splash layout as the background behind the dialog.
        setContentView(R.layout.activity_splash);

        showRetryDialog();
    }

    /**
     * Shows a non-cancelable dialog whose retry button restarts the app from the splash screen.
     */
    public void showRetryDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Non-cancelable, so back or an outside tap cannot dismiss it and retry is the only way
        // out.
        builder.setCancelable(false);
        builder.setMessage(R.string.loadconfiguration_alert_retry_message)
                .setPositiveButton(R.string.loadconfiguration_alert_retry, this::onRetryClick);

        builder.show();
    }

    private void onRetryClick(DialogInterface dialogInterface, int i) {
        restartApp();
        // restartApp has already called finish, so the dialog is cancelled as this activity goes
        // away.
        dialogInterface.cancel();
    }

    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Shows the splash layout with a custom enter and exit transition, then closes itself one second
 * after creation. The base context is wrapped by ResourcesContextWrapper so resources resolve
 * through it.
 */
package com.accenture.msc.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import com.msccruises.mscforme.R;

import app.resources.ResourcesContextWrapper;

public class BlankActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ResourcesContextWrapper.wrap(newBase));
    }

    // Closes the activity after a one-second delay.
    protected void finishAfterDelay() {
        // The no-argument Handler binds to the calling thread's looper; since this is called from
        // onCreate, finish runs on the main thread.
        new Handler().postDelayed(this::finish, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(
                R.anim.animation_localization_activity_transition_in,
                R.anim.animation_localization_activity_transition_out);
        setContentView(R.layout.activity_splash);
        finishAfterDelay();
    }

}

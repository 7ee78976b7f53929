/*
 * Hosts a B2CWebviewFragment that loads the url and title passed in the launching intent.
 * finishWithUrl returns a finalized URL to the caller with result code 200 and closes the
 * activity.
 */
package com.accenture.msc.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.b2c.webview.B2CWebviewFragment;

public class WebB2CActivity extends AppCompatActivity {

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_web_frame);
        if (savedInstanceState == null) {
            applyOrientation(null);
        }
        if (getIntent() != null) {
            Intent intent = getIntent();

            // Plain string keys, so the launcher must put the extras under "url" and "title".
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");

            // On recreation the fragment manager has already put the old fragment back in the
            // frame, so it is refreshed with the intent's values instead of a second one being
            // added.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.main_web_frame);
            if (restored instanceof B2CWebviewFragment) {
                // A restored fragment keeps no url or title (newInstance sets fields, not arguments).
                ((B2CWebviewFragment) restored).updateParams(url, title, null, null);
            } else {
                Fragment fragment = B2CWebviewFragment.newInstance(url, title, null, null);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_web_frame, fragment)
                        .commit();
            }
        }
    }

    public void finishWithUrl(String finalizedUrl) {
        Intent intent = new Intent();
        intent.putExtra("finalizedUrl", finalizedUrl);
        // Fixed code 200, unlike WebActivity, which takes its result code from the intent.
        setResult(200, intent);
        finish();
    }

    /**
     * Applies the screen orientation that the application defines for the given fragment.
     */
    private void applyOrientation(Fragment fragment) {
        int orientation = MscApplication.getAppState().resolveSpanCount(fragment);
        setRequestedOrientation(orientation);
    }

}

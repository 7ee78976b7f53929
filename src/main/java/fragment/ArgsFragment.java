/*
 * A web view fragment built for a given URL that sets the list flag, back status and all flags
 * through FragmentHelper on each resume.
 */
package fragment;

import android.os.Bundle;

import app.fragment.WebViewFragment;
import app.fragment.BaseWebViewFragment;

import app.navigation.FragmentHelper;

public class ArgsFragment extends WebViewFragment {

    /**
     * The URL travels in the arguments that BaseWebViewFragment builds.
     */
    public static ArgsFragment newInstance(String url) {
        ArgsFragment fragment = new ArgsFragment();
        Bundle args = BaseWebViewFragment.createArguments(url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so these settings are applied after the parent's resume work.
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setAllFlags(true, this);
    }
}

/*
 * Shows fixed app information. It inflates the app info layout and fills two text views: the
 * localized version label followed by a literal version string, and a map SDK label with its own
 * literal version. On resume it sets the toolbar title when the strategy uses a fragment toolbar,
 * then requests focus.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class AppInfoFragment extends FormFragment {

    public static AppInfoFragment newInstance() {
        return new AppInfoFragment();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle saved) {
        return inflater.inflate(R.layout.fragment_app_info, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar())
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.setting_app_info), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        final TextView appVersionTextView = view.findViewById(R.id.app_version);
        // The version value is a literal in this code, so it changes only when this string is
        // edited, not with the build settings.
        appVersionTextView.setText(getString(R.string.app_version)
                .concat(" ")
                .concat("5.1.4"));
        final TextView sdkVersionTextView = view.findViewById(R.id.sdk_version);
        // This label is hard-coded text rather than a string resource, so it is not translated.
        sdkVersionTextView.setText("Brinovo Android Map SDK: ".concat("4.1.4"));
    }
}

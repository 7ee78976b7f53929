/*
 * Inflates the splash layout and controls the version label. When the configured strategy reports
 * debug mode, the label shows the app_version text, a space and the fixed 5.1.4; otherwise it is
 * hidden.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.fragment.FormFragment;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class SplashFragment extends FormFragment {


    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final boolean debugApp = MscApplication.getConfiguration().getStrategy().isDebugMode();

        if(debugApp){
            // The label joins the app_version text, a space and 5.1.4. For example, an app_version
            // text of Version gives Version 5.1.4.
            view.findViewById(R.id.version_code).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.version_code)).setText(getString(R.string.app_version)
                    .concat(" ").concat("5.1.4"));
        } else {
            view.findViewById(R.id.version_code).setVisibility(View.GONE);
        }
    }
}

/*
 * Full-screen player for the drill video, opened by DigitalSafetyDrillFragment.openVideo. The
 * media goes in as the serializable "media" argument, while fullScreen is set directly on the
 * field. Once the page is ready, playback starts through the page's play() function. At play end
 * the shared DrillData is marked loaded, which lets the drill screen submit the watched status and
 * skip its leave dialog.
 */
package app.beldevo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.Media;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.player.VideoHtmlFragment;

public class WebViewDrillFragment extends VideoHtmlFragment {

    private SafetyDrillMasterFragment.DrillData getSafetyController(){
        return SafetyDrillMasterFragment.findDrillData(this);
    }

    private void onCloseIconClick(View view){
        TextViewUtils.showToast(getContext(), "Click X button");
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
    }

    public static WebViewDrillFragment newInstance(Media.VideoHtml media, boolean fullScreen){
        WebViewDrillFragment fragment = new WebViewDrillFragment();
        fragment.fullScreen = fullScreen;
        final Bundle args = new Bundle();
        args.putSerializable("media", media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adjustAspectRatio() {
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextViewUtils.showToast(getContext(), "on ConfigurationChanged");
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    protected void onPageReady() {
        super.onPageReady();

        TextViewUtils.showToast(getContext(), "on Load Template Complete");
        FragmentUtils.requestFocusOnUiThread(this);

        // Calls a global play() function in the page loaded by the base class, starting playback
        // as soon as that page is ready.
        webView.loadUrl("javascript:play()");
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_drill, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        TextViewUtils.showToast(getContext(), "On Resume");

        FragmentHelper.setBackStatus(true, this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dx_icon_x).setOnClickListener(v -> onCloseIconClick(v));
    }

    @Override
    public void onPlayEnd() {
        super.onPlayEnd();
        TextViewUtils.showToast(getContext(), "on Player Play End");
        // Setting loaded is what DigitalSafetyDrillFragment.onViewCreated checks before sending
        // the DrillStatus for the snapshotted passengers.
        getSafetyController().setLoaded(true);
        hideKeyboard();
    }
}

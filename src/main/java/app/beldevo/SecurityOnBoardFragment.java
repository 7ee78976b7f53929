/*
 * Hub of the on-board security section. It loads a SecurityOnBoard once, caches it in a field, and
 * binds the media gallery, texts, a map navigator and the entries leading to the drill
 * description, the briefing videos and a help request. Before navigating, each entry stores what
 * the next screen reads in the shared DrillData and sets scrollPending. When the view is rebuilt
 * on return, the cached model is bound without a new request, and phone layouts scroll back to the
 * bottom.
 */
package app.beldevo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;
import com.msccruises.mscforme.R;

import app.adapters.MediaPagerAdapter;
import app.fragment.FormFragment;
import app.help.CompassRequestHelpFragment;
import app.navigation.FragmentHelper;

public class SecurityOnBoardFragment extends FormFragment {

    /**
     * Set by each navigation handler and never cleared, so after the first navigation every
     * rebuild on a phone scrolls to the bottom.
     */
    private boolean scrollPending = false;

    private SecurityOnBoard securityOnBoard;

    private SafetyDrillMasterFragment.DrillData getSafetyController() {
        return SafetyDrillMasterFragment.findDrillData(this);
    }

    /**
     * The description has to be in DrillData before SafetyDrillFragment reads it in its
     * onViewCreated.
     */
    private void safety_drill_info(SecurityOnBoard model, View view) {
        scrollPending = true;
        getSafetyController().setDescription(model.getSafetyDrillInfo());
        FragmentUtils.navigateWithResultSimple(this, SafetyDrillFragment.newInstance());
    }

    private void emergency_briefing_info(SecurityOnBoard model, View view) {
        scrollPending = true;
        // The security videos are handed to SafetyVideoFragment through DrillData as well.
        getSafetyController().setVideos(model.getSecurityVideo());
        FragmentUtils.navigateWithResultSimple(this, SafetyVideoFragment.newInstance());
    }

    private void request_help_number(View view) {
        scrollPending = true;
        CompassRequestHelpFragment fragment = CompassRequestHelpFragment.newInstance();
        FragmentUtils.navigateWithResultSimple(this, fragment);
    }

    private static void scrollToBottom(ScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    public static SecurityOnBoardFragment newInstance() {
        return new SecurityOnBoardFragment();
    }

    /**
     * The isAdded check matters because this also runs from the asynchronous response.
     */
    private void bindContent(View root, final SecurityOnBoard securityOnBoard) {
        if (isAdded()) {

            ViewPager pager = (ViewPager) root.findViewById(R.id.carousel);
            pager.setAdapter(MediaPagerAdapter.createWithPlaceholder(this, securityOnBoard.getMediaGallery(), R.drawable.placeholder));

            TextView tv_title = (TextView) root.findViewById(R.id.title);
            tv_title.setText(securityOnBoard.getTitle());

            TextView tv_subtitle = (TextView) root.findViewById(R.id.subtitle);
            tv_subtitle.setText(securityOnBoard.getSubtitle());

            TextView deck = (TextView) root.findViewById(R.id.text);
            deck.setText(securityOnBoard.getDesciption());

            // The classic safety drill entry is hidden when the digital safety drill is enabled
            View infoView = root.findViewById(R.id.safety_drill_info);
            if(MscApplication.getConfiguration().isDigitalSafetyDrillEnabled()){
                infoView.setVisibility(View.GONE);
            }else{
                infoView.setVisibility(View.VISIBLE);
                infoView.setOnClickListener(v -> safety_drill_info(securityOnBoard, v));
            }

            root.findViewById(R.id.emergency_briefing_info).setOnClickListener(v -> emergency_briefing_info(securityOnBoard, v));
            root.findViewById(R.id.request_help_number).setOnClickListener(v -> request_help_number(v));

            GenericIconView navigator = (GenericIconView) root.findViewById(R.id.navigator);
            navigator.showWithMapFragment(securityOnBoard.getLocation(), getResources().getColor(R.color.institutional), this);


            // Posted so that fullScroll runs after the scroll view has measured the newly bound
            // content.
            if (scrollPending && MscApplication.isPhoneLayout()) {
                final ScrollView scrollView = (ScrollView) root.findViewById(R.id.scroll_view_root);
                scrollView.post(() -> {
                    scrollToBottom(scrollView);
                });
            }
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_on_board, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.security_onBoard), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SecurityOnBoard securityOnBoard = this.securityOnBoard;

        // The model is requested only while the field is null; after the first response it is
        // reused on every view rebuild.
        if (securityOnBoard == null) {
            new SpinnerRequestListener<SecurityOnBoard>(this) {
                @Override
                public void onResponse(SecurityOnBoard securityOnBoard) {
                    super.onResponse(securityOnBoard);
                    SecurityOnBoardFragment.this.securityOnBoard = securityOnBoard;

                    SecurityOnBoardFragment.this.bindContent(view, securityOnBoard);
                }

                @Override
                protected boolean submit() {
                    SecurityOnBoardFragment.this.getServices().getOnboardRequests().getSecurityOnBoard(this);
                    return true;
                }

            }.start();
        } else {
            bindContent(view, securityOnBoard);
        }
    }
}

/*
 * Privacy landing page of the friends-and-family tutorial, with a single next button. When the
 * bootstrap state has no tutorial, next pops the parent fragment. Otherwise it requests the camera
 * permission and lets TutorialPermissionCallback open the QR screen. onResume sets all flags and a
 * Cancel toolbar every time the page is shown.
 */
package app.ixralor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.FormFragment;
import app.fragment.BaseMasterFragment.HeaderButton;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.msccruises.mscforme.R;

public class TutorialLandingFragment extends FormFragment {

    /**
     * ======================================================================================================================
     * OnClick methods
     * ======================================================================================================================
     */
    private void onNextClick(View parentView, View v) {
        // The bootstrap state has to be findable from this fragment; a null tutorial skips the
        // camera step entirely.
        if (BootstrapFragment.findBootstrapState(this).getTutorial() == null) {
            FragmentHelper.popParentFragment(this);
        } else {
            // The inflated root view goes to the callback, which posts the delayed navigation on
            // it.
            CameraPermissionHelper.requestCameraPermission(this, new TutorialPermissionCallback(this, parentView));
        }
    }


    /**
     * ======================================================================================================================
     * Builder
     * ======================================================================================================================
     */
    public static TutorialLandingFragment newInstance() {
        return new TutorialLandingFragment();
    }


    /**
     * ======================================================================================================================
     * Lifecycle methods
     * ======================================================================================================================
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_family_tutorial_landing_fragment, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.configureToolbar(true, HeaderButton.CANCEL, null, getString(R.string.friends_family_locator_privacy), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View parentView = view;
        // The click passes the root view, not the clicked button, on to onNextClick.
        view.findViewById(R.id.next_button).setOnClickListener(v -> onNextClick(parentView, v));
    }
}

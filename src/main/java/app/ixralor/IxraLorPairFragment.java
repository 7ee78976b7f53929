/*
 * Tutorial page whose next button is relabelled as a Pair action. Pairing opens the tutorial
 * landing screen for a result when this fragment sits inside a BootstrapFragment, and otherwise
 * pops the back stack. Closing and pausing both clear the callback registered with FragmentHelper
 * for this fragment. Resuming sets the list, back and all flags to true.
 */
package app.ixralor;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;
import tutorial.BaseTutorialFragment;

public class IxraLorPairFragment extends BaseTutorialFragment {

    /**
     * ====================================================================================================================
     * OnCLick Methods
     * ====================================================================================================================
     */
    private void onPairClick(View v) {
        navigateToPairing();
    }


    /**
     * ====================================================================================================================
     * Builder
     * ====================================================================================================================
     */
    public static IxraLorPairFragment newInstance(Tutorial tutorial) {
        IxraLorPairFragment fragment = new IxraLorPairFragment();
        // The tutorial is stored through the base class setter.
        fragment.setTutorial(tutorial);
        return fragment;
    }


    /**
     * =================================================================================================================
     * Lifecycle methods
     * =================================================================================================================
     */

    @Override
    protected void onClose() {
        // The same callback reset as in onPause, done here before goBack.
        FragmentHelper.registerCallback(this, null);
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
        goBack();
    }


    @Override
    protected void onAfterViewCreated(View view) {
        // nextButton comes from the base class; this page replaces both its label and its click
        // action.
        nextButton.setText(R.string.friends_family_locator_pair);
        nextButton.setOnClickListener(button -> onPairClick(button));
    }


    protected void navigateToPairing() {
        Fragment parent = getParentFragment();
        // The parent decides the flow: inside a BootstrapFragment the user moves on to the landing
        // page, and anywhere else, including when there is no parent (instanceof is false for
        // null), the back stack is popped.
        if (parent instanceof BootstrapFragment) {
            FragmentUtils.navigateWithResultSimple(this, TutorialLandingFragment.newInstance());
        } else {
            FragmentHelper.popBackStackSafely(this);
        }
    }


    @Override
    public void onPause() {
        // The callback is reset before super.onPause runs.
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setAllFlags(true, this);
    }
}

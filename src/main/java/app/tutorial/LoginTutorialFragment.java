/*
 * Tutorial pager shown at login, with back navigation blocked while it is resumed. Before the last
 * page only the skip control is visible; on the last page only the next button is visible. Both
 * controls call finishTutorial, which marks the tutorial completed in the app configuration's
 * strategy and hides the footer; no navigation happens here.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import tutorial.BaseTutorialFragment;

public class LoginTutorialFragment extends BaseTutorialFragment {

    /**
     * Found in onViewBound; until it is set, onPageChanged changes nothing.
     */
    private View skipView;

    /**
     * Skipping and finishing take the same path, so skipping also marks the tutorial completed.
     */
    private void onSkipClick(View v) {
        finishTutorial();
    }

    private void onNextClick(View v) {
        finishTutorial();
    }

    public static LoginTutorialFragment newInstance(Tutorial tutorial) {
        LoginTutorialFragment fragment = new LoginTutorialFragment();
        fragment.setTutorial(tutorial);
        return fragment;
    }

    @Override
    protected void onViewBound(View contentView) {
        skipView = contentView.findViewById(R.id.skip_ll);
    }

    @Override
    protected void onPageChanged() {
        // Same last-page rule as the internet tutorial: e.g. 4 pages with current item 3 gives
        // true, and a missing pager or empty adapter gives false.
        final boolean isLastPage = nextButton != null && getViewPager() != null
                && getViewPager().getAdapter() != null
                && getViewPager().getAdapter().getCount() > 0
                && getViewPager().getCurrentItem() == getViewPager().getAdapter().getCount() - 1;
        if (nextButton != null && skipView != null) {
            // INVISIBLE rather than GONE, so the hidden control keeps its layout space and the
            // other one does not shift.
            nextButton.setVisibility(isLastPage ? View.VISIBLE : View.INVISIBLE);
            skipView.setVisibility(isLastPage ? View.INVISIBLE : View.VISIBLE);
            // Listeners are rebound on every page change; each always finishes the tutorial.
            skipView.setOnClickListener(v -> onSkipClick(v));
            nextButton.setOnClickListener(v -> onNextClick(v));
        }
    }


    protected boolean handleBack() {
        //disable back
        return false;
    }

    protected void finishTutorial() {
        // The completed flag is stored on the configuration's strategy object, not on this
        // fragment.
        MscApplication.getConfiguration().getStrategy().setTutorialCompleted(true);
        FragmentHelper.hideFooter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_tutorial_layout_fragment, container, false);
    }

    @Override
    public void onPause() {
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, null, this);
        // handleBack always returns false and is active only between onResume and onPause.
        FragmentHelper.registerCallback(this, this::handleBack);

        if(getParentFragment() instanceof BaseMasterFragment){
            ((BaseMasterFragment)getParentFragment()).setHeaderVisible(true);
        }

        // Runs last in onResume, after the toolbar, back callback and header have been set; unlike
        // the internet tutorial, it passes false.
        FragmentHelper.setAllFlags(false, this);
    }


}

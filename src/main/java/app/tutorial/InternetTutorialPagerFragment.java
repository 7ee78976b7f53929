/*
 * Tutorial pager for internet packages. Each onPageChanged call decides whether the last page is
 * showing, labels the next button "done" or "next", and wires it to advance a page or finish.
 * Finishing when the tutorial came from login marks it complete and navigates to
 * InternetPackageFragment for the stored package; otherwise it closes the same way as backing out.
 * While the fragment is resumed, handleBack is registered through FragmentHelper as the back
 * callback, and the callback is cleared on pause and on close. handleBack steps back one page
 * without animation and closes the tutorial from the first page.
 */
package app.tutorial;

import android.view.View;
import android.widget.TextView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;

import app.internet.InternetPackageContainerFragment;
import app.internet.InternetPackageFragment;
import app.navigation.FragmentHelper;
import tutorial.BaseTutorialFragment;

public class InternetTutorialPagerFragment extends BaseTutorialFragment {
    private InternetPackage internetPackage;
    private boolean fromLogin;

    /**
     * isLastPage is the value captured when the listener was bound, and onPageChanged rebinds the
     * listener after every page move.
     */
    private void onNavigateClick(boolean isLastPage, View v) {
        if (!isLastPage) {
            showNextPage();
        } else {
            onFinishTutorial();
        }
    }

    public static InternetTutorialPagerFragment newInstance(Tutorial tutorial, InternetPackage internetPackage, boolean fromLogin) {
        InternetTutorialPagerFragment fragment = new InternetTutorialPagerFragment();
        fragment.setTutorial(tutorial);
        fragment.internetPackage = internetPackage;
        fragment.fromLogin = fromLogin;
        return fragment;
    }

    @Override
    protected void onClose() {
        // The back callback is cleared before navigating away, so handleBack is no longer
        // registered for this fragment.
        FragmentHelper.registerCallback(this, null);
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
        goBack();
    }

    @Override
    protected void onPageChanged() {
        TextView b;
        // True only when every object in the chain exists and the current item is the final one;
        // e.g. count 3 with current item 2 gives true, and an empty adapter gives false.
        final boolean isLastPage = nextButton != null && getViewPager() != null
                && getViewPager().getAdapter() != null
                && getViewPager().getAdapter().getCount() > 0
                && getViewPager().getCurrentItem() == getViewPager().getAdapter().getCount() - 1;
        if ((b = nextButton) != null) {
            b.setText(getString(isLastPage ? R.string.search_history_done_button : R.string.next));
            // Each call replaces the listener, so the captured isLastPage always matches the page
            // at the time of the latest call.
            nextButton.setOnClickListener(v -> onNavigateClick(isLastPage, v));
        }
    }


    protected boolean handleBack() {
        if (getViewPager() != null) {
            int pos = getViewPager().getCurrentItem();
            int size = getAdapter().getCount();
            // With zero or one page, no page is changed and true is returned.
            if (size <= 1) return true;
            // On the first page, back closes the whole tutorial instead of moving.
            if (pos == 0) {
                onClose();
                return false;
            }
            pos--;
            // After the decrement pos is at least 0 and below size; e.g. pos 2 of 3 becomes 1, the
            // jump is made without animation and false is returned.
            if (pos >= 0 && pos != size) {
                getViewPager().setCurrentItem(pos, false);
                return false;
            }
        }
        // Also reached when there is no view pager.
        return true;
    }

    protected void onFinishTutorial() {
        if (fromLogin) {
            LoginInternetPackage.setTutorialComplete(true);
            FragmentUtils.navigateWithOption(this, InternetPackageFragment.newInstance(internetPackage), false);
        } else {
            onClose();
        }
    }

    /**
     * Example: with 3 pages, pos 1 moves to 2 with animation, while pos 2 would become 3, which
     * equals size, so no move happens.
     */
    protected void showNextPage() {
        int pos = getViewPager().getCurrentItem();
        int size = getAdapter().getCount();
        if (size <= 1) return;
        pos++;
        if (pos >= 0 && pos != size) {
            getViewPager().setCurrentItem(pos, true);
        }
        // Called whether or not the page moved, so the button label and listener reflect the
        // current item.
        onPageChanged();
    }

    @Override
    public void onPause() {
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.configureToolbar(true, null, null, null, this);
        // Registered only while resumed; onPause and onClose clear it again.
        FragmentHelper.registerCallback(this, this::handleBack);

        // When nested in the internet package container, that container's header is made visible.
        if(getParentFragment() instanceof InternetPackageContainerFragment){
            ((InternetPackageContainerFragment)getParentFragment()).setHeaderVisible(true);
        }


    }
}

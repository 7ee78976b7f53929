/*
 * Keeps the pager's buttons and page indicator in step with the selected page. The first page
 * shows skip and next, middle pages show back and next, and the last page shows back and done. It
 * reads the page count from the shared adapter and moves the controller's pageIndicator.
 */
package app.scan.help;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import overlay.HelpPagerAdapter;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final HelpOverlayController controller;
    final Button skipButton;
    final Button nextButton;
    final Button backButton;
    final Button doneButton;
    final PagerAdapter adapter;

    PageChangeListener(HelpOverlayController controller,
                       Button skipButton,
                       Button nextButton,
                       Button backButton,
                       Button doneButton,
                       HelpPagerAdapter adapter) {
        this.controller = controller;
        this.skipButton = skipButton;
        this.nextButton = nextButton;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // The first-page test wins, so a one-page adapter (count 1, position 0) shows skip and
        // next, not done.
        if (position == 0) {
            skipButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        } else if (position != adapter.getCount() - 1) {
            skipButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }
        this.controller.pageIndicator.setActivePage(position);
        // invalidate makes the indicator redraw with the new active page.
        this.controller.pageIndicator.invalidate();
    }
}

/*
 * Wires a collapsing toolbar so that its large expanded title stays transparent while a separate
 * title bar, up bar and close button change as the app bar scrolls. The setup method registers an
 * offset listener on the AppBarLayout and returns a CollapseState that the listener updates on
 * each offset change, so callers can read it later. The given view must contain
 * collapsing_toolbar, app_bar_layout and title_bar; upBar and close2 are null-checked.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.accenture.msc.MscApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.msccruises.mscforme.R;

public class ToolbarHelper {
    /**
     * Mutable holder shared between the offset listener and the caller that receives it.
     */
    public static class CollapseState {
        boolean collapsed;

        public boolean getCollapsed() {
            return collapsed;
        }

        public void setCollapsed(boolean collapsed) {
            this.collapsed = collapsed;
        }
    }

    /**
     * A color of -1 selects the defaults: msc_blue for the collapsed title and no color change on
     * the title bar.
     */
    public static CollapseState setupToolbarWithColor(View view,
                                                      String title,
                                                      @ColorInt int alphaAfterCollapsedColor) {
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)view.findViewById(R.id.collapsing_toolbar);
        if (alphaAfterCollapsedColor == -1) {
            collapsingToolbar.setCollapsedTitleTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
        } else {
            collapsingToolbar.setCollapsedTitleTextColor(alphaAfterCollapsedColor);
        }

        ToolbarHelper.CollapseState collapseState = new CollapseState();

        // Keeps the expanded title invisible so that only title_bar shows text.
        collapsingToolbar.setExpandedTitleColor(MscApplication.getInstance().getResources().getColor(android.R.color.transparent));
        final View upBar = view.findViewById(R.id.upBar);
        final TextView titleBar = (TextView)view.findViewById(R.id.title_bar);
        final TextView closeButton = (TextView)view.findViewById(R.id.close2);

        final AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Records whether the collapsed look is applied, so the reset branch runs once after
            // leaving full collapse instead of on every offset.
            boolean collapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // On the first callback, the scroll range is read once and the up bar starts
                // hidden.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                    if (upBar != null) {
                        upBar.setVisibility(View.INVISIBLE);
                    }
                }

                // AppBarLayout reports an offset of 0 when fully expanded, so this flag is true
                // only in that position.
                collapseState.setCollapsed(verticalOffset == 0);

                // Fully collapsed: show the title and the up bar
                if (totalScrollRange + verticalOffset == 0) {
                    // Example: with a scroll range of 300, an offset of -300 sums to 0 and enters
                    // this branch; -299 does not.
                    titleBar.setText(title);
                    if (alphaAfterCollapsedColor != -1) {
                        titleBar.setTextColor(alphaAfterCollapsedColor);
                    }
                    if (closeButton != null) {
                        closeButton.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.accent));
                    }
                    if (upBar != null) {
                        upBar.setVisibility(View.VISIBLE);
                    }
                    collapsed = true;
                } else if (collapsed) {
                    // Clears the title bar and restores the white close text when the bar starts
                    // expanding again.
                    collapsingToolbar.setExpandedTitleColor(MscApplication.getInstance().getResources().getColor(android.R.color.transparent));
                    titleBar.setText("");
                    if (closeButton != null) {
                        closeButton.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
                    }
                    if (upBar != null) {
                        upBar.setVisibility(View.INVISIBLE);
                    }
                    collapsed = false;
                }
            }
        });
        return collapseState;
    }

    /**
     * Uses -1, so the default collapsed color applies and the title bar color is left unchanged.
     */
    public static CollapseState setupToolbar(View view,
                                             String title ) {
        return setupToolbarWithColor(view, title, -1);
    }

}

/*
 * A UserView variant that rewrites its children's layout params after inflation. The sizes are
 * percentages of the parent, so they scale with whatever size the view gets.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.percentlayout.widget.PercentFrameLayout;

public class DynamicUserView extends UserView {

    public DynamicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();

        // the progress bar fills the whole view, the image 65% of it
        PercentFrameLayout.LayoutParams progressParams = (PercentFrameLayout.LayoutParams) progressBar.getLayoutParams();
        progressParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        progressParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A percent of 1 means 100% of the parent.
        progressParams.getPercentLayoutInfo().widthPercent = 1;
        progressParams.getPercentLayoutInfo().heightPercent = 1;

        PercentFrameLayout.LayoutParams imageParams = (PercentFrameLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // With a 200px parent, 0.65f gives a 130×130px image, centred or placed by the layout's
        // own gravity.
        imageParams.getPercentLayoutInfo().widthPercent = 0.65f;
        imageParams.getPercentLayoutInfo().heightPercent = 0.65f;
    }
}

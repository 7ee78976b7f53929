/*
 * A collapsing toolbar that reads a pixel offset from XML and, on each measure, fixes its own
 * height to a value taken from its grandparent's current height.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DimenRes;

import com.accenture.msc.AttributeIds;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A custom implementation of {@link CollapsingToolbarLayout} whose height is the height of
 * its grandparent minus a configurable offset.
 */
public class OffesetCollapsingToolbarLayout extends CollapsingToolbarLayout {

	private int offset;

	public OffesetCollapsingToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				AttributeIds.offsetCollapsingToolbarLayout,
				0, 0);
		// Missing attribute gives an offset of 0, making the height equal the grandparent's
		// height.
		offset = a.getDimensionPixelSize(0, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requires a grandparent View. For example, a grandparent 1920 px high with a 200 px
		// offset gives exactly 1720 px; a larger offset is clamped to 0.
		final int parentHeight = ((View) this.getParent().getParent()).getHeight();
		final int height = Math.max(0, (int) (float) (parentHeight - this.offset));
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOffset(@DimenRes int dimen) {
		// Only stores the new value; it is used at the next measure pass.
		this.offset = getResources().getDimensionPixelOffset(dimen);
	}
}

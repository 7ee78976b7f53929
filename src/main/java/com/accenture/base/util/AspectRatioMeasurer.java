package com.accenture.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.msccruises.mscforme.R;

/**
 * A mixin which can be used to achieve a desired aspect ratio when measuring a view.
 */
public abstract class AspectRatioMeasurer {
    /**
     * Ratio is width / height. The default of 1 is square. Example: 1.5 with an exact width of 300
     * gives height 200.
     */
    private float aspectRatio = 1f;
    private int heightSpec;
    private int widthSpec;

    protected abstract int measureHeight(int widthMeasureSpec, int heightMeasureSpec);

    protected abstract int measureWidth(int widthMeasureSpec, int heightMeasureSpec);

    public int getHeightSpec() {
        return heightSpec;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getWidthSpec() {
        return widthSpec;
    }

    /**
     * Must be called before super.onMeasure()
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Branches are tried in order: exact width, exact height, at-most width, at-most height,
        // unspecified width, unspecified height. The first match decides which side is fixed.
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == View.MeasureSpec.EXACTLY) {
            // Keep the given width, height follows the aspect ratio.
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates: width 100 with ratio 3 gives 33.
            height = (int) (width / aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Keep the given height, width follows the aspect ratio.
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 200 with ratio 1.5 gives width 300.
            width = (int) (height * aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            // Size width to fit content, height to fit aspect ratio.
            width = measureWidth(widthMeasureSpec, heightMeasureSpec);
            height = (int) (width / aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            // Size height to fit content, width to fit aspect ratio.
            height = measureHeight(widthMeasureSpec, heightMeasureSpec);
            width = (int) (height * aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            // Size width to fit content, height to fit aspect ratio.
            width = measureWidth(widthMeasureSpec, heightMeasureSpec);
            height = (int) (width / aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            // Size height to fit content, width to fit aspect ratio.
            height = measureHeight(widthMeasureSpec, heightMeasureSpec);
            width = (int) (height * aspectRatio);
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else {
            // Unhandled mode. Don't change either set of specs
            return;
        }

        // Both results are EXACTLY specs, meant to be passed to super.onMeasure in place of the
        // originals. On the early return, the specs from the previous pass (0 initially) stay.
        heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    }

    public boolean setAspectRatio(float aspectRatio) {
        // Exact float comparison. The return value only tells the caller whether to request a new
        // layout; nothing is requested here.
        boolean changed = this.aspectRatio != aspectRatio;
        if (changed) this.aspectRatio = aspectRatio;
        return changed;
    }

    /**
     * Call in View constructor
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatio, 0, 0);
        // A missing attribute falls back to 1. The TypedArray is recycled once it is read.
        aspectRatio = a.getFloat(R.styleable.AspectRatio_aspectRatio, 1f);
        a.recycle();
    }

}

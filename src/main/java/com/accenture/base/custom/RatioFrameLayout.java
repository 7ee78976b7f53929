/*
 * Sizes a FrameLayout through an AspectRatioMeasurer. onMeasure passes the incoming specs to the
 * measurer, then measures the frame with the width and height specs the measurer returns. The
 * measurer's callbacks run FrameLayout's own measurement through super.onMeasure, which keeps them
 * from re-entering this class's onMeasure. The ratio comes from XML attributes in the two-argument
 * constructor or from setAspectRatio, which requests a new layout only when the measurer reports a
 * change.
 */
package com.accenture.base.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.accenture.base.util.AspectRatioMeasurer;

/**
 * Resizes itself to remain a specific width/height ratio.
 */
public class RatioFrameLayout extends FrameLayout
{
    public interface OnSizeChangeListener
    {
    }

    private final AspectRatioMeasurer ratioHelper = new AspectRatioMeasurer()
    {
        @SuppressLint("WrongCall")
        @Override
        protected int measureWidth(int widthSpec, int heightSpec)
        {
            RatioFrameLayout.super.onMeasure(widthSpec, heightSpec);
            return RatioFrameLayout.this.getMeasuredHeight();
        }

        @SuppressLint("WrongCall")
        @Override
        protected int measureHeight(int widthSpec, int heightSpec)
        {
            RatioFrameLayout.super.onMeasure(widthSpec, heightSpec);
            return RatioFrameLayout.this.getMeasuredWidth();
        }
    };

    /**
     * This constructor applies no attributes, so the ratio stays at the measurer's default until
     * setAspectRatio is called.
     */
    public RatioFrameLayout(Context context)
    {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ratioHelper.applyAttributes(context, attrs);
    }

    /**
     * The listener is not stored, so calling this has no effect.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener listener)
    {
    }

    public float getAspectRatio()
    {
        return ratioHelper.getAspectRatio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ratioHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measurer's specs replace the incoming ones for the actual measurement.
        super.onMeasure(ratioHelper.getWidthSpec(), ratioHelper.getHeightSpec());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int return_da_la)
    {
        super.onSizeChanged(w, h, oldw, return_da_la);
    }

    public void setAspectRatio(float aspectRatio)
    {
        final boolean changed = ratioHelper.setAspectRatio(aspectRatio);

        // Relayout if the aspect ratio was modified to reflect the new measurements.
        if (changed)
            requestLayout();
    }
}

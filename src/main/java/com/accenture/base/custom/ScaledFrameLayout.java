/*
 * Lays its children out in a fixed design size in dp, 1280×800 unless set in XML, and scales the
 * whole layout to fit the space it is given. Scaling is pivoted at the top-left corner. onMeasure
 * takes the smaller of the width and height scale factors and applies it to both axes. The
 * children are then measured in a box that matches the design size on that axis and is stretched
 * on the other axis to the parent's aspect ratio.
 */
package com.accenture.base.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.msccruises.mscforme.R;

public class ScaledFrameLayout extends FrameLayout
{
    private int designWidth = 1280;
    private int designHeight = 800;

    public ScaledFrameLayout(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        // A top-left pivot makes the scaled content start at the view's origin.
        setPivotX(0);
        setPivotY(0);

        readDesignSize(context, attrs);
    }

    private void readDesignSize(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaledFrameLayout, 0,0);

        designWidth = typedArray.getInt(R.styleable.ScaledFrameLayout_designWidth,designWidth);
        designHeight = typedArray.getInt(R.styleable.ScaledFrameLayout_designHeight,designHeight);

        typedArray.recycle();
    }

    public float dpToPixels(float dp)
    {
        return dp * getResources().getDisplayMetrics().density;
    }

    public float pixelsToDp(float pt)
    {
        return pt / getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec,  int heightMeasureSpec)
    {
        final float parentWidthPix = MeasureSpec.getSize(widthMeasureSpec);
        final float parentHeightPix = MeasureSpec.getSize(heightMeasureSpec);

        float parentWidthDp = pixelsToDp(parentWidthPix);
        float parentHeightDp = pixelsToDp(parentHeightPix);

        float designWidthPix = dpToPixels(designWidth);
        float designHeightPix = dpToPixels(designHeight);

        // Scale factors relative to the design size
        float widthScale = parentWidthDp / designWidth;
        float heightScale = parentHeightDp / designHeight;

        int finalParentWidthPix;
        int finalParentHeightPix;

        // Example at density 2 with a 1280×1600px parent, which is 640×800dp: widthScale is 0.5
        // and heightScale is 1, so the scale is 0.5. The measure box is 2560px wide and
        // 2560×1600/1280 = 3200px high, which scaled by 0.5 fills the parent at 1280×1600px.
        if(widthScale < heightScale)
        {
            setScaleX(widthScale);
            setScaleY(widthScale);

            finalParentWidthPix = MeasureSpec.makeMeasureSpec((int) designWidthPix, MeasureSpec.EXACTLY);
            finalParentHeightPix = MeasureSpec.makeMeasureSpec((int) (designWidthPix * parentHeightPix / parentWidthPix), MeasureSpec.EXACTLY);
        }
        else
        {
            setScaleX(heightScale);
            setScaleY(heightScale);

            // Here height is the limiting axis. The width is stretched to the parent's aspect, so
            // after scaling it also fills the parent.
            finalParentWidthPix = MeasureSpec.makeMeasureSpec((int) (designHeightPix * parentWidthPix / parentHeightPix), MeasureSpec.EXACTLY);
            finalParentHeightPix = MeasureSpec.makeMeasureSpec((int)designHeightPix, MeasureSpec.EXACTLY);
        }

        super.onMeasure(finalParentWidthPix, finalParentHeightPix);
    }
}

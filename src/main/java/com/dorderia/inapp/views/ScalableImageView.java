package com.dorderia.inapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the in-app layouts; takes the scale the campaign asks for.
 */
public class ScalableImageView extends AppCompatImageView {

    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(ScaleType scaleType) {
        setScaleType(scaleType);
    }
}

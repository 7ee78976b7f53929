/*
 * Wraps a KidUserView and a triangle image inflated from view_kid_pin, and forwards image and
 * color calls to the inner view. Both constructors call bindViews. Subclasses may override it to
 * inflate a different layout, provided they fill the same two fields that the other methods use.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.accenture.base.custom.RatioFrameLayout;
import com.msccruises.mscforme.R;

public class PinKidUserView extends RatioFrameLayout {

    KidUserView kidUserView;
    ImageView triangleView;

    public PinKidUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public PinKidUserView(Context context) {
        super(context);
        bindViews();
    }

    void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kid_pin, this, true);

        kidUserView = (KidUserView) findViewById(R.id.kid_user_view);
        triangleView = (ImageView) findViewById(R.id.triangle);
    }

    public KidUserView getKidUserView() {
        return kidUserView;
    }

    public void setImage(Bitmap bmp){
        kidUserView.setImageBitMap(bmp);
    }

    public void setProgressBarColorParse(int color) {
        kidUserView.setProgressBarColorParse(color);
        // The triangle gets the same color through SRC_IN, so it matches the inner view's progress
        // color.
        triangleView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

}

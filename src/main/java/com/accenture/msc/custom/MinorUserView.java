/*
 * UserView variant that inflates view_user_minor and looks up a background image after the base
 * inflation. That image is tinted in place of the progress bar colour.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

public class MinorUserView extends UserView {
    protected ImageView backgroundImage;

    public MinorUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void inflateLayout() {
        // The base inflation must run first, because the backgroundView lookup searches the
        // children it adds.
        super.inflateLayout();
        backgroundImage = findViewById(R.id.backgroundView);
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.view_user_minor;
    }

    @Override
    public void setProgressBarColorParse(@ColorInt int color) {
        // SRC_IN keeps the image's shape and fills it with the given colour.
        backgroundImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

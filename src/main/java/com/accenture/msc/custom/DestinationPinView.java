/*
 * Pin view that inflates a flag image and a dot image into itself and lets callers tint the dot
 * with one color.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.accenture.base.custom.RatioFrameLayout;
import com.msccruises.mscforme.R;

public class DestinationPinView extends RatioFrameLayout {

    ImageView flagView;
    ImageView dotView;


    public DestinationPinView(Context context) {
        super(context);
        bindViews();
    }

    void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_destination_pin, this, true);

        flagView = (ImageView) findViewById(R.id.flag);
        dotView = (ImageView) findViewById(R.id.dot_image);
    }

    public void setColorFilter(int color) {
        // SRC_IN keeps the dot's shape and fills it with the given color. dotView is bound by the
        // constructor, so this works on any constructed instance.
        dotView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

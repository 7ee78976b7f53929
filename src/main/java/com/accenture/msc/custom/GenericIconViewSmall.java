/*
 * Supplies a GenericIconView variant backed by layout_navigator_small, whose initViews sets only
 * the inherited background and image fields.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

public class GenericIconViewSmall extends GenericIconView {

    public GenericIconViewSmall(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator_small, this, false);
        // Unlike the little variants, this one makes no icon_font_tv lookup, so iconFontView is
        // left as the superclass sets it.
        backgroundView = view.findViewById(R.id.background_navigon);
        iconView = view.findViewById(R.id.image_navigon);
        addView(view);
    }
}

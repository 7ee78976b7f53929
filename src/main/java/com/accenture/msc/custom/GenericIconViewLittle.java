/*
 * Supplies a GenericIconView variant backed by layout_navigator_little. Its initViews override
 * inflates that layout and fills the inherited background, image and icon-font fields from it.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

public class GenericIconViewLittle extends GenericIconView {
    public GenericIconViewLittle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // The layout is inflated with attachToRoot false, so the lookups below search the returned
        // root, and addView attaches that root afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator_little, this, false);
        backgroundView = view.findViewById(R.id.background_navigon);
        iconView = view.findViewById(R.id.image_navigon);
        iconFontView = view.findViewById(R.id.icon_font_tv);
        addView(view);
    }
}

/*
 * Supplies a GenericIconView variant whose initViews inflates layout_navigator_little_no_padding.
 * Apart from that layout resource, it fills the same three inherited fields as
 * GenericIconViewLittle.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

public class GenericIconViewLittleNoMargin extends GenericIconView {
    public GenericIconViewLittleNoMargin(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // The layout is not attached on inflation, so the lookups below search the returned root,
        // which addView then adds to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator_little_no_padding, this, false);
        backgroundView = view.findViewById(R.id.background_navigon);
        iconView = view.findViewById(R.id.image_navigon);
        iconFontView = view.findViewById(R.id.icon_font_tv);
        addView(view);
    }
}

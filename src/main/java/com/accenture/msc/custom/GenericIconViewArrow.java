/*
 * A GenericIconView variant that uses the arrow layout. Its initViews runs from the superclass
 * constructor and never assigns iconFontView, which stays null, so the font-icon paths of the
 * superclass are skipped.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

public class GenericIconViewArrow extends GenericIconView {

    public GenericIconViewArrow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator_arrow, this, false);

        backgroundView = view.findViewById(R.id.background_navigon);
        iconView = view.findViewById(R.id.image_navigon);

        addView(view);
    }

}

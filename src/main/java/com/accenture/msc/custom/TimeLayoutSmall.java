package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

/**
 * Same behaviour as TimeLayout with a smaller layout.
 */
public class TimeLayoutSmall extends TimeLayout {

    public TimeLayoutSmall(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from TimeLayout's constructor. The layout must still provide all four ids bindViews
     * looks up.
     */
    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.time_layout_small, this, true);
        bindViews();
    }
}

/*
 * UserView variant whose only change to its base is inflating view_user_medium through the
 * getLayout override.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

public class MediumUserView extends UserView {

    public MediumUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.view_user_medium;
    }

}

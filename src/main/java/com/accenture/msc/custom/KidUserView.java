/*
 * Kid variant of MinorUserView that changes only the inflated layout, to kid_user_view. It keeps
 * the minor view's background lookup and tinting.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

public class KidUserView extends MinorUserView {
    public KidUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @LayoutRes
    protected int getLayout() {
        return R.layout.kid_user_view;
    }
}

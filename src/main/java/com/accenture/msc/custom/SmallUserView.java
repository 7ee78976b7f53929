/*
 * UserView variant whose only change is inflating view_user_small, selected through getLayout when
 * the UserView constructor inflates.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

public class SmallUserView extends UserView {

    public SmallUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected
    @LayoutRes
    int getLayout() {
        return R.layout.view_user_small;
    }
}

/*
 * UserView variant that only swaps the inflated layout for view_user_big, which the superclass
 * constructor picks up through getLayout.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.msccruises.mscforme.R;

public class ProfileUserView extends UserView {

    public ProfileUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_user_big;
    }
}

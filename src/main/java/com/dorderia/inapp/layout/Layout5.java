/*
 * Inflates in-app layout 5, a banner that binds background, primary text, primary button and close
 * button. The image and the secondary text and button are never read here, so a message with an
 * image shows no picture in this layout.
 */
package com.dorderia.inapp.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorderia.inapp.controlers.InAppMessageDialogFragment;
import com.dorderia.inapp.models.InAppMessage;
import com.msccruises.mscforme.R;

/**
 * In-app layout 5: a banner with a title and one button. Parts the campaign leaves out are hidden.
 */
public class Layout5 extends PrimaryLayout {

    public Layout5(Context context, InAppMessageDialogFragment inAppMessageDialogFragment, InAppMessage inAppMessage) {
        super(context, inAppMessageDialogFragment, inAppMessage);
    }

    @Override
    public View setLayout(LayoutInflater layoutInflater) {
        // Inflated without a parent; setView binds it before it is returned.
        View layout = layoutInflater.inflate(R.layout.dorderia_in_app_layout_5, null);
        setView(layout);
        return layout;
    }

    @Override
    public void setView(View layout) {
        setBackgroundView(layout);
        // Primary text and button are each bound when present and set to GONE when null.
        if (inAppMessage.getPrimaryText() != null) {
            setPrimaryTextView(layout);
        } else {
            layout.findViewById(R.id.layout_primary_text).setVisibility(View.GONE);
        }
        if (inAppMessage.getPrimaryButton() != null) {
            setPrimaryButton(layout);
        } else {
            layout.findViewById(R.id.layout_primary_button).setVisibility(View.GONE);
        }
        // Bound in every case.
        setCloseButtonView(layout);
    }
}

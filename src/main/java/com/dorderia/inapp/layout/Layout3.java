/*
 * Inflates in-app layout 3, a text-only card: background, primary and secondary text, both buttons
 * and the close button. The message's image is never read here, so a campaign sending one with
 * this layout shows no picture.
 */
package com.dorderia.inapp.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorderia.inapp.controlers.InAppMessageDialogFragment;
import com.dorderia.inapp.models.InAppMessage;
import com.msccruises.mscforme.R;

/**
 * In-app layout 3: a card with a title, a text and two buttons, no image. Parts the campaign leaves out are hidden.
 */
public class Layout3 extends PrimaryLayout {

    public Layout3(Context context, InAppMessageDialogFragment inAppMessageDialogFragment, InAppMessage inAppMessage) {
        super(context, inAppMessageDialogFragment, inAppMessage);
    }

    @Override
    public View setLayout(LayoutInflater layoutInflater) {
        // Inflated without a parent; setView binds it before it is returned.
        View layout = layoutInflater.inflate(R.layout.dorderia_in_app_layout_3, null);
        setView(layout);
        return layout;
    }

    @Override
    public void setView(View layout) {
        setBackgroundView(layout);
        // Each optional part is bound when present and set to GONE when null, so missing parts
        // leave no gap.
        if (inAppMessage.getPrimaryText() != null) {
            setPrimaryTextView(layout);
        } else {
            layout.findViewById(R.id.layout_primary_text).setVisibility(View.GONE);
        }
        if (inAppMessage.getSecondaryText() != null) {
            setSecondaryTextView(layout);
        } else {
            layout.findViewById(R.id.layout_secondary_text).setVisibility(View.GONE);
        }
        if (inAppMessage.getPrimaryButton() != null) {
            setPrimaryButton(layout);
        } else {
            layout.findViewById(R.id.layout_primary_button).setVisibility(View.GONE);
        }
        if (inAppMessage.getSecondaryButton() != null) {
            setSecondaryButton(layout);
        } else {
            layout.findViewById(R.id.layout_secondary_button).setVisibility(View.GONE);
        }
        // Bound in every case, so this layout gets a close button whichever parts are hidden.
        setCloseButtonView(layout);
    }
}

/*
 * Inflates in-app layout 4, which binds only the background, the image and the close button. Texts
 * and buttons in the message are never read, so a tap target other than the close button can come
 * only from the helpers that bind background and image.
 */
package com.dorderia.inapp.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorderia.inapp.controlers.InAppMessageDialogFragment;
import com.dorderia.inapp.models.InAppMessage;
import com.msccruises.mscforme.R;

/**
 * In-app layout 4: an image alone. Parts the campaign leaves out are hidden.
 */
public class Layout4 extends PrimaryLayout {

    public Layout4(Context context, InAppMessageDialogFragment inAppMessageDialogFragment, InAppMessage inAppMessage) {
        super(context, inAppMessageDialogFragment, inAppMessage);
    }

    @Override
    public View setLayout(LayoutInflater layoutInflater) {
        // Inflated without a parent; setView binds it before it is returned.
        View layout = layoutInflater.inflate(R.layout.dorderia_in_app_layout_4, null);
        setView(layout);
        return layout;
    }

    @Override
    public void setView(View layout) {
        setBackgroundView(layout);
        if (inAppMessage.getInAppImage() != null) {
            setImageView(layout);
        } else {
            // With no image the view is GONE, leaving the background and close button alone.
            layout.findViewById(R.id.layout_image).setVisibility(View.GONE);
        }
        setCloseButtonView(layout);
    }
}

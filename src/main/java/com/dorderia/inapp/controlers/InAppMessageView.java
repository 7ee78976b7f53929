/*
 * Builds the view for an in-app message by choosing one of six layout classes from the message's
 * layout type and returning the view that class's setLayout inflates. The result is null when the
 * context is null, when construction or inflation throws, or when the type matches no case;
 * exceptions are logged as warnings.
 */
package com.dorderia.inapp.controlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.net.SdkUtils;

import com.dorderia.inapp.layout.Layout1;
import com.dorderia.inapp.layout.Layout2;
import com.dorderia.inapp.layout.Layout3;
import com.dorderia.inapp.layout.Layout4;
import com.dorderia.inapp.layout.Layout5;
import com.dorderia.inapp.layout.Layout6;
import com.dorderia.inapp.models.InAppMessage;

public class InAppMessageView {
    /**
     * Each value selects one layout class in populateView; PrimaryLayout also checks for LAYOUT_1
     * to LAYOUT_3 when placing a STYLE5 close button.
     */
    public enum LayoutType {
        LAYOUT_1,
        LAYOUT_2,
        LAYOUT_3,
        LAYOUT_4,
        LAYOUT_5,
        LAYOUT_6,
    }

    public static View populateView(Context context, LayoutInflater layoutInflater, InAppMessageDialogFragment inAppMessageDialogFragment,
                                    InAppMessage inAppMessage) {
        if (context == null)
            return null;
        View layout = null;
        try {
            // A null type makes the enum switch throw NullPointerException, which the catch below
            // turns into a null return.
            switch (inAppMessage.getType()) {

                case LAYOUT_1:
                    layout = new Layout1(context,inAppMessageDialogFragment, inAppMessage).setLayout(layoutInflater);

                    break;
                case LAYOUT_2:
                    layout = new Layout2(context,inAppMessageDialogFragment,  inAppMessage).setLayout(layoutInflater);

                    break;
                case LAYOUT_3:
                    layout = new Layout3(context,inAppMessageDialogFragment,  inAppMessage).setLayout(layoutInflater);

                    break;
                case LAYOUT_4:
                    layout = new Layout4(context,inAppMessageDialogFragment,  inAppMessage).setLayout(layoutInflater);

                    break;
                case LAYOUT_5:
                    layout = new Layout5(context,inAppMessageDialogFragment,  inAppMessage).setLayout(layoutInflater);

                    break;
                case LAYOUT_6:
                    layout = new Layout6(context,inAppMessageDialogFragment,  inAppMessage).setLayout(layoutInflater);

                    break;
            }

        } catch (Exception e) {
            SdkUtils.logWarning(e.getMessage());
        }

        return layout;
    }


}

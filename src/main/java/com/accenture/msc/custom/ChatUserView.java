/*
 * A UserView variant that uses the chat layout and exposes one extra small icon. The icon is
 * looked up in inflateLayout, after the superclass has inflated the layout that getLayout returns.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.msccruises.mscforme.R;

public class ChatUserView extends UserView {


    private ImageView smallIcon;

    public ChatUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void inflateLayout() {
        super.inflateLayout();

        // The lookup only works after super.inflateLayout, because the view exists only once the
        // layout is inflated.
        smallIcon = (ImageView) findViewById(R.id.small_icon);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_user_chat;
    }

    public ImageView getSmallIcon() {
        return smallIcon;
    }
}

package com.accenture.msc.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.msccruises.mscforme.R;

/**
 * Custom toast content from toast_text_view.
 */
public class ToastView extends FrameLayout {

    public ToastView(Context context) {
        super(context);
        inflateLayout();
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.toast_text_view, this, true);
    }

    /**
     * Looks the text view up on every call.
     */
    public void setText(String text) {
        final TextView mToastTV = (TextView)findViewById(R.id.toast_txt);
        mToastTV.setText(text);
    }

}

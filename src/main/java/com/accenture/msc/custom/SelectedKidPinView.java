/*
 * Selected-state pin that keeps PinKidUserView's behavior but inflates map_selected_kid_pin
 * instead. The override must still assign kidUserView and triangleView, which the inherited
 * methods use.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.msccruises.mscforme.R;

public class SelectedKidPinView extends PinKidUserView {


    public SelectedKidPinView(Context context) {
        super(context);
    }

    @Override
    void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.map_selected_kid_pin, this, true);

        kidUserView = (KidUserView) findViewById(R.id.kid_user_view);
        triangleView = (ImageView) findViewById(R.id.triangle);
    }
}

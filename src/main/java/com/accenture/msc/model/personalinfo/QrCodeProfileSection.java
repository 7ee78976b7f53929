/*
 * Variant of a profile card that shows a QR code image instead of information lines and a message.
 * It keeps its own layout field, so getLayoutRes and setLayoutRes here read and write that field
 * rather than the base one. setClick stores the listener for the QR image only and leaves the base
 * listener untouched.
 */
package com.accenture.msc.model.personalinfo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

public class QrCodeProfileSection extends ProfileSection {

    @LayoutRes
    private int layoutRes = R.layout.view_client_recognition_qr_code;

    private Bitmap qrCode;
    private View.OnClickListener qrCodeLink;

    public QrCodeProfileSection(int title, int color) {
        super(title, color);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void populateSection(InflatingAdapter.InflatingHolder holder) {
        TextView sectionTitle = holder.findTextView(R.id.title);
        sectionTitle.setText(getTitle());
        sectionTitle.setTextColor(MscApplication.getInstance().getResources().getColor(getColor()));

        ImageView qrView = holder.findImageView(R.id.qr_code);
        // With no bitmap a white background is shown and no click listener is attached; the
        // listener from setClick applies only once a bitmap exists.
        if (qrCode == null) {
            qrView.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.background_white));
        } else {
            qrView.setImageBitmap(qrCode);
            qrView.setOnClickListener(qrCodeLink);
        }
    }

    /**
     * Returns the subclass type so that setQrCode can follow in a chain.
     */
    @Override
    public QrCodeProfileSection setClick(View.OnClickListener onClickListener){
        qrCodeLink = onClickListener;
        return this;
    }

    @Override
    public ProfileSection setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public QrCodeProfileSection setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
        return this;
    }

}

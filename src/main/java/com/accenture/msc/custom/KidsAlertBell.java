/*
 * Shows a bell icon with a message inside a RatioFrameLayout and switches between an active and an
 * inactive alert look. The constructor inflates kid_bell_layout into this view and caches its
 * children. setAlert then swaps the message string and the bell drawable through setMessage and
 * setBell, but only when the requested state differs from the stored alertActive flag.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.custom.RatioFrameLayout;
import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class KidsAlertBell extends RatioFrameLayout {

    private TextView messageView;
    private View totalLayout;
    private ImageView bellView;
    private View circleView;
    /**
     * This starts false, so a first setAlert(false) changes nothing and leaves the text and icon
     * the layout defines.
     */
    private boolean alertActive = false;

    public KidsAlertBell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kid_bell_layout, this, true);
        messageView = findViewById(R.id.textView);
        circleView = findViewById(R.id.circle);
        totalLayout = findViewById(R.id.total_layout);
        bellView = findViewById(R.id.bell);
        // The white tint is set once here. Drawables set later by setBell go into the same
        // ImageView, so they are tinted too.
        bellView.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
    }

    public int getCircleRage() {
        // This is half the circle's measured width, so it returns 0 before layout has run.
        return circleView.getWidth() / 2;
    }

    public void setAlert(boolean alert) {
        // Repeated calls with the same value are ignored. For example, calling setAlert(true)
        // twice loads the string and the drawable only once.
        if (alertActive != alert) {
            alertActive = alert;
            MscApplication app = MscApplication.getInstance();
            String message = alert ? app.getString(R.string.kids_alert_activate) : app.getString(R.string.kids_alert_deactivate);
            setMessage(message);
            Drawable bellDrawable = BitmapUtils.loadDrawable(MscApplication.getInstance(), alert ? R.drawable.msc_icon_alarm : R.drawable.msc_icon_disactivate_alarm);
            setBell(bellDrawable);
            invalidate();
        }
    }

    public void setBell(Drawable drawable) {
        bellView.setImageDrawable(drawable);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}

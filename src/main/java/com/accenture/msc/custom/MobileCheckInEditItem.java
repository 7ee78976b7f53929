/*
 * A row for one check-in step: a title, a subtitle and start and end icons, inflated from
 * getLayout into this LinearLayout. init caches the child views and, when XML attributes exist,
 * reads the title and applies the not-completed state. setCheckInStatus then maps each
 * CheckInStatus to icons, subtitle text and visibility. The title and the mandatory flag are
 * stored, so that setTitle and setMandatory can rebuild the title text together, adding an
 * asterisk for mandatory rows.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.accenture.msc.AttributeIds;
import com.msccruises.mscforme.R;

public class MobileCheckInEditItem extends LinearLayout {
    protected boolean mandatory;
    protected String title;
    protected ImageView startIcon, endIcon;
    protected TextView titleView, subtitleView;

    public enum CheckInStatus {
        STATUS_COMPLETED_EDITABLE, STATUS_COMPLETED, STATUS_NOT_COMPLETED;
    }

    public MobileCheckInEditItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void setEndIcon(@DrawableRes int startIcon) {
        endIcon.setImageResource(startIcon);
    }

    private void setStartIcon(@DrawableRes int startIcon) {
        this.startIcon.setImageResource(startIcon);
    }

    private void setSubtitle(String text) {
        subtitleView.setText(text);
    }

    protected void init(Context context, AttributeSet attrs) {
        inflate(context, getLayout(), this);
        startIcon = (ImageView) findViewById(R.id.edit_item_start_icon);
        endIcon = (ImageView) findViewById(R.id.edit_item_end_icon);
        titleView = (TextView) findViewById(R.id.edit_item_title);
        subtitleView = (TextView) findViewById(R.id.edit_item_subtitle);

        String title = null;
        // The title and status are applied only when attrs is non-null. A view built in code
        // without attributes keeps the layout's defaults until setTitle or setCheckInStatus is
        // called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.mobileCheckInEditItem);
            // Index 0 of the mobileCheckInEditItem attribute array holds the title string.
            title = typedArray.getString(0);
            typedArray.recycle();
            setTitle(title);
            setCheckInStatus(CheckInStatus.STATUS_NOT_COMPLETED);
        }
    }

    public void setEndIconVisible(boolean visible) {
        // INVISIBLE is used rather than GONE, so the end icon still takes up its space in the row.
        endIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.mobile_check_in_edit_item;
    }

    public void setCheckInStatus (CheckInStatus status) {
        switch (status) {
            case STATUS_COMPLETED_EDITABLE:
                setStartIcon(R.drawable.mobilec_check_in_check_on);
                // Only this status sets an end icon drawable; the other two statuses just hide the
                // end icon.
                setEndIcon(R.drawable.msc_icon_edit);
                setSubtitle(getResources().getString(R.string.mobile_check_in_completed));
                subtitleView.setVisibility(View.VISIBLE);
                setEndIconVisible(true);
                break;
            case STATUS_COMPLETED:
                setStartIcon(R.drawable.mobilec_check_in_check_on);
                setEndIconVisible(false);
                subtitleView.setVisibility(View.VISIBLE);
                setSubtitle(getResources().getString(R.string.mobile_check_in_completed));
                break;
            case STATUS_NOT_COMPLETED:
                // No subtitle text is set here. GONE hides any completed text left over from an
                // earlier status.
                setStartIcon(R.drawable.mobilec_check_in_check_off);
                subtitleView.setVisibility(View.GONE);
                setEndIconVisible(false);
                break;
            default:
                break;
        }

    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        // The title is rebuilt from the stored value, so the asterisk appears or disappears at
        // once.
        setTitle(title);
    }

    public void setTitle(String title) {
        this.title = title;
        StringBuilder builder = new StringBuilder();
        // For example, title "Passport" with mandatory true gives "Passport*", while a null or
        // empty title with mandatory true gives just "*".
        if (!TextUtils.isEmpty(this.title))
            builder.append(this.title);
        if (mandatory)
            builder.append("*");
        titleView.setText(builder);
    }
}

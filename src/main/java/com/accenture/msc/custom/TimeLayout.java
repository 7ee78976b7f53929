/*
 * Shows opening-hours status: an optional venue name, an open or closed title colored green or
 * red, and today's time ranges. The constructor inflates time_layout and binds the four text
 * views. Subclasses can override inflateLayout to use another layout, but must keep the same ids
 * and call bindViews. showRanges asks the configured strategy whether to show anything at all,
 * while updateStatus fills the views and defers formatting the times to a posted runnable.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.TimeRange;
import com.msccruises.mscforme.R;

public class TimeLayout extends FrameLayout {

    private TextView openTitle;
    private TextView todayText;
    private TextView timeText;
    private TextView nameText;

    public TimeLayout(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Called only from the runnable posted in updateStatus, so it runs on the UI thread after the
     * current message has been handled.
     */
    private void updateTimeText(final TimeRange.Ranges ranges, final boolean detail) {
        timeText.setText(TimeRange.toStringList(ranges, detail, timeText));
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.time_layout, this, true);
        bindViews();
    }

    protected void bindViews() {
        openTitle = (TextView) findViewById(R.id.open_title);
        todayText = (TextView) findViewById(R.id.today_text);
        timeText = (TextView) findViewById(R.id.time_text);
        nameText = (TextView) findViewById(R.id.name_txt);
    }

    /**
     * Hides the whole layout when the strategy rejects the ranges. Otherwise it shows the layout
     * and updates it with no venue name.
     */
    public void showRanges(final TimeRange.Ranges ranges, final boolean detail) {
        if (MscApplication.getConfiguration().getStrategy().shouldShowRanges(ranges)) {
            setVisibility(VISIBLE);
            updateStatus(ranges, detail, null);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A null venueName hides the name view. A non-null one is shown with a trailing space, so
     * "Pool" is displayed as "Pool ".
     */
    public void updateStatus(final TimeRange.Ranges ranges, final boolean detail, final String venueName) {

        if (venueName == null) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            final String spaceVenueName = venueName + " ";
            nameText.setText(spaceVenueName);
        }


        // Null ranges hide the title, the today label and the times, leaving at most the venue
        // name visible.
        if (ranges == null) {
            openTitle.setVisibility(View.GONE);
            todayText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else {

            openTitle.setVisibility(View.VISIBLE);

            // Closed-today takes precedence over open or closed now: only the red closed title
            // shows, with no today label or times.
            if (ranges.isCloseToday()) {
                openTitle.setText(R.string.closed_today);
                openTitle.setTextColor(getResources().getColor(R.color.red_close));

                todayText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);

            } else {
                if (ranges.isOpen()) {
                    openTitle.setText(R.string.restaurant_open_now);
                    openTitle.setTextColor(getResources().getColor(R.color.green_open));
                } else {
                    openTitle.setText(R.string.restaurant_close_now);
                    openTitle.setTextColor(getResources().getColor(R.color.red_close));
                }
                todayText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);

                todayText.setText(getResources().getString(R.string.today).concat(": "));

                // Formatting is deferred through the view's queue. If updateStatus is called twice
                // in a row, both runnables run in order and the later call's ranges end up shown.
                timeText.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeText(ranges, detail);
                    }
                });
            }
        }
    }

}

/*
 * Carousel cell that shows a date's day number and day name, with colors that switch between a
 * selected and an unselected scheme. Both constructors inflate the layout and cache the two text
 * views, so bindDate can be called on any constructed instance.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.navigation.DateUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewDateElement extends FrameLayout {

    private TextView dayNumberText;
    private TextView dayNameText;

    public ViewDateElement(Context context) {
        super(context);
        inflateLayout();
    }

    public ViewDateElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.adapter_carousel_date_valralia_1, this, true);
        dayNumberText = (TextView) findViewById(R.id.text_day_number);
        dayNameText = (TextView) findViewById(R.id.text_day_name);
    }

    /**
     * Caller-supplied formats set the number and name styles. The name goes through
     * DateUtils.formatUpper, while the number uses numberFormat directly. When selected, the
     * background takes the highlight color and the texts turn white. Otherwise the background is
     * white and the texts are blue.
     */
    public void bindDate(Date date, boolean selected, SimpleDateFormat nameFormat, SimpleDateFormat numberFormat) {
        dayNumberText.setText(numberFormat.format(date));
        dayNameText.setText(DateUtils.formatUpper(date, nameFormat));

        setBackgroundColor(MscApplication.getInstance().getResources().getColor(selected ? R.color.valralia_blue : R.color.msc_white));
        dayNumberText.setTextColor(MscApplication.getInstance().getResources().getColor(selected ? R.color.msc_text_regular_white : R.color.msc_text_regular_blue));
        dayNameText.setTextColor(MscApplication.getInstance().getResources().getColor(selected ? R.color.msc_text_semi_bold_white : R.color.msc_text_semi_bold_blue));
    }

}

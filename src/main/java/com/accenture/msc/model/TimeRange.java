package com.accenture.msc.model;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time range model
 */

public class TimeRange implements Aggregation.Element {

    /**
     * List of time ranges, holding the close today flag and whether any range is open
     */
    public static class Ranges extends Aggregation<TimeRange> {

        /**
         * Set once any added range is open and never reset to false.
         */
        private boolean open;
        private boolean closeToday = false;

        public boolean isCloseToday() {
            return closeToday;
        }

        public boolean isOpen() {
            return open;
        }

        @Override
        public void postAdd(TimeRange timeRange) {
            super.postAdd(timeRange);
            /**
             * cache is open
             */
            if (timeRange.isOpen())
                open = true;
        }

        public void setCloseToday(boolean closeToday) {
            this.closeToday = closeToday;
        }
    }

    public static TimeRange parseElement(JsonElement scheduleRangeElement, SimpleDateFormat parser) {
        boolean isOpen = JsonUtils.getBoolean(scheduleRangeElement, "opennow");
        Date start = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(scheduleRangeElement, "start"), parser);
        Date end = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(scheduleRangeElement, "end"), parser);
        return new TimeRange(start, end, isOpen);
    }

    /**
     * Accepts a bare array or an object holding a "ranges" array. A null element yields an empty
     * list that still carries the close-today flag. Dates are parsed in UTC.
     */
    public static Ranges parseList(JsonElement scheduleRangesElement, boolean isCloseToday) {
        Ranges res = new Ranges();
        res.setCloseToday(isCloseToday);
        SimpleDateFormat parser = DateUtils.getDateTimeFormatUtc();

        if (scheduleRangesElement == null)
            return res;

        if (scheduleRangesElement.isJsonArray()) {
            JsonArray jsonArray = (JsonArray) scheduleRangesElement;
            for (JsonElement scheduleRangeElement : jsonArray)
                res.add(parseElement(scheduleRangeElement, parser));
        } else {
            for (JsonElement scheduleRangeElement : JsonUtils.getArray(scheduleRangesElement, "ranges"))
                res.add(parseElement(scheduleRangeElement, parser));
        }

        return res;
    }

    /**
     * Using the StringBuilder to create string and checking if the range will fit the view using a Paint
     * The text view must already be setup first
     */
    public static String toStringList(Ranges ranges, boolean showMore, TextView textView) {
        StringBuilder sb = new StringBuilder();

        SimpleDateFormat simpleDateFormat = DateUtils.loadDateFormat();

        /**
         * Limit the text view to two lines and ellipsize if necessary
         */
        if (!showMore) {
            // The two-line limit is applied even when ranges is null.
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }


        if (ranges == null)
            return sb.toString();

        // Holds at most two ranges; full lines are flushed into sb. For ranges A, B and C that
        // fit, the result is "A  |  B\nC".
        StringBuilder line = new StringBuilder();//single line

        for (int i = 0; i < ranges.size(); i++) {
            TimeRange timeRange = ranges.get(i);
            Date startDate = timeRange.getStart();
            Date endDate = timeRange.getEnd();
            String timeRangeString = DateUtils.formatAmPm(startDate, simpleDateFormat)
                    .concat(" - ")
                    .concat(DateUtils.formatAmPm(endDate, simpleDateFormat));

            /**
             * If the line already has a separator and adding this range would not fit
             * in a single line of the view, replace the separator with a line break
             */
            final int lastSeparator = line.indexOf("  |  ");
            // The separator is never at index 0 because a range always precedes it.
            if (lastSeparator > 0) {
                Rect bounds = new Rect();
                Paint textPaint = new Paint();
                textPaint.setTextSize(textView.getTextSize());
                final String lineSample = line.substring(line.lastIndexOf("\n") + 1)
                        .concat(timeRangeString);
                textPaint.getTextBounds(lineSample, 0, lineSample.length(), bounds);
                int width = bounds.width();
                // For example, a 420 px sample in a 300 px view gives ceil(1.4) = 2 lines, so a
                // break is inserted. A view of width 0 gives an infinite ratio, so it always
                // breaks.
                int linesLenghSample = (int) Math.ceil((float) width / textView.getWidth());

                if (linesLenghSample > 1) {
                    line.replace(lastSeparator, line.length(), "\n");
                }
            }
            line.append(timeRangeString);

            /**
             * If more time ranges follow, flush the line when it already holds a separator,
             * otherwise append a separator
             */
            if (i < ranges.size() - 1) {
                // True when the line already holds two ranges joined by the separator.
                boolean atStartOfLine = line.indexOf("  |  ") > 0;

                if (atStartOfLine) {
                    sb.append(line.toString()).append("\n");
                    line = new StringBuilder();
                } else
                    line.append("  |  ");
            }
        }

        sb.append(line.toString());
        return sb.toString();
    }

    private boolean open;
    private Date start;
    private Date end;

    public TimeRange(Date start, Date end, boolean open) {
        this.start = start;
        this.end = end;
        this.open = open;
    }

    public Date getEnd() {
        return end;
    }

    public Date getStart() {
        return start;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStart(Date start) {
        this.start = start;
    }
}

/*
 * The contract for spinner entries: each is an aggregation element with a key, an editable display
 * value and an optional drawable, and can be compared with other entries.
 */
package com.accenture.msc.model.checkin;

import android.graphics.drawable.Drawable;

import com.accenture.msc.model.Aggregation;

public interface SpinnerElement extends Aggregation.Element, Comparable<SpinnerElement> {

    public Drawable getDrawable();

    public String getKey();

    public String getValue();

    public void setValue(String value);

}

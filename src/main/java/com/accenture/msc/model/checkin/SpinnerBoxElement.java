/*
 * A serializable spinner entry with a fixed key and an editable display value. It sorts by value
 * and classifies its key as classic or flexy by exact code matches.
 */
package com.accenture.msc.model.checkin;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SpinnerBoxElement implements Serializable, SpinnerElement {

    private final String key;
    private String value;

    public SpinnerBoxElement(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int compareTo(SpinnerElement another) {
        // Sorting compares display values as plain strings, so the order follows the labels and
        // not the keys.
        return getValue().compareTo(another.getValue());
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public boolean isClassic() {
        // Only the exact keys "CL" and "CE" count as classic; other keys, or keys in a different
        // case, do not.
        return key.equals("CL") || key.equals("CE");
    }

    public boolean isFlexy() {
        // Only the exact keys "FE" and "FL" count as flexy, so a key is never both classic and
        // flexy.
        return key.equals("FE") || key.equals("FL");
    }

    /** sets the value, but not the key */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

}

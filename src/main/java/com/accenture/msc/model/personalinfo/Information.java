/*
 * Pairs a text label with a value, optionally with a date. setDate returns the same instance so
 * calls can be chained.
 */
package com.accenture.msc.model.personalinfo;

import java.util.Date;

public class Information {



    private Date date;
    private CharSequence text;
    private CharSequence value;

    public Information(CharSequence text, CharSequence value) {
        this.text = text;
        this.value = value;
    }

    public Information(String text, CharSequence value) {
        this.text = text;
        this.value = value;
    }

    /**
     * The name becomes the text and the status becomes the value.
     */
    public Information(String name, Date date, String status) {
        this.text = name;
        this.value = status;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getValue() {
        return value;
    }

    public Information setDate(Date date) {
        this.date = date;
        return this;
    }
}

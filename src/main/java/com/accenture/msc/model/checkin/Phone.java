package com.accenture.msc.model.checkin;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A phone number with its international prefix, as check-in and the contact screens edit it.
 * A number given whole (Phone(String)) has no separate prefix.
 */
public class Phone implements Serializable {

    private final String number;
    private final String prefix;

    public Phone(String number, String prefix) {
        this.number = number;
        this.prefix = prefix;
    }

    public Phone(String completeNumber) {
        this(completeNumber, null);
    }

    public String getNumber() {
        return number;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Prefix and number joined by a space; the number alone when there is no prefix.
     */
    public String getCompleteNumber() {
        if (TextUtils.isEmpty(number)) return null;
        return TextUtils.isEmpty(prefix) ? number : prefix + " " + number;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(number);
    }

    /**
     * Two phones are equal when prefix and number match, an empty value matching null.
     */
    public static boolean isEquals(Phone a, Phone b) {
        String na = a == null ? null : a.number, nb = b == null ? null : b.number;
        String pa = a == null ? null : a.prefix, pb = b == null ? null : b.prefix;
        return TextUtils.equals(TextUtils.isEmpty(na) ? null : na, TextUtils.isEmpty(nb) ? null : nb)
                && TextUtils.equals(TextUtils.isEmpty(pa) ? null : pa, TextUtils.isEmpty(pb) ? null : pb);
    }
}

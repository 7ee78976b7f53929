/*
 * Immutable wrapper holding one photo string, set once in the constructor.
 */
package com.accenture.msc.model.checkin;

public class Photostring {
    private final String photoString;

    public Photostring(String photoString) {
        this.photoString = photoString;
    }

    public String getPhotoString() {
        return photoString;
    }
}

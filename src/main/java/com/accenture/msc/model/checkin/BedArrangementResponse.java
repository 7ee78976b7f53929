/*
 * Immutable wrapper around a single remark description string, set once by the constructor.
 */
package com.accenture.msc.model.checkin;

public class BedArrangementResponse {
    private final String remarkDesc;

    public BedArrangementResponse(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }
}

/*
 * Immutable result of posting a bed arrangement: a remark description and a success flag, both set
 * once in the constructor.
 */
package com.accenture.msc.model.checkin;

public class BedArrangementPostResponse {
    private final String remarkDesc;
    private final boolean success;

    public BedArrangementPostResponse(String remarkDesc, boolean success) {
        this.remarkDesc = remarkDesc;
        this.success = success;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }

    public boolean isSuccess() {
        return success;
    }
}

/*
 * Immutable pair of a remark description and its remark number. Both are strings and only the
 * constructor sets them.
 */
package com.accenture.msc.model.checkin;

public class BedArrangementRemark {
    private final String remarkDesc;
    private final String remarkNo;

    public BedArrangementRemark(String remarkDesc, String remarkNo) {
        this.remarkDesc = remarkDesc;
        this.remarkNo = remarkNo;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }

    public String getRemarkNo() {
        return remarkNo;
    }
}

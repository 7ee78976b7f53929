/*
 * Holds a bkgno and a status string set once by the constructor, with no accessors.
 */
package com.accenture.msc.model.checkin;

public class SendETktResponse {
    private final String bkgno;
    private final String status;

    public SendETktResponse(String bkgno, String status) {
        this.bkgno = bkgno;
        this.status = status;
    }
}

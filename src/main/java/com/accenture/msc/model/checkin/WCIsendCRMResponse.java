/*
 * Immutable result holding a success flag and a code, both set once by the constructor.
 */
package com.accenture.msc.model.checkin;

public class WCIsendCRMResponse {
    private final boolean success;
    private final String code;

    public WCIsendCRMResponse(boolean success, String code) {
        this.success = success;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}

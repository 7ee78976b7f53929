/*
 * Immutable result of a photo check: a global score, the photo as a Base64 string and an error
 * code, all fixed when it is built and exposed through getters.
 */
package com.accenture.msc.model.checkin;

public class PhotoConfirm {

    private final int globalScore;
    private final String base64EncodedString;
    private final int errorCode;

    public PhotoConfirm(int globalScore, String base64EncodedString, int errorCode) {
        this.globalScore = globalScore;
        this.base64EncodedString = base64EncodedString;
        this.errorCode = errorCode;
    }

    public String getBase64EncodedString() {
        return base64EncodedString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGlobalScore() {
        return globalScore;
    }

}

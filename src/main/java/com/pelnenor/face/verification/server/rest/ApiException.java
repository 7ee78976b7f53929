package com.pelnenor.face.verification.server.rest;

/**
 * A failed call to the face verification server: the HTTP status (0 when no answer came) and the
 * body of the answer.
 */
public class ApiException extends Exception {

    private final int code;
    private final String responseBody;

    public ApiException(Throwable cause) {
        super(cause);
        this.code = 0;
        this.responseBody = null;
    }

    public ApiException(int code, String message, String responseBody) {
        super(message);
        this.code = code;
        this.responseBody = responseBody;
    }

    public int getCode() {
        return code;
    }

    public String getResponseBody() {
        return responseBody;
    }
}

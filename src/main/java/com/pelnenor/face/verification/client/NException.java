package com.pelnenor.face.verification.client;

/**
 * Error reported by the native face verification library: its last error message and the
 * negative result code of the failed call.
 */
public class NException extends RuntimeException {

	private final int code;

	public NException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

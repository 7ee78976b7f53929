package com.pelnenor.face.verification.client;

/**
 * One capture preview handed to an NCapturePreviewListener.
 */
public class NCapturePreviewEvent {

	private final NCapturePreview capturePreview;

	public NCapturePreviewEvent(NCapturePreview capturePreview) {
		this.capturePreview = capturePreview;
	}

	public NCapturePreview getCapturePreview() {
		return capturePreview;
	}
}

package com.pelnenor.face.verification.client;

/**
 * Receives each capture preview while a face capture runs.
 */
public interface NCapturePreviewListener {

	void capturePreview(NCapturePreviewEvent event);
}

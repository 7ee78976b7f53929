package com.pelnenor.face.verification.client;

/**
 * A camera the client captures from, known to the native library by its display name.
 */
abstract class NFaceVerificationCamera {

	private final String id;
	private volatile boolean capturing = false;

	NFaceVerificationCamera(String id) {
		this.id = id;
	}

	String getId() {
		return id;
	}

	boolean isCapturing() {
		return capturing;
	}

	void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}

	abstract String getDisplayName();

	abstract NVideoFormat getCurrentVideoFormat();

	abstract NVideoFormat[] getVideoFormats();

	abstract void setCurrentVideoFormat(NVideoFormat videoFormat);

	abstract NFaceVerificationImageData getFrame();

	abstract void startCapturing();

	abstract void stopCapturing();
}

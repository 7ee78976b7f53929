package com.pelnenor.face.verification.client;

/**
 * One camera frame as handed to the native library: the pixels, their size and media subtype,
 * the device orientation when taken and the rotate/flip transforms (NFaceVerificationImageFlipType
 * values) of the frame and of the view.
 */
class NFaceVerificationImageData {

	byte[] pixels;
	int orientation;
	int viewTransform;
	int transform;
	int height;
	int width;
	int subtype;
}

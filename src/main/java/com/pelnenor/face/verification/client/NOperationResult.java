/*
 * Wraps the outcome of a face verification operation held by a native handle. Every value is read
 * once in the constructor through JNA-bound native functions. Each private reader calls one native
 * function with by-reference out parameters, passes the returned status code to NResult.check,
 * converts the outputs to Java values, and the results are cached in fields. After the constructor
 * hands the handle to NResult.unrefHandle, the public getters only return those cached fields and
 * make no further native calls.
 */
package com.pelnenor.face.verification.client;

import android.graphics.Bitmap;

import com.pelnenor.face.verification.client.internal.HNObject;
import com.pelnenor.face.verification.client.internal.NResult;
import com.sun.jna.Native;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class NOperationResult extends NCapturePreview {

	static {
		// JNA binds this class's static native methods to the named library when the class is
		// first initialised, so every native call below depends on this registration.
		Native.register(NOperationResult.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	private byte[] template;
	private Bitmap tokenImage;
	private byte[] imageJpeg2K;
	private byte[] tokenImageJpeg2K;
	private int matchingScore;
	private byte age;

	/**
	 * All six fields are read eagerly here. The finally block passes the handle to
	 * NResult.unrefHandle even when a reader throws partway, and in that case the object is never
	 * returned to the caller.
	 */
	protected NOperationResult(HNObject handle) {
		super(handle);
		try {
			template = getTemplateInternal(handle);
			tokenImage = getTokenImageInternal(handle);
			imageJpeg2K = getImageJpeg2KInternal(handle);
			tokenImageJpeg2K = getTokenImageJpeg2KInternal(handle);
			matchingScore = getMatchingScoreInternal(handle);
			age = getAgeInternal(handle);
		} finally {
			NResult.unrefHandle(handle);
		}
	}

	/**
	 * Native entry points. Each returns a status code and writes its results into the by-reference
	 * arguments supplied by the readers below.
	 */
	private static native int NFaceVerificationClientResultCopyTokenImageToData(HNObject handle, IntByReference height, IntByReference width, Buffer pixels);
	private static native int NFaceVerificationClientResultGetAge(HNObject handle, ByteByReference age);
	private static native int NFaceVerificationClientResultGetImageJpeg2K(HNObject handle, PointerByReference image, IntByReference size);
	private static native int NFaceVerificationClientResultGetMatchingScore(HNObject handle, IntByReference score);
	private static native int NFaceVerificationClientResultGetTemplate(HNObject handle, PointerByReference template, IntByReference size);
	private static native int NFaceVerificationClientResultGetTokenImageJpeg2K(HNObject handle, PointerByReference image, IntByReference size);
	private static native int NFaceVerificationClientUnrefHandle(HNObject handle);

	private final byte getAgeInternal(HNObject handle) {
		ByteByReference age = new ByteByReference();
		int result = NFaceVerificationClientResultGetAge(handle, age);
		NResult.check(result);
		return age.getValue();
	}

	private final byte[] getImageJpeg2KInternal(HNObject handle) {
		PointerByReference image = new PointerByReference();
		IntByReference size = new IntByReference();
		int result = NFaceVerificationClientResultGetImageJpeg2K(handle, image, size);
		NResult.check(result);
		// The native call fills in a pointer and a byte count, and both go to
		// NResult.pointerByRefToByteArray to build the Java array; the template and token JPEG2000
		// readers follow the same pattern.
		return NResult.pointerByRefToByteArray(image, size.getValue());
	}

	private final int getMatchingScoreInternal(HNObject handle) {
		IntByReference score = new IntByReference();
		int result = NFaceVerificationClientResultGetMatchingScore(handle, score);
		NResult.check(result);
		return score.getValue();
	}

	private final byte[] getTemplateInternal(HNObject handle) {
		PointerByReference image = new PointerByReference();
		IntByReference size = new IntByReference();
		int result = NFaceVerificationClientResultGetTemplate(handle, image, size);
		NResult.check(result);
		return NResult.pointerByRefToByteArray(image, size.getValue());
	}

	private final Bitmap getTokenImageInternal(HNObject handle) {
		IntByReference height = new IntByReference();
		IntByReference width = new IntByReference();
		// First call with no buffer only queries the image dimensions
		int result = NFaceVerificationClientResultCopyTokenImageToData(handle, height, width, null);
		NResult.check(result);
		int h = height.getValue();
		int w = width.getValue();
		// A zero height or width makes this return null without a second native call or any
		// allocation. Otherwise, for example with a height of 480 and a width of 640, a 307200-int
		// array is filled in place through the wrapped buffer. That array is then turned into an
		// ARGB_8888 Bitmap, one int per pixel.
		if (h != 0 && w != 0) {
			int[] pixels = new int[h * w];
			IntBuffer pixBuffer = IntBuffer.wrap(pixels);
			result = NFaceVerificationClientResultCopyTokenImageToData(handle, height, width, pixBuffer);
			NResult.check(result);
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} else {
			return null;
		}
	}

	private final byte[] getTokenImageJpeg2KInternal(HNObject handle) {
		PointerByReference image = new PointerByReference();
		IntByReference size = new IntByReference();
		int result = NFaceVerificationClientResultGetTokenImageJpeg2K(handle, image, size);
		NResult.check(result);
		return NResult.pointerByRefToByteArray(image, size.getValue());
	}

	/**
	 * Recognized age.
	 *
	 * @return Recognized age.
	 */
	public final byte getAge() {
		return age;
	}

	/**
	 * Captured image in JPEG2000 format.
	 *
	 * @return Captured image in JPEG2000 format.
	 */
	public final byte[] getImageJpeg2K() {
		return imageJpeg2K;
	}

	/**
	 * Matching score.
	 *
	 * @return Matching score.
	 */
	public final int getMatchingScore() {
		return matchingScore;
	}

	/**
	 * Extracted template buffer.
	 *
	 * @return Template buffer.
	 */
	public final byte[] getTemplate() {
		return template;
	}

	/**
	 * Token image.
	 *
	 * @return Token image, or null if it has no size.
	 */
	public final Bitmap getTokenImage() {
		return tokenImage;
	}

	/**
	 * Token image in JPEG2000 format.
	 *
	 * @return Token image in JPEG2000 format.
	 */
	public final byte[] getTokenImageJpeg2K() {
		return tokenImageJpeg2K;
	}
}

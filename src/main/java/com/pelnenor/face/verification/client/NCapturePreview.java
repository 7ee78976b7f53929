/*
 * Takes a one-time snapshot of a native capture-preview object. The constructor reads every
 * attribute through the native functions bound below and passes each return code to NResult.check.
 * It turns the raw integers into enum values or sets, copies the pixels into a Bitmap and the face
 * box into a Rect, and keeps the handle. After construction, every getter returns a cached field
 * and makes no further native call.
 */
package com.pelnenor.face.verification.client;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnenor.face.verification.client.internal.HNObject;
import com.pelnenor.face.verification.client.internal.NResult;
import com.sun.jna.Native;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.EnumSet;

/**
 * Represents preview face capture image.
 */
public class NCapturePreview {

	static {
		// Binds the static native methods declared below to the library named by
		// NFaceVerificationClient.NATIVE_LIBRARY when the class is first loaded, so each call
		// resolves against that library.
		Native.register(NCapturePreview.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	/**
	 * Built from a native array of IDs; stays an empty set, not null, when the native side returns
	 * no array pointer.
	 */
	private EnumSet<NIcaoWarningsExtended> icaoWarningsExtended;
	private EnumSet<NIcaoWarnings> icaoWarnings;
	private Rect rectangle;
	private Bitmap image;
	private NStatus status;
	private EnumSet<NLivenessAction> livenessAction;
	private float roll;
	private float pitch;
	private float yaw;
	private float livenessTargetYaw;
	private byte livenessScore;
	private byte quality;
	private byte livenessQuality;

	/**
	 * Stored only at the end of the constructor, after every native read and the image copy have
	 * run.
	 */
	private HNObject handle;

	/**
	 * Meant to be called twice: with a null buffer to learn the height and width, then with a
	 * buffer sized from them.
	 */
	private static native int NFaceVerificationClientCapturePreviewCopyImageToData(HNObject capturePreview, IntByReference height, IntByReference width, Buffer data);

	private static native int NFaceVerificationClientCapturePreviewGetBoundingRect(HNObject capturePreview, IntByReference x, IntByReference y, IntByReference width, IntByReference height);

	private static native int NFaceVerificationClientCapturePreviewGetIcaoWarnings(HNObject capturePreview, IntByReference icaoWarnings);

	private static native int NFaceVerificationClientCapturePreviewGetIcaoWarningsExtended(HNObject handle, PointerByReference icaoWarningsExtended, IntByReference icaoWarningsExtendedCount);

	private static native int NFaceVerificationClientCapturePreviewGetStatus(HNObject capturePreview, IntByReference status);

	private static native int NFaceVerificationClientCapturePreviewGetLivenessAction(HNObject capturePreview, IntByReference livenessAction);

	private static native int NFaceVerificationClientCapturePreviewGetRoll(HNObject capturePreview, FloatByReference roll);

	private static native int NFaceVerificationClientCapturePreviewGetPitch(HNObject capturePreview, FloatByReference pitch);

	private static native int NFaceVerificationClientCapturePreviewGetYaw(HNObject capturePreview, FloatByReference yaw);

	private static native int NFaceVerificationClientCapturePreviewGetLivenessTargetYaw(HNObject capturePreview, FloatByReference livenessTargetYaw);

	private static native int NFaceVerificationClientCapturePreviewGetLivenessScore(HNObject capturePreview, ByteByReference livenessScore);

	private static native int NFaceVerificationClientCapturePreviewGetQuality(HNObject capturePreview, ByteByReference quality);

	private static native int NFaceVerificationClientCapturePreviewGetLivenessQuality(HNObject capturePreview, ByteByReference livenessQuality);

	
	/**
	 * Uses the two-call pattern. The first call fills only the dimensions, and a zero height or
	 * width yields null instead of a Bitmap. Otherwise it allocates one int per pixel, for example
	 * 640 wide by 480 high gives 307200 ints, and the second call fills them in place through the
	 * wrapped array.
	 */
	private final Bitmap getImageInternal(HNObject capturePreview) {
		IntByReference height = new IntByReference(); 
		IntByReference width = new IntByReference();
		NResult.check(NFaceVerificationClientCapturePreviewCopyImageToData(capturePreview, height, width, null));
		if (height.getValue() == 0 || width.getValue() == 0) {
			return null;
		}
		int length = height.getValue() * width.getValue();
		int[] values = new int[length];
		NResult.check(NFaceVerificationClientCapturePreviewCopyImageToData(capturePreview, height, width, IntBuffer.wrap(values)));
		// Bitmap.createBitmap takes width before height and reads each int as one packed ARGB_8888
		// colour.
		return Bitmap.createBitmap(values, width.getValue(), height.getValue(), Bitmap.Config.ARGB_8888);
	}

	protected NCapturePreview(HNObject capturePreview) {
		final IntByReference icaoWarningsRef = new IntByReference();
		final PointerByReference icaoWarningsExtendedRef = new PointerByReference();
		final IntByReference icaoWarningsExtendedCountRef = new IntByReference();
		final IntByReference statusRef = new IntByReference();
		final IntByReference livenessActionRef = new IntByReference();
		FloatByReference rollRef = new FloatByReference();
		FloatByReference pitchRef = new FloatByReference();
		FloatByReference yawRef = new FloatByReference();
		FloatByReference livenessTargetYawRef = new FloatByReference();
		ByteByReference livenessScoreRef = new ByteByReference();
		ByteByReference qualityRef = new ByteByReference();
		ByteByReference livenessQualityRef = new ByteByReference();
		// All scalar values are read into local references before any field is assigned, so a
		// failing call is reported before the object holds partial data.
		NResult.check(NFaceVerificationClientCapturePreviewGetIcaoWarnings(capturePreview, icaoWarningsRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetIcaoWarningsExtended(capturePreview,icaoWarningsExtendedRef,icaoWarningsExtendedCountRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetStatus(capturePreview, statusRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetLivenessAction(capturePreview, livenessActionRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetLivenessTargetYaw(capturePreview, livenessTargetYawRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetYaw(capturePreview, yawRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetRoll(capturePreview, rollRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetPitch(capturePreview, pitchRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetLivenessScore(capturePreview, livenessScoreRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetQuality(capturePreview, qualityRef));
		NResult.check(NFaceVerificationClientCapturePreviewGetLivenessQuality(capturePreview, livenessQualityRef));
		
		// Starting from an empty set means a null native pointer leaves no extended warnings
		// rather than a null field.
		this.icaoWarningsExtended = EnumSet.noneOf(NIcaoWarningsExtended.class);
		if (icaoWarningsExtendedRef.getValue() != null) {
			// Copies the given count of ints out of native memory, and each ID is mapped through
			// NIcaoWarningsExtended.get. A duplicate ID adds nothing, because the result is a set.
			int[] icaoWarningsExtendedIDs = icaoWarningsExtendedRef.getValue().getIntArray(0, icaoWarningsExtendedCountRef.getValue());

			for (int i = 0; i < icaoWarningsExtendedIDs.length; i++) {
				this.icaoWarningsExtended.add(NIcaoWarningsExtended.get(icaoWarningsExtendedIDs[i]));
			}
			// The native array is released only after its contents have been copied into the set,
			// and only when a pointer was actually returned.
			NResult.free(icaoWarningsExtendedRef.getValue());
		}

		// Each single native integer is converted to its Java enum form by the enum's own getSet
		// or get method.
		icaoWarnings = NIcaoWarnings.getSet(icaoWarningsRef.getValue());
		status = NStatus.get(statusRef.getValue());
		livenessAction = NLivenessAction.getSet(livenessActionRef.getValue());
		yaw = yawRef.getValue();
		roll = rollRef.getValue();
		pitch = pitchRef.getValue();
		livenessTargetYaw = livenessTargetYawRef.getValue();
		livenessScore = livenessScoreRef.getValue();
		quality = qualityRef.getValue();
		livenessQuality = livenessQualityRef.getValue();

		// Image and bounding box are fetched last, each with its own native calls, after all
		// scalar attributes are stored.
		this.image = getImageInternal(capturePreview);

		this.rectangle = getRectangleInternal(capturePreview);

		this.handle = capturePreview;
	}

	private final Rect getRectangleInternal(HNObject capturePreview) {
		final IntByReference xRef = new IntByReference();
		final IntByReference yRef = new IntByReference();
		IntByReference widthRef = new IntByReference();
		IntByReference heightRef = new IntByReference();
		NResult.check(NFaceVerificationClientCapturePreviewGetBoundingRect(capturePreview, xRef, yRef, widthRef, heightRef));
		// The native call reports origin plus size, while Rect takes left, top, right and bottom.
		// For example, x=10, y=20, width=100, height=120 becomes Rect(10, 20, 110, 140).
		return new Rect(xRef.getValue(), yRef.getValue(), xRef.getValue() + widthRef.getValue(), yRef.getValue() + heightRef.getValue());
	}

	/**
	 * Gets face bounding rectangle.
	 * @return Face bounding rectangle.
	 */
	public final Rect getBoundingRectangle() {
		// Returns the same Rect instance on every call, so a change made by one caller is seen by
		// later callers.
		return rectangle;
	}

	/**
	 * ICAO warnings of captured image.
	 * @return ICAO warnings.
	 */
	@Deprecated
	public EnumSet<NIcaoWarnings> getIcaoWarnings() {
		// Value decoded from a single native integer at construction time.
		return icaoWarnings;
	}

	/**
	 * ICAO warnings of captured image.
	 * @return ICAO warnings.
	 */
	public EnumSet<NIcaoWarningsExtended> getIcaoWarningsExtended() {
		// Returns the same set instance built in the constructor, so changes made through it
		// persist in this object.
		return icaoWarningsExtended;
	}

	/**
	 * Gets face capture preview image.
	 * @return Face captured preview image.
	 */
	public final Bitmap getImage() {
		// Null when the native preview reported a zero width or height.
		return image;
	}

	/**
	 * Last liveness action.
	 * @return Last liveness action.
	 */
	public EnumSet<NLivenessAction> getLivenessAction() {
		// Decoded from one native integer into a set at construction time.
		return livenessAction;
	}

	/**
	 * Gets liveness image estimated quality.
	 * @return Liveness image quality.
	 */
	public final byte getLivenessQuality() {
		return livenessQuality;
	}

	/**
	 * Liveness score for face.
	 * @return Face liveness score.
	 */
	public final byte getLivenessScore() {
		return livenessScore;
	}

	/**
	 * Target yaw angle for liveness check.
	 * @return Target yaw angle.
	 */
	public final float getLivenessTargetYaw() {
		return livenessTargetYaw;
	}

	/**
	 * Gets face orientation pitch angle.
	 * @return Pitch angle.
	 */
	public final float getPitch() {
		return pitch;
	}

	/**
	 * Estimated face image quality.
	 * @return Face image quality.
	 */
	public final byte getQuality() {
		return quality;
	}

	/**
	 * Face orientation roll angle.
	 * @return Roll angle.
	 */
	public final float getRoll() {
		return roll;
	}

	/**
	 * Gets current capture status.
	 * @return Current capture status.
	 */
	public final NStatus getStatus() {
		// Decoded once from the native status integer; later changes on the native side are not
		// reflected here.
		return status;
	}

	/**
	 * Gets face yaw orientation angle.
	 * @return Yaw angle.
	 */
	public final float getYaw() {
		return yaw;
	}

}

/*
 * Wraps a native face verification library for Android through JNA, exposing its settings as
 * getter and setter pairs and its operations as start, finish and verify calls. A static
 * initializer picks string and calling-convention options by platform, loads the library and binds
 * the class's private static native methods to it. Each instance initializes the native client,
 * registers a capture preview callback and the camera procs of an
 * NFaceVerificationCameraContoller, then refreshes the native camera list. Most public methods
 * wrap their arguments in JNA reference or buffer objects, hand the native status code to
 * NResult.check, and copy results out through NResult helpers. close undoes the constructor's
 * initialization through dispose.
 */
package com.pelnenor.face.verification.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelnenor.face.verification.client.internal.BooleanByReference;
import com.pelnenor.face.verification.client.internal.HNObject;
import com.pelnenor.face.verification.client.internal.HNObjectByReference;
import com.pelnenor.face.verification.client.internal.NResult;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.pelnenor.face.verification.client.internal.NativeLibraryEx;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.W32APIFunctionMapper;
import com.sun.jna.win32.W32APIOptions;
import com.sun.jna.win32.W32APITypeMapper;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Closeable so an instance can sit in a try-with-resources block, where close runs
 * dispose and uninitializes the native client that the constructor initialized.
 */
public final class NFaceVerificationClient implements Closeable {

	// ===========================================================
	// Public static constants
	// ===========================================================
	public static final String DLL_NAME = "NFaceVerificationClient";
	/**
	 * The liveness action tokens below are plain strings; nothing in this class parses them, and
	 * setLivenessCustomActionSequence forwards whatever sequence string it is given unchanged.
	 */
	public static final String CUSTOM_ACTION_STRING_TURN_UP = "turnUp";
	public static final String CUSTOM_ACTION_STRING_TURN_DOWN = "turnDown";
	public static final String CUSTOM_ACTION_STRING_TURN_LEFT = "turnLeft";
	public static final String CUSTOM_ACTION_STRING_TURN_RIGHT = "turnRight";
	public static final String CUSTOM_ACTION_STRING_TURN_WITH_TARGETS = "turnWithTargets";
	public static final String CUSTOM_ACTION_STRING_MOVE_CLOSER = "moveCloser";
	public static final String CUSTOM_ACTION_STRING_MOVE_BACK = "moveBack";
	public static final String CUSTOM_ACTION_STRING_KEEP_STILL = "keepStill";
	public static final String CUSTOM_ACTION_STRING_BLINK = "blink";
	/**
	 * A single space, not an empty string.
	 */
	public static final String CUSTOM_ACTION_STRING_EMPTY = " ";
	/**
	 * Separator placed between action tokens when a caller builds a custom action sequence string.
	 */
	public static final String CUSTOM_ACTION_STRING_SEPARATOR = ",";
	/**
	 * True only on Windows; it decides the API options in the static block and whether
	 * setCurrentCamera encodes the name as wide characters or as bytes.
	 */
	static final boolean WCHAR_API;
	/**
	 * Assigned once in the static block and handed to NativeLibraryEx.getInstance; later changes
	 * to this map are not seen by the already loaded library.
	 */
	static Map<String, Object> API_OPTIONS;
	/**
	 * The loaded native library that every private static native method of this class is bound to
	 * by Native.register.
	 */
	public static final NativeLibrary NATIVE_LIBRARY;

	// ===========================================================
	// Private static fields
	// ===========================================================
	private static final String[] REQUIRED_PERMISSIONS = {"android.permission.CAMERA", "android.permission.INTERNET" };


	/**
	 * JNA callback signature that native code calls for each capture preview, with the preview
	 * handle and the user data pointer given at registration; the int it returns is a status code.
	 */
	private interface NFaceVerificationClientCapturePreviewCallback extends Callback {
		int invoke(HNObject preview, Pointer userData);
	}

	/**
	 * Read on every callback invocation; while it is null, previews arrive but are not forwarded.
	 */
	private NCapturePreviewListener listener = null;

	/**
	 * Held in an instance field so the JNA callback object stays strongly reachable for as long as
	 * the client lives; JNA frees the native stub of a callback that has been garbage collected.
	 */
	private final NFaceVerificationClientCapturePreviewCallback capturePreviewCallback = new NFaceVerificationClientCapturePreviewCallback() {

		@Override
		public int invoke(HNObject preview, Pointer userData) {
			// No exception may cross back into native code, so every Throwable is caught here and
			// reported through the return value.
			try {
				// The preview handle is wrapped in an NCapturePreview and an NCapturePreviewEvent
				// only when a listener is present.
				if (listener != null) {
					NCapturePreview capturedPreview = new NCapturePreview(preview);
					NCapturePreviewEvent event = new NCapturePreviewEvent(capturedPreview);
					listener.capturePreview(event);
				}
				// Zero is returned both after delivering the event and when no listener is set.
				return 0;
			} catch (Throwable e) {
				// The exception is handed to NResult.setLastError, and its int result becomes the
				// status returned to native code.
				return NResult.setLastError(e);
			}
		}
	};

	/**
	 * Supplies the native camera procs and answers the video format queries, each keyed by the
	 * current camera name; it is assigned inside the constructor's try block.
	 */
	private NFaceVerificationCameraContoller controller;

	// ===========================================================
	// Constructors
	// ===========================================================
	public NFaceVerificationClient(int flags) {
		// The flags argument goes to the native Initialize as its version parameter.
		NResult.check(NFaceVerificationClientInitialize(flags));

		// Only the steps inside this try are undone by dispose on failure. A failed Initialize
		// above throws directly out of the constructor.
		try {
			// Registered with a null user data pointer, so the callback's userData argument is not
			// used.
			NResult.check(NFaceVerificationClientSetCapturePreviewCallback(this.capturePreviewCallback, null));
			// The controller has to exist before its proc pointers can be handed to the native
			// side in the next four calls.
			controller = new NFaceVerificationCameraContoller();
			NResult.check(NFaceVerificationClientSetStopCapturingProc(controller.pStopCapturingProc));
			NResult.check(NFaceVerificationClientSetStartCapturingProc(controller.pStartCapturingProc));
			NResult.check(NFaceVerificationClientSetGetFrameProc(controller.pGetFrameProc));
			NResult.check(NFaceVerificationClientSetGetCameraNamesProc(controller.pGetCameraNamesProc));
			// Kept after the four Set...Proc calls; moving it earlier would run the native camera
			// list update before the controller's procs are registered.
			NResult.check(NFaceVerificationClientUpdateAndroidCameraList());
		} catch (Throwable e) {
			// Uninitializes the native client that the successful Initialize call set up, then the
			// original Throwable is rethrown unchanged.
			dispose();
			throw e;
		}
	}

	// ===========================================================
	// Public static methods
	// ===========================================================

	public static Context getContext() {
		// Static, so it reads the context stored through NFaceVerificationClientJNI rather than
		// anything held by a client instance.
		return NFaceVerificationClientJNI.getContext();
	}

	public static boolean getEnableLogging() {
		// The native getter returns a boolean directly instead of a status code, so there is
		// nothing to pass to NResult.check.
		return NFaceVerificationClientGetEnableLogging();
	}

	@Deprecated
	public static int getNativeRevision() {
		IntByReference nativeRevision = new IntByReference();
		// The revision arrives through the out parameter only after the status has gone through
		// NResult.check.
		NResult.check(NFaceVerificationClientGetNativeRevision(nativeRevision));
		return nativeRevision.getValue();
	}

	public static String getNativeRevisionString() {
		PointerByReference ppRevision = new PointerByReference();
		IntByReference pRevisionLen = new IntByReference();
		// The length out parameter is filled in by native code but never read; the string comes
		// from the pointer alone.
		NResult.check(NFaceVerificationClientGetNativeRevisionString(ppRevision, pRevisionLen));
		return NResult.pointerByRefToString(ppRevision);
	}

	public static void setContext(Context context) {
		// A null context throws NullPointerException from getAssets before anything is stored.
		NFaceVerificationClientJNI.setContext(context, context.getAssets());
		// A denied permission is only logged; setContext finishes normally even when every
		// required permission is missing.
		for (String permission : REQUIRED_PERMISSIONS) {
			try {
				checkPermission(permission);
			} catch (Exception e) {
				// The log message names the permission that failed, using the class's simple name
				// as the tag.
				Log.e(NFaceVerificationClient.class.getSimpleName(), "Error: permission \"" + permission + "\" was not granted. Please make sure this permission is defined in AndroidManifest.xml file.");
			}
		}
	}

	public static void setEnableLogging(boolean value) {
		NFaceVerificationClientSetEnableLogging(value);
	}

	protected static void checkPermission(String value) {

		// Rejects null explicitly, before the context is queried.
		if (value == null) {
			throw new NullPointerException("value");
		}

		// Checks against the context returned by getContext, so setContext must have run first; a
		// denied permission becomes a SecurityException naming it.
		if (getContext().checkCallingOrSelfPermission(value) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(String.format("%s permission is denied", value));
		}
	}

	// ===========================================================
	// Public methods
	// ===========================================================

	public void cancel() {
		// Delegates straight to the native cancel call; no Java-side state changes here.
		NResult.check(NFaceVerificationClientCancel());
	}

	@Override
	public void close() {
		// No guard against a second call: each close runs dispose and so calls native Uninitialize
		// again.
		dispose();
	}

	public NOperationResult finishOperation(byte[] tokenTemplate) {
		HNObjectByReference pOperationId = new HNObjectByReference();
		// A null token template throws NullPointerException in ByteBuffer.wrap before the native
		// call; the handle written to pOperationId is wrapped in an NOperationResult.
		NResult.check(NFaceVerificationClientFinishOperation(ByteBuffer.wrap(tokenTemplate), tokenTemplate.length, pOperationId));
		return new NOperationResult(pOperationId.getValue());
	}

	public NOperationResult finishRemoteVerification(byte[] tokenTemplate) {
		HNObjectByReference pOperationId = new HNObjectByReference();
		// Same shape as finishOperation, but calls the native remote verification finish.
		NResult.check(NFaceVerificationClientFinishRemoteVerification(ByteBuffer.wrap(tokenTemplate), tokenTemplate.length, pOperationId));
		return new NOperationResult(pOperationId.getValue());
	}

	@Deprecated
	public void force() {
		NResult.check(NFaceVerificationClientStartOperationManually());
	}

	public byte[] fvTemplateToMOCTemplate(byte[] value) {
		PointerByReference data = new PointerByReference();
		IntByReference length = new IntByReference();
		// Native code returns a pointer and a byte count; pointerByRefToByteArray copies that many
		// bytes into a new Java array.
		NResult.check(NFaceVerificationClientFVTemplateToMOCTemplate(ByteBuffer.wrap(value), value.length, data, length));
		return NResult.pointerByRefToByteArray(data, length.getValue());
	}

	public String getAdvancedParameter(String name) {
		// The length passed below is name.length(), the count of UTF-16 chars in the Java string,
		// not the size of the converted buffer.
		Pointer cname = NTypes.stringToPointer(name);
		PointerByReference pValue = new PointerByReference();
		IntByReference pLen = new IntByReference();
		NResult.check(NFaceVerificationClientGetAdvancedParameter(cname, name.length(), pValue, pLen));
		return NResult.pointerByRefToString(pValue);
	}

	public String[] getAvailableCameraNames() {
		IntByReference pAvailableCameraCount = new IntByReference();
		// Two-step query: the count first, then one native call per index.
		NResult.check(NFaceVerificationClientGetAvailableCameraCount(pAvailableCameraCount));

		// A count of zero yields an empty array and skips the loop.
		String[] cameraNames = new String[pAvailableCameraCount.getValue()];
		for (int i = 0; i < pAvailableCameraCount.getValue(); i++) {
			PointerByReference pCameraName = new PointerByReference();
			// Each name's length out parameter is a fresh throwaway reference that is never read.
			NResult.check(NFaceVerificationClientGetAvailableCamera(i, pCameraName, new IntByReference()));
			cameraNames[i] = NResult.pointerByRefToString(pCameraName);
		}
		return cameraNames;
	}

	public NVideoFormat[] getAvailableVideoFormats() {
		// Queries the native current camera on every call, so formats always match the camera
		// selected at that moment.
		return controller.getVideoFormats(getCurrentCamera());
	}

	public boolean getCheckIcaoCompliance() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetCheckIcaoCompliance(pValue));
		return pValue.getValue();
	}

	public String getCurrentCamera() {
		PointerByReference pValue = new PointerByReference();
		NResult.check(NFaceVerificationClientGetCurrentCamera(pValue, new IntByReference()));
		return NResult.pointerByRefToString(pValue);
	}

	public String getCurrentMMAbisSubjectId() {
		PointerByReference pValue = new PointerByReference();
		NResult.check(NFaceVerificationClientGetCurrentMMAbisSubjectId(pValue, new IntByReference()));
		return NResult.pointerByRefToString(pValue);
	}

	public NVideoFormat getCurrentVideoFormat() {
		// Like getAvailableVideoFormats, the lookup goes through the controller for the camera
		// currently selected on the native side.
		return controller.getCurrentVideoFormat(getCurrentCamera());
	}

	public boolean getDetectLivenessFromImage() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetDetectLivenessFromImage(pValue));
		return pValue.getValue();
	}

	public byte getDetectionConfidenceThreshold() {
		ByteByReference pThreshold = new ByteByReference();
		NResult.check(NFaceVerificationClientGetDetectionConfidenceThreshold(pThreshold));
		return pThreshold.getValue();
	}

	public boolean getDisallowMultipleFaces() {
		BooleanByReference value = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetDisallowMultipleFaces(value));
		return value.getValue();
	}

	public boolean getEnrollToMMAbis() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetEnrollToMMAbis(pValue));
		return pValue.getValue();
	}

	public byte getIcaoBackgroundColor() {
		ByteByReference pValue = new ByteByReference();
		NResult.check(NFaceVerificationClientGetIcaoBackgroundColor(pValue));
		return pValue.getValue();
	}

	public boolean getIcaoRemoveBackground() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetIcaoRemoveBackground(pValue));
		return pValue.getValue();
	}

	public byte getIcaoWarningExtendedThreshold(NIcaoWarningsExtended warning) {
		ByteByReference pThreshold = new ByteByReference();
		// The enum is turned into its int code with getValue before crossing into native code.
		NResult.check(NFaceVerificationClientGetIcaoWarningExtendedThreshold(warning.getValue(), pThreshold));
		return pThreshold.getValue();
	}

	public EnumSet<NIcaoPositionWarnings> getIcaoWarningFilter() {
		IntByReference pValue = new IntByReference();
		NResult.check(NFaceVerificationClientGetIcaoWarningFilter(pValue));
		// The native filter is an int bitmask; NTypes turns it back into an EnumSet using the
		// value map of NIcaoPositionWarnings.
		return NTypes.getEnumSet(pValue.getValue(),
				NTypes.getEnumMap(NIcaoPositionWarnings.class),
				NIcaoPositionWarnings.class);
	}

	@Deprecated
	public byte getIcaoWarningThreshold(NIcaoWarnings warning) {
		ByteByReference pThreshold = new ByteByReference();
		NResult.check(NFaceVerificationClientGetIcaoWarningThreshold(warning.getValue(), pThreshold));
		return pThreshold.getValue();
	}

	public int getLivenessBlinkTimeout() {
		IntByReference pValue = new IntByReference();
		NResult.check(NFaceVerificationClientGetLivenessBlinkTimeout(pValue));
		return pValue.getValue();
	}

	public String getLivenessCustomActionSequence() {
		PointerByReference ppSequence = new PointerByReference();
		IntByReference pSequenceLength = new IntByReference();
		NResult.check(NFaceVerificationClientGetLivenessCustomActionSequence(ppSequence, pSequenceLength));
		return NResult.pointerByRefToString(ppSequence);
	}

	public NLivenessMode getLivenessMode() {
		IntByReference pValue = new IntByReference();
		NResult.check(NFaceVerificationClientGetLivenessMode(pValue));
		// NLivenessMode.get maps the native int back to an enum constant.
		return NLivenessMode.get(pValue.getValue());
	}

	@Deprecated
	public float getLivenessSeparateBlinkHysteresis() {
		FloatByReference pValue = new FloatByReference();
		NResult.check(NFaceVerificationClientGetLivenessSeparateBlinkHysteresis(pValue));
		return pValue.getValue();
	}

	@Deprecated
	public float getLivenessSeparateBlinkOcclusion() {
		FloatByReference pValue = new FloatByReference();
		NResult.check(NFaceVerificationClientGetLivenessSeparateBlinkOcclusion(pValue));
		return pValue.getValue();
	}

	@Deprecated
	public float getLivenessSeparateBlinkThreshold() {
		FloatByReference pValue = new FloatByReference();
		NResult.check(NFaceVerificationClientGetLivenessSeparateBlinkThreshold(pValue));
		return pValue.getValue();
	}

	public byte getLivenessThreshold() {
		ByteByReference pValue = new ByteByReference();
		NResult.check(NFaceVerificationClientGetLivenessThreshold(pValue));
		return pValue.getValue();
	}

	@Deprecated
	public boolean getLivenessUsePassiveLiveness() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetLivenessUsePassiveLiveness(pValue));
		return pValue.getValue();
	}

	@Deprecated
	public boolean getLivenessUseSeparateBlink() {
		BooleanByReference pValue = new BooleanByReference();
		NResult.check(NFaceVerificationClientGetLivenessUseSeparateBlink(pValue));
		return pValue.getValue();
	}

	public int getMatchingThreshold() {
		IntByReference value = new IntByReference();
		NResult.check(NFaceVerificationClientGetMatchingThreshold(value));
		return value.getValue();
	}

	public byte getPassiveLivenessQualityThreshold() {
		ByteByReference pThres = new ByteByReference();
		NResult.check(NFaceVerificationClientGetPassiveLivenessQualityThreshold(pThres));
		return pThres.getValue();
	}

	public byte getPassiveLivenessSensitivityThreshold() {
		ByteByReference pThres = new ByteByReference();
		NResult.check(NFaceVerificationClientGetPassiveLivenessSensitivityThreshold(pThres));
		return pThres.getValue();
	}

	public byte getQualityThreshold() {
		ByteByReference pThres = new ByteByReference();
		NResult.check(NFaceVerificationClientGetQualityThreshold(pThres));
		return pThres.getValue();
	}

	public int getTimeout() {
		IntByReference pValue = new IntByReference();
		NResult.check(NFaceVerificationClientGetTimeout(pValue));
		return pValue.getValue();
	}

	public int getTokenFaceBackgroundPercentage() {
		IntByReference pValue = new IntByReference();
		NResult.check(NFaceVerificationClientGetTokenFaceBackgroundPercentage(pValue));
		return pValue.getValue();
	}

	public boolean getUseManualExtraction() {
		BooleanByReference pValue = new BooleanByReference();
		// Reads the native manual-capturing flag, which is what setUseManualExtraction writes.
		NResult.check(NFaceVerificationClientGetUseManualCapturing(pValue));
		return pValue.getValue();
	}

	public void setAdvancedParameter(String name, String value) {
		Pointer cname = NTypes.stringToPointer(name);
		Pointer cvalue = NTypes.stringToPointer(value);
		// Both lengths are Java char counts; a null name or value throws NullPointerException at
		// length() or earlier.
		NResult.check(NFaceVerificationClientSetAdvancedParameter(cname, name.length(), cvalue, value.length()));
	}

	public final void setCapturePreviewListener(NCapturePreviewListener listener) {
		// Only stores the listener; the preview callback picks it up the next time native code
		// calls it, and null stops forwarding.
		this.listener = listener;
	}

	public void setCheckIcaoCompliance(boolean value) {
		NResult.check(NFaceVerificationClientSetCheckIcaoCompliance(value));
	}

	public void setCurrentCamera(String cameraName) {
		Pointer pCameraName;
		// Char count plus one for the terminator, which sizes the wide buffer; for "cam0" it is 5,
		// and 4 is passed as the length below.
		int stringLength = cameraName.length() + 1;
		if (!WCHAR_API) {
			// Native.toByteArray encodes with the default charset and appends a NUL, so the Memory
			// is sized exactly to the terminated byte string.
			byte[] str = Native.toByteArray(cameraName);
			pCameraName = new Memory(str.length);
			pCameraName.write(0, str, 0, str.length);
		} else {
			// On Windows the buffer holds stringLength wide chars, and setWideString writes the
			// name plus its terminator.
			pCameraName = new Memory(Native.WCHAR_SIZE * stringLength);
			pCameraName.setWideString(0, cameraName);
		}

		// Passes the character count without the terminator, in both encodings.
		NResult.check(NFaceVerificationClientSetCurrentCamera(pCameraName, stringLength - 1));
	}

	/**
	 * Sets the current MMAbis subject ID.
	 */
	public void setCurrentMMAbisSubjectId(String value) {
		// The length is value.length(), the Java char count; a null value throws
		// NullPointerException.
		Pointer cvalue = NTypes.stringToPointer(value);
		NResult.check(NFaceVerificationClientSetCurrentMMAbisSubjectId(cvalue, value.length()));
	}

	public void setCurrentVideoFormat(NVideoFormat vf) {
		// The controller applies the format to the camera currently named by the native side.
		controller.setCurrentVideoFormat(getCurrentCamera(), vf);
	}

	public void setDetectLivenessFromImage(boolean value) {
		NResult.check(NFaceVerificationClientSetDetectLivenessFromImage(value));
	}

	public void setDetectionConfidenceThreshold(byte value) {
		NResult.check(NFaceVerificationClientSetDetectionConfidenceThreshold(value));
	}

	public void setDisallowMultipleFaces(boolean value) {
		NResult.check(NFaceVerificationClientSetDisallowMultipleFaces(value));
	}

	public void setEnrollToMMAbis(boolean value) {
		NResult.check(NFaceVerificationClientSetEnrollToMMAbis(value));
	}

	public void setIcaoBackgroundColor(byte value) {
		NResult.check(NFaceVerificationClientSetIcaoBackgroundColor(value));
	}

	public void setIcaoRemoveBackground(boolean value) {
		NResult.check(NFaceVerificationClientSetIcaoRemoveBackground(value));
	}

	public void setIcaoWarningExtendedThreshold(NIcaoWarningsExtended warning, byte value) {
		NResult.check(NFaceVerificationClientSetIcaoWarningExtendedThreshold(warning.getValue(), value));
	}

	public void setIcaoWarningFilter(EnumSet<NIcaoPositionWarnings> enabledWarnings) {
		// An empty set sends 0.
		int value = 0;
		for (NIcaoPositionWarnings warning : enabledWarnings) {
			// ORs the codes into one mask; members whose getValue() are 0x1 and 0x4 give 0x5.
			value |= warning.getValue();
		}
		// The whole mask replaces the native filter in one call; a null set throws
		// NullPointerException in the loop above.
		NResult.check(NFaceVerificationClientSetIcaoWarningFilter(value));
	}

	@Deprecated
	public void setIcaoWarningThreshold(NIcaoWarnings warning, byte value) {
		NResult.check(NFaceVerificationClientSetIcaoWarningThreshold(warning.getValue(), value));
	}

	public void setLivenessBlinkTimeout(int value) {
		NResult.check(NFaceVerificationClientSetLivenessBlinkTimeout(value));
	}

	public void setLivenessCustomActionSequence(String value) {
		Pointer pSequence = NTypes.stringToPointer(value);
		// The sequence is forwarded as one string with its Java char count as the length.
		NResult.check(NFaceVerificationClientSetLivenessCustomActionSequence(pSequence, value.length()));
	}

	public void setLivenessMode(NLivenessMode value) {
		NResult.check(NFaceVerificationClientSetLivenessMode(value.getValue()));
	}

	@Deprecated
	public void setLivenessSeparateBlinkHysteresis(float value) {
		NResult.check(NFaceVerificationClientSetLivenessSeparateBlinkHysteresis(value));
	}

	@Deprecated
	public void setLivenessSeparateBlinkOcclusion(float value) {
		NResult.check(NFaceVerificationClientSetLivenessSeparateBlinkOcclusion(value));
	}

	@Deprecated
	public void setLivenessSeparateBlinkThreshold(float value) {
		NResult.check(NFaceVerificationClientSetLivenessSeparateBlinkThreshold(value));
	}

	public void setLivenessThreshold(byte value) {
		NResult.check(NFaceVerificationClientSetLivenessThreshold(value));
	}

	@Deprecated
	public void setLivenessUsePassiveLiveness(boolean value) {
		NResult.check(NFaceVerificationClientSetLivenessUsePassiveLiveness(value));
	}

	@Deprecated
	public void setLivenessUseSeparateBlink(boolean value) {
		NResult.check(NFaceVerificationClientSetLivenessUseSeparateBlink(value));
	}

	public void setMatchingThreshold(int value) {
		NResult.check(NFaceVerificationClientSetMatchingThreshold(value));
	}

	public void setPassiveLivenessQualityThreshold(byte value) {
		NResult.check(NFaceVerificationClientSetPassiveLivenessQualityThreshold(value));
	}

	public void setPassiveLivenessSensitivityThreshold(byte value) {
		NResult.check(NFaceVerificationClientSetPassiveLivenessSensitivityThreshold(value));
	}

	public void setQualityThreshold(byte value) {
		NResult.check(NFaceVerificationClientSetQualityThreshold(value));
	}

	public void setTimeout(int value) {
		NResult.check(NFaceVerificationClientSetTimeout(value));
	}

	public void setTokenFaceBackgroundPercentage(int value) {
		NResult.check(NFaceVerificationClientSetTokenFaceBackgroundPercentage(value));
	}

	public void setUseManualExtraction(boolean value) {
		NResult.check(NFaceVerificationClientSetUseManualCapturing(value));
	}

	@Deprecated
	public byte[] startCheckLiveness() {
		// Deprecated alias that returns exactly what startChecks returns.
		return startChecks();
	}

	public byte[] startChecks() {
		PointerByReference ppBuffer = new PointerByReference();
		IntByReference pLength = new IntByReference();
		// Native code supplies the result buffer and its length; the bytes are copied out once the
		// status has been checked.
		NResult.check(NFaceVerificationClientStartChecks(ppBuffer, pLength));
		return NResult.pointerByRefToByteArray(ppBuffer, pLength.getValue());
	}

	public byte[] startChecksFromImage(byte[] image) {
		PointerByReference ppBuffer = new PointerByReference();
		IntByReference pLength = new IntByReference();
		// The image bytes are wrapped without copying and passed with their array length.
		NResult.check(NFaceVerificationClientStartChecksFromImage(ByteBuffer.wrap(image), image.length, ppBuffer, pLength));
		return NResult.pointerByRefToByteArray(ppBuffer, pLength.getValue());
	}

	public byte[] startCreateTemplate() {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		NResult.check(NFaceVerificationClientStartCreateTemplate(pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public byte[] startCreateTemplateForLegacyMoc() {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		NResult.check(NFaceVerificationClientStartCreateTemplateForLegacyMoc(pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public byte[] startImportImage(byte[] status) {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		// Like the other start imports: the input bytes go in with their length, and the native
		// result is copied into a new array.
		NResult.check(NFaceVerificationClientStartImportImage(ByteBuffer.wrap(status), status.length, pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public byte[] startImportNTemplate(byte[] status) {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		NResult.check(NFaceVerificationClientStartImportNTemplate(ByteBuffer.wrap(status), status.length, pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public byte[] startImportOldFVTemplate(byte[] status) {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		NResult.check(NFaceVerificationClientStartImportOldFVTemplate(ByteBuffer.wrap(status), status.length, pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public void startOperationManually() {
		NResult.check(NFaceVerificationClientStartOperationManually());
	}

	public byte[] startReextractTemplate(byte[] value) {
		PointerByReference data = new PointerByReference();
		IntByReference length = new IntByReference();
		NResult.check(NFaceVerificationClientStartReextractTemplate(ByteBuffer.wrap(value), value.length, data, length));
		return NResult.pointerByRefToByteArray(data, length.getValue());
	}

	public byte[] startReextractTemplateFromImage(byte[] value, byte[] image) {
		PointerByReference data = new PointerByReference();
		IntByReference length = new IntByReference();
		NResult.check(NFaceVerificationClientStartReextractTemplateFromImage(ByteBuffer.wrap(value), value.length, ByteBuffer.wrap(image), image.length, data, length));
		return NResult.pointerByRefToByteArray(data, length.getValue());
	}

	public byte[] startRemoteVerification() {
		PointerByReference pTemplate = new PointerByReference();
		IntByReference pLength = new IntByReference();
		NResult.check(NFaceVerificationClientStartRemoteVerification(pTemplate, pLength));
		return NResult.pointerByRefToByteArray(pTemplate, pLength.getValue());
	}

	public final Bitmap templateToQrCodeImage(byte[] template) {
		IntByReference width = new IntByReference();
		IntByReference height = new IntByReference();
		// First pass with a null data buffer, used to learn the image size before anything is
		// allocated.
		NResult.check(NFaceVerificationClientTemplateToQrCodeImageCopyToData(ByteBuffer.wrap(template), template.length, width, height, null));
		// A zero width or height returns null, and no second native call is made.
		if ((width.getValue() == 0) || (height.getValue() == 0)) {
			return null;
		}
		// One int per pixel; a 33 by 33 code needs 1089 entries.
		int[] colors = new int[height.getValue() * width.getValue()];
		// Second pass writes the pixels into the wrapped int array using the width and height from
		// the first pass.
		NResult.check(NFaceVerificationClientTemplateToQrCodeImageCopyToData(ByteBuffer.wrap(template), template.length, width, height, IntBuffer.wrap(colors)));
		// Each int is taken as a packed ARGB color, row by row, to build an ARGB_8888 bitmap.
		return Bitmap.createBitmap(colors, width.getValue(), height.getValue(), Bitmap.Config.ARGB_8888);
	}

	public NOperationResult verify(byte[] tokenTemplate) {
		// Null is rejected before any native call.
		if (tokenTemplate == null) {
			throw new NullPointerException("fvTemplate");
		}

		HNObjectByReference pOperationId = new HNObjectByReference();
		NResult.check(NFaceVerificationClientVerify(ByteBuffer.wrap(tokenTemplate), tokenTemplate.length, pOperationId));
		return new NOperationResult(pOperationId.getValue());
	}

	public NOperationResult verify(byte[] fvTemplate, byte[] nTemplate) {
		// Both templates are checked before the native call, fvTemplate first.
		if (fvTemplate == null) {
			throw new NullPointerException("fvTemplate");
		}
		if (nTemplate == null) {
			throw new NullPointerException("nTemplate");
		}

		HNObjectByReference pOperationId = new HNObjectByReference();
		// Both buffers are passed with their array lengths, and the resulting handle is wrapped as
		// the operation result.
		NResult.check(NFaceVerificationClientVerifyAgainstNTemplate(ByteBuffer.wrap(fvTemplate), fvTemplate.length, ByteBuffer.wrap(nTemplate), nTemplate.length, pOperationId));
		return new NOperationResult(pOperationId.getValue());
	}

	// ===========================================================
	// Private methods
	// ===========================================================
	private void dispose() {
		// Shared by close and the constructor's failure path; nothing in Java tracks whether the
		// native client is still initialized.
		NResult.check(NFaceVerificationClientUninitialize());
	}

	/**
	 * Each private static native method here is bound by Native.register in the static block to
	 * the function of the same name in the native library; most return an int status code.
	 */
	private static native int NFaceVerificationClientCancel();

	private static native int NFaceVerificationClientFinishOperation(Buffer tokenTemplate, int tokenTemplateLength, HNObjectByReference pOperationId);

	private static native int NFaceVerificationClientFinishRemoteVerification(Buffer tokenTemplate, int tokenTemplateLength, HNObjectByReference pOperationId);

	/**
	 * Returns a boolean instead of a status code, and the setter below returns nothing, so neither
	 * goes through NResult.check.
	 */
	private static native boolean NFaceVerificationClientGetEnableLogging();

	private static native int NFaceVerificationClientGetNativeRevision(IntByReference pNativeRevision);

	private static native int NFaceVerificationClientGetNativeRevisionString(PointerByReference ppRevision, IntByReference pRevisionLen);

	/**
	 * Receives the flags given to the constructor.
	 */
	private static native int NFaceVerificationClientInitialize(int version);

	private static native void NFaceVerificationClientSetEnableLogging(boolean logging);

	private static native int NFaceVerificationClientUninitialize();

	private static native int NFaceVerificationClientFVTemplateToMOCTemplate(Buffer tokenTemplate,
 int tokenTemplateLength,
																			 PointerByReference pData, IntByReference pLength);

	private static native int NFaceVerificationClientGetAdvancedParameter(Pointer name, int nameLength, PointerByReference pValue, IntByReference pLen);

	private static native int NFaceVerificationClientGetAvailableCameraCount(IntByReference pAvailableCameraCount);

	private static native int NFaceVerificationClientGetAvailableCamera(int cameraIndex, PointerByReference pValue, IntByReference len);

	private static native int NFaceVerificationClientGetAvailableVideoFormats(PointerByReference ppValue, IntByReference pLen);

	private static native int NFaceVerificationClientGetCheckIcaoCompliance(BooleanByReference value);

	private static native int NFaceVerificationClientGetCurrentCamera(PointerByReference pValue, IntByReference pLen);

	private static native int NFaceVerificationClientGetCurrentMMAbisSubjectId(PointerByReference pValue, IntByReference pLen);

	private static native int NFaceVerificationClientGetCurrentVideoFormat(HNObjectByReference pValue);

	private static native int NFaceVerificationClientGetDetectLivenessFromImage(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetDetectionConfidenceThreshold(ByteByReference pThreshold);

	private static native int NFaceVerificationClientGetDisallowMultipleFaces(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetEnrollToMMAbis(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetIcaoBackgroundColor(ByteByReference pValue);

	private static native int NFaceVerificationClientGetIcaoRemoveBackground(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetIcaoWarningExtendedThreshold(int warning, ByteByReference value);

	private static native int NFaceVerificationClientGetIcaoWarningFilter(IntByReference value);

	private static native int NFaceVerificationClientGetIcaoWarningThreshold(int warning, ByteByReference pThreshold);

	private static native int NFaceVerificationClientGetLivenessBlinkTimeout(IntByReference pValue);

	private static native int NFaceVerificationClientGetLivenessCustomActionSequence(PointerByReference ppSequence,
 IntByReference pSequenceLength);

	private static native int NFaceVerificationClientGetLivenessMode(IntByReference pValue);

	private static native int NFaceVerificationClientGetLivenessSeparateBlinkHysteresis(FloatByReference pValue);

	private static native int NFaceVerificationClientGetLivenessSeparateBlinkOcclusion(FloatByReference pValue);

	private static native int NFaceVerificationClientGetLivenessSeparateBlinkThreshold(FloatByReference pValue);

	private static native int NFaceVerificationClientGetLivenessThreshold(ByteByReference pValue);

	private static native int NFaceVerificationClientGetLivenessUsePassiveLiveness(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetLivenessUseSeparateBlink(BooleanByReference pValue);

	private static native int NFaceVerificationClientGetMatchingThreshold(IntByReference value);

	private static native int NFaceVerificationClientGetPassiveLivenessQualityThreshold(ByteByReference pThresholds);

	private static native int NFaceVerificationClientGetPassiveLivenessSensitivityThreshold(ByteByReference pThresholds);

	private static native int NFaceVerificationClientGetQualityThreshold(ByteByReference pThreshold);

	private static native int NFaceVerificationClientGetTimeout(IntByReference pValue);

	private static native int NFaceVerificationClientGetTokenFaceBackgroundPercentage(IntByReference pValue);

	private static native int NFaceVerificationClientGetUseManualCapturing(BooleanByReference pValue);

	private static native int NFaceVerificationClientSetAdvancedParameter(Pointer name, int nameLength, Pointer value, int valueLength);

	/**
	 * Takes a JNA Callback object, unlike the proc setters below, which take raw pointers from the
	 * controller.
	 */
	private static native int NFaceVerificationClientSetCapturePreviewCallback(Callback callback, Pointer userData);

	private static native int NFaceVerificationClientSetCheckIcaoCompliance(boolean value);

	/**
	 * nameLength is the character count without terminator, as computed in setCurrentCamera.
	 */
	private static native int NFaceVerificationClientSetCurrentCamera(Pointer name, int nameLength);

	private static native int NFaceVerificationClientSetCurrentMMAbisSubjectId(Pointer value, int valueLength);

	private static native int NFaceVerificationClientSetCurrentVideoFormatByValues(int width, int height, int frameRate, int bitsPerPixel, int stride);

	private static native int NFaceVerificationClientSetDetectLivenessFromImage(boolean value);

	private static native int NFaceVerificationClientSetDetectionConfidenceThreshold(byte value);

	private static native int NFaceVerificationClientSetDisallowMultipleFaces(boolean value);

	private static native int NFaceVerificationClientSetEnrollToMMAbis(boolean value);

	private static native int NFaceVerificationClientSetIcaoBackgroundColor(byte value);

	private static native int NFaceVerificationClientSetIcaoRemoveBackground(boolean value);

	private static native int NFaceVerificationClientSetIcaoWarningExtendedThreshold(int warning, byte value);

	private static native int NFaceVerificationClientSetIcaoWarningFilter(int value);

	private static native int NFaceVerificationClientSetIcaoWarningThreshold(int warning, byte value);

	private static native int NFaceVerificationClientSetLivenessBlinkTimeout(int value);

	private static native int NFaceVerificationClientSetLivenessCustomActionSequence(Pointer sequence, int sequenceLength);

	private static native int NFaceVerificationClientSetLivenessMode(int value);

	private static native int NFaceVerificationClientSetLivenessSeparateBlinkHysteresis(float value);

	private static native int NFaceVerificationClientSetLivenessSeparateBlinkOcclusion(float value);

	private static native int NFaceVerificationClientSetLivenessSeparateBlinkThreshold(float value);

	private static native int NFaceVerificationClientSetLivenessThreshold(byte value);

	private static native int NFaceVerificationClientSetLivenessUsePassiveLiveness(boolean value);

	private static native int NFaceVerificationClientSetLivenessUseSeparateBlink(boolean value);

	private static native int NFaceVerificationClientSetMatchingThreshold(int value);

	private static native int NFaceVerificationClientSetPassiveLivenessQualityThreshold(byte value);

	private static native int NFaceVerificationClientSetPassiveLivenessSensitivityThreshold(byte value);

	private static native int NFaceVerificationClientSetQualityThreshold(byte value);

	private static native int NFaceVerificationClientSetTimeout(int value);

	private static native int NFaceVerificationClientSetTokenFaceBackgroundPercentage(int value);

	private static native int NFaceVerificationClientSetUseManualCapturing(boolean value);

	private static native int NFaceVerificationClientStartChecks(PointerByReference ppBuffer, IntByReference pBufferLength);

	private static native int NFaceVerificationClientStartChecksFromImage(Buffer image, int imageLength, PointerByReference ppBuffer,
																		 IntByReference pBufferLength);

	private static native int NFaceVerificationClientStartCreateTemplate(PointerByReference pTemplate, IntByReference pLength);

	private static native int NFaceVerificationClientStartCreateTemplateForLegacyMoc(PointerByReference pTemplate, IntByReference pLength);

	private static native int NFaceVerificationClientStartImportImage(Buffer status, int statusLength, PointerByReference pTemplate,
																	  IntByReference pLength);

	private static native int NFaceVerificationClientStartImportNTemplate(Buffer status, int statusLength, PointerByReference pTemplate,
																		  IntByReference pLength);

	private static native int NFaceVerificationClientStartImportOldFVTemplate(Buffer status, int statusLength, PointerByReference pTemplate,
																			 IntByReference pLength);

	private static native int NFaceVerificationClientStartOperationManually();

	private static native int NFaceVerificationClientStartReextractTemplate(Buffer tokenTemplate,
 int tokenTemplateLength,
																			PointerByReference pData,
																			IntByReference pLength);

	private static native int NFaceVerificationClientStartReextractTemplateFromImage(Buffer tokenTemplate,
 int tokenTemplateLength,
																					 Buffer image,
																					 int imageLength,
																					 PointerByReference pData,
																					 IntByReference pLength);

	private static native int NFaceVerificationClientStartRemoteVerification(PointerByReference pTemplate, IntByReference pLength);

	/**
	 * With a null data buffer only width and height are filled; templateToQrCodeImage relies on
	 * this for its size query.
	 */
	private static native int NFaceVerificationClientTemplateToQrCodeImageCopyToData(Buffer template, int templateLength, IntByReference width, IntByReference height, Buffer data);

	private static native int NFaceVerificationClientUpdateAndroidCameraList();

	private static native int NFaceVerificationClientVerify(Buffer tokenTemplate, int tokenTemplateLength, HNObjectByReference pOperationId);

	private static native int NFaceVerificationClientVerifyAgainstNTemplate(Buffer fvTemplate,
 int fvTemplateLength,
																			Buffer nTemplate,
																			int nTemplateLength,
																			HNObjectByReference pOperationId);

	/**
	 * The four proc setters take the controller's Pointer fields directly, so these pointers must
	 * stay valid while native code may call them.
	 */
	private static native int NFaceVerificationClientSetGetCameraNamesProc(Pointer cb);

	private static native int NFaceVerificationClientSetGetFrameProc(Pointer cb);

	private static native int NFaceVerificationClientSetStartCapturingProc(Pointer cb);

	private static native int NFaceVerificationClientSetStopCapturingProc(Pointer cb);

	static {
		try {
			// Any failure in this block, from platform detection through registration, leaves the
			// class unusable because it becomes an ExceptionInInitializerError.
			WCHAR_API = Platform.isWindows();
			if (WCHAR_API) {
				// Windows uses the JNA Unicode type and function mappers, so String arguments map
				// to wide strings.
				API_OPTIONS = new HashMap<String, Object>() {
					{
						put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
						put(Library.OPTION_FUNCTION_MAPPER, W32APIFunctionMapper.UNICODE);
					}
				};

				// On 32-bit Windows calls also use the stdcall calling convention; 64-bit Windows
				// keeps the default.
				if (!Platform.is64Bit()) {
					API_OPTIONS.put(Library.OPTION_CALLING_CONVENTION, com.sun.jna.win32.StdCallLibrary.STDCALL_CONVENTION);
				}
			} else {
				// Non-Windows platforms use the JNA ASCII options map.
				API_OPTIONS = W32APIOptions.ASCII_OPTIONS;
			}
			// The library is loaded under DLL_NAME with the options chosen above.
			NATIVE_LIBRARY = NativeLibraryEx.getInstance(DLL_NAME, API_OPTIONS);
			// Binds every native method of this class to the loaded library; without this step,
			// calling any of them fails with UnsatisfiedLinkError.
			Native.register(NFaceVerificationClient.class, NATIVE_LIBRARY);
		} catch (Throwable e) {
			// Wrapping keeps the original cause attached to the initializer error.
			throw new ExceptionInInitializerError(e);
		}
	}
}

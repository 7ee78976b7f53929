/*
 * Maps the native library's numeric status codes to named constants and back. get resolves a code
 * through a map that NTypes builds from this enum, and getValue returns the code a constant was
 * declared with.
 */
package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.Map;

public enum NStatus implements NEnum {

	NONE(0x00),
	SUCCESS(0x01),
	TIMEOUT(0x02),
	CANCELED(0x03),
	BAD_QUALITY(0x04),
	MATCH_NOT_FOUND(0x05),
	CAMERA_NOT_FOUND(0x06),
	FACE_NOT_FOUND(0x07),
	LIVENESS_CHECK_FAILED(0x08),
	BAD_SHARPNESS(0x09),
	TOO_NOISY(0x0A),
	BAD_LIGHTINING(0x0B),
	OCCLUSION(0x0C),
	BAD_POSE(0x0D),
	TOO_MANY_OBJECTS(0x0E),
	MASK_DETECTED(0x0F),
	DUPLICATE_FOUND(0x10),
	DUPLICATE_ID(0x11),
	MOTION_BLUR(0x12),
	COMPRESSION_ARTIFACTS(0x13),
	TOO_FAR(0x14),
	TOO_CLOSE(0x15),
	FAILED(0x16),
	INTERNAL_ERROR(0x3E7),;

	static {
		Native.register(NStatus.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	private int value;
	/**
	 * Enum constants are created before this static field is initialised, so the map can be filled
	 * from all of them when the class loads.
	 */
	private static final Map<Integer, NStatus> lookup = NTypes.getEnumMap(NStatus.class);


	private NStatus(int value) {
		this.value = value;
	}

	/**
	 * Returns NStatus enum value for defined numeric value.
	 * @param value Numeric value.
	 * @return NStatus enum value.
	 */
	public static NStatus get(int value) {
		// Resolution is delegated entirely to NTypes.getEnum with the prebuilt map.
		return NTypes.getEnum(value, lookup);
	}

	@Override
	public int getValue() {
		return value;
	}
}

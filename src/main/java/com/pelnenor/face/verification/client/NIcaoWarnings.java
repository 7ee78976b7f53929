package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.EnumSet;
import java.util.Map;

/**
 * NIcaoWarnings allows user to inspect and trace compilance of the current face with ICAO standard.
 * A combined set of warning flags can be decoded using {@link #getSet(int)}.
 */
public enum NIcaoWarnings implements NEnum {
	/** Face was not detected. */
	FACE_NOT_DETECTED(1),
	/** The head is rotated too much to the left. */
	ROLL_LEFT(2),
	/** The head is rotated too much to the right. */
	ROLL_RIGHT(4),
	/** The head is turned too much to the left. */
	YAW_LEFT(8),
	/** The head is turned too much to the right. */
	YAW_RIGHT(16),
	/** The head is tilted too much up. */
	PITCH_UP(32),
	/** The head is tilted too much down. */
	PITCH_DOWN(64),
	/** The head is too close to the camera. */
	TOO_NEAR(128),
	/** The head is too far from the camera. */
	TOO_FAR(256),
	/** The face is too much to the north side. */
	TOO_NORTH(512),
	/** The face is too much to the south side. */
	TOO_SOUTH(1024),
	/** The face is too much to the east side. */
	TOO_EAST(2048),
	/** The face is too much to the west side. */
	TOO_WEST(4096),
	/** The image sharpness is too low. */
	SHARPNESS(8192),
	/** The image background uniformity is too low. */
	BACKGROUND_UNIFORMITY(16384),
	/** The image grayscale density is out of range. */
	GRAYSCALE_DENSITY(32768),
	/** The image saturation is too high. */
	SATURATION(65536),
	/** The face have non-neutral expression. */
	EXPRESSION(131072),
	/** The person is wearing dark glasses. */
	DARK_GLASSES(262144),
	/** The person is blinking (is not looking forward with eyes open). */
	BLINK(524288),
	/** The person have open mouth. */
	MOUTH_OPEN(1048576),
	/** The person is looking away. */
	LOOKING_AWAY(2097152),
	/** The image has red eye effect. */
	RED_EYE(4194304),
	/** The face is too dark. */
	FACE_DARKNESS(8388608),
	/** The face have unnatural skin color. */
	UNNATURAL_SKIN_TONE(16777216),
	/** The face is washed out (too bright, low contrast). */
	WASHED_OUT(33554432),
	/** The image have pixelation blur. */
	PIXELATION(67108864),
	/** The face have skin reflection. */
	SKIN_REFLECTION(134217728),
	/**
	 * The person is wearing eyeglasses which have strong reflection that causes
	 * that eyes are covered.
	 */
	GLASSES_REFLECTION(268435456),
	/** The person is wearing eyeglasses with heavy frame. */
	HEAVY_FRAME(536870912);

	/**
	 * Each value is one bit, from 1 up to 1 << 29, so any combination fits in a positive int.
	 */
	private int value;
	private NIcaoWarnings(int value) { this.value = value; }

	/**
	 * Gets equivalent of NIcaoWarnings value.
	 * 
	 * @param value A NIcaoWarnings value that corresponds to enumerator to be returned.
	 * @return The corresponding NIcaoWarnings value.
	 */
	public static NIcaoWarnings get(int value) {
		// Meant for a single flag. A mask holding several warnings, such as FACE_NOT_DETECTED |
		// BLINK = 524289, must be decoded with getSet.
		return NTypes.<NIcaoWarnings>getEnum(value, lookup);
	}

	/**
	 * Gets set of equivalent NIcaoWarnings set values.
	 * 
	 * @param value A NIcaoWarnings set value that corresponds to set of enumerators to be returned.
	 * @return The corresponding set of NIcaoWarnings values.
	 */
	public static EnumSet<NIcaoWarnings> getSet(int value) {
		// Returns every warning whose bit is set in value; 0 yields an empty set.
		return NTypes.<NIcaoWarnings>getEnumSet(value, lookup, NIcaoWarnings.class);
	}

	private final static Map<Integer, NIcaoWarnings> lookup;
	static {
		// Built once when the class loads. JNA registration needs the native library, so a missing
		// library makes class loading fail.
		lookup = NTypes.<NIcaoWarnings>getEnumMap(NIcaoWarnings.class);
		Native.register(NIcaoWarnings.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	@Override
	public int getValue() {
		return value;
	}
}

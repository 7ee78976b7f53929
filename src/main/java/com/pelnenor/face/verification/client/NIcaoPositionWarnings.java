package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.EnumSet;
import java.util.Map;

/**
 * NIcaoPositionWarnings allows user to inspect and trace ICAO compilance of the current face position.
 */
public enum NIcaoPositionWarnings implements NEnum {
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
	TOO_WEST(4096);

	/**
	 * Each value is a single bit, so several warnings can be OR-ed into one int. The values match
	 * the same-named NIcaoWarnings entries, and bit 1 is not used here.
	 */
	private int value;
	private NIcaoPositionWarnings(int value) { this.value = value; }

	/**
	 * Gets equivalent of NIcaoPositionWarnings value.
	 * 
	 * @param value A NIcaoPositionWarnings value that corresponds to enumerator to be returned.
	 * @return The corresponding NIcaoPositionWarnings value.
	 */
	public static NIcaoPositionWarnings get(int value) {
		// Expects a single flag; a combined mask should go through getSet.
		return NTypes.<NIcaoPositionWarnings>getEnum(value, lookup);
	}

	/**
	 * Gets set of equivalent NIcaoPositionWarnings set values.
	 * 
	 * @param value A NIcaoPositionWarnings set value that corresponds to set of enumerators to be returned.
	 * @return The corresponding set of NIcaoPositionWarnings values.
	 */
	public static EnumSet<NIcaoPositionWarnings> getSet(int value) {
		// Splits a mask into the warnings whose bits are set; 0 yields no warnings.
		return NTypes.<NIcaoPositionWarnings>getEnumSet(value, lookup, NIcaoPositionWarnings.class);
	}

	private final static Map<Integer, NIcaoPositionWarnings> lookup;
	static {
		// The lookup is built once when the class loads. Native.register binds this class to the
		// native library through JNA, and loading fails if that library cannot be found.
		lookup = NTypes.<NIcaoPositionWarnings>getEnumMap(NIcaoPositionWarnings.class);
		Native.register(NIcaoPositionWarnings.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	@Override
	public int getValue() {
		return value;
	}
}

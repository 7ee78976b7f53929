package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.EnumSet;
import java.util.Map;

/**
 * NLivenessAction allows user to inspect and trace desired action.
 */
public enum NLivenessAction implements NEnum{
	/**
	 * Keep still action
	 */
	KEEP_STILL(1),
	/**
	 * Blink action
	 */
	BLINK(2),
	/**
	 * Rotate (Yaw) action
	 */
	ROTATE_YAW(4),
	/**
	 * Keep rotating (Rotate Yaw) action
	 */
	KEEP_ROTATING_YAW(8),
	/**
	 * Turn To Center action
	 */
	TURN_TO_CENTER(16),
	/**
	 * Turn Left action
	 */
	TURN_LEFT(32),
	/**
	 * Turn Right action
	 */
	TURN_RIGHT(64),
	/**
	 * Turn Up action
	 */
	TURN_UP(128),
	/**
	 * Turn Down action
	 */
	TURN_DOWN(256),
	/**
	 * Move closer action
	 */
	MOVE_CLOSER(512),
	/**
	 * Move back action
	 */
	MOVE_BACK(1024);
	
	/**
	 * Each action is one bit, so a set of requested actions travels as one int mask.
	 */
	private int value;
	private NLivenessAction(int value) { this.value = value; }
	/**
	 * Gets the value of enumeration {@link NLivenessAction}, which corresponds to the specified value.
	 * @param value An {@code int} value that corresponds to enumeration to be returned.
	 * @return The value of enumeration {@link NLivenessAction}, which corresponds to the specified value.
	 */
	public static NLivenessAction get(int value) {
		// Maps a single action bit; masks with several bits belong to getSet.
		return NTypes.<NLivenessAction>getEnum(value, lookup);
	}
	/**
	 * Gets the values of enumeration {@link NLivenessAction}, which corresponds to the specified value of set.
	 * @param value A {@code int} value that corresponds to set of enumerations to be returned.
	 * @return The values of enumeration {@link NLivenessAction}, which corresponds to the specified value of set.
	 */
	public static EnumSet<NLivenessAction> getSet(int value) {
		// For example, 2 | 32 = 34 decodes to BLINK and TURN_LEFT.
		return NTypes.<NLivenessAction>getEnumSet(value, lookup, NLivenessAction.class);
	}

	private final static Map<Integer, NLivenessAction> lookup;
	static {
		// Built once when the class loads; JNA registration requires the native library to be
		// present.
		lookup = NTypes.<NLivenessAction>getEnumMap(NLivenessAction.class);
		Native.register(NLivenessAction.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}
	/**
	 * Gets an {@code int} value that identifies this enumeration value.
	 */
	public int getValue() {
		return value;
	}
}

package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.Map;

/**
 * NLivenessMode - the kind of liveness check to perform.
 */
public enum NLivenessMode implements NEnum {
	
	/**
	 * No liveness check should be performed.
	 */
    NONE(0),
    /**
     * Passive liveness detection.
     */
    PASSIVE(1),
    /**
     * Active liveness detection. 
     * User have to follow on-screen instructions.
     */
     ACTIVE(2),
    /**
     * Passive and active liveness detection.
     */
    PASSIVE_AND_ACTIVE(3),
    /**
     * Simplified liveness actions.
     */
    SIMPLE(4),
    /**
     * Custom liveness actions.
     */
    CUSTOM(5),
    /**
     * Passive liveness detection with blink verification.
     */
    PASSIVE_WITH_BLINK(6);
    
    /**
     * Modes are sequential codes 0..6, not bits, so exactly one mode applies at a time.
     */
    private int value;
    private NLivenessMode(int value) { this.value = value; }
    /**
     * Gets the value of enumeration {@link NLivenessMode}, which corresponds to the specified value.
     * @param index An {@code int} value that corresponds to enumeration to be returned.
     * @return The value of enumeration {@link NLivenessMode}, which corresponds to the specified value.
     */
    public static NLivenessMode get(int index){
    	// NONE is 0, so a zero-valued mode means no liveness check.
    	return NTypes.<NLivenessMode>getEnum(index, lookup);
    }
    
    private final static Map<Integer, NLivenessMode> lookup;
	static {
		// Built once when the class loads; JNA registration fails without the native library.
		lookup = NTypes.<NLivenessMode>getEnumMap(NLivenessMode.class);
		Native.register(NLivenessMode.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}
	/**
	 * Gets an {@code int} value that identifies this enumeration value.
	 */
	@Override
	public int getValue() {
		return value;
	}
}

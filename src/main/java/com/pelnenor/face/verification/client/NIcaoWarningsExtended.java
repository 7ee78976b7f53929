package com.pelnenor.face.verification.client;

import com.pelnenor.face.verification.client.internal.NEnum;
import com.pelnenor.face.verification.client.internal.NTypes;
import com.sun.jna.Native;

import java.util.Map;

/**
 * Unlike NIcaoWarnings, these values are sequential codes, not bits. They cannot be OR-ed
 * together, which is why there is no getSet. Code 31 has no entry.
 */
public enum NIcaoWarningsExtended implements NEnum {
	/** Face was not detected. */
	FACE_NOT_DETECTED(1),
	/** The head is rotated to left. */
	ROLL_LEFT(2),
	/** The head is rotated to right. */
	ROLL_RIGHT(3),
	/** The head is turned to left. */
	YAW_LEFT(4),
	/** The head is turned to right. */
	YAW_RIGHT(5),
	/** The head is tilted up. */
	PITCH_UP(6),
	/** The head is tilted down. */
	PITCH_DOWN(7),
	/** The head is too close to camera. */
	TOO_NEAR(8),
	/** The head is too far from camera. */
	TOO_FAR(9),
	/** The face is too much to north side. */
	TOO_NORTH(10),
	/** The face is too much to south side. */
	TOO_SOUTH(11),
	/** The face is too much to east side. */
	TOO_EAST(12),
	/** The face is too much to west side. */
	TOO_WEST(13),
	/** The image sharpness is too low. */
	SHARPNESS(14),
	/** The image background uniformity is too low. */
	BACKGROUND_UNIFORMITY(15),
	/** The image grayscale density is out of range. */
	GRAYSCALE_DENSITY(16),
	/** The image saturation is too high. */
	SATURATION(17),
	/** The face have non-neutral expression. */
	EXPRESSION(18),
	/** The person is wearing dark glasses. */
	DARK_GLASSES(19),
	/** The person is blinking (is not looking forward with eyes open). */
	BLINK(20),
	/** The person have open mouth. */
	MOUTH_OPEN(21),
	/** The person is looking away. */
	LOOKING_AWAY(22),
	/** The image has red eye effect. */
	RED_EYE(23),
	/** The face is too dark. */
	FACE_DARKNESS(24),
	/** The face have unnatural skin color. */
	UNNATURAL_SKIN_TONE(25),
	/** The face is washed out (too bright, low contrast). */
	WASHED_OUT(26),
	/** The image have pixelation blur. */
	PIXELATION(27),
	/** The face have skin reflection. */
	SKIN_REFLECTION(28),
	/**
	 * The person is wearing eyeglasses which have strong reflection that causes
	 * that eyes are covered.
	 */
	GLASSES_REFLECTION(29),
	/** The person is wearing eyeglasses with heavy frame. */
	HEAVY_FRAME(30),
	/** The face is occluded. */
	OCCLUSION(32),
	/** The image resolution is out of range. */
	RESOLUTION(33),
	/** The image is blurred due to motion. */
	MOTION_BLUR(34),
	/** The image contains compression artifacts. */
	COMPRESSION_ARTIFACTS(35),
	/** The image is overexposed. */
	OVEREXPOSURE(36),
	/** The image is underexposed. */
	UNDEREXPOSURE(37),
	/** The person is wearing glasses. */
	GLASSES(38),
	/** The person is wearing a hat. */
	HAT(39);

	private int value;
	private NIcaoWarningsExtended(int value) { this.value = value; }

	/**
	 * Gets equivalent of NIcaoWarningsExtended value.
	 * 
	 * @param value A NIcaoWarningsExtended value that corresponds to enumerator to be returned.
	 * @return The corresponding NIcaoWarningsExtended value.
	 */
	public static NIcaoWarningsExtended get(int value) {
		// Looks up one code. Because values are not bits, a combined number will not match several
		// warnings.
		return NTypes.<NIcaoWarningsExtended>getEnum(value, lookup);
	}

	private final static Map<Integer, NIcaoWarningsExtended> lookup;
	static {
		// Built once when the class loads, together with JNA registration against the native
		// library.
		lookup = NTypes.<NIcaoWarningsExtended>getEnumMap(NIcaoWarningsExtended.class);
		Native.register(NIcaoWarningsExtended.class, NFaceVerificationClient.NATIVE_LIBRARY);
	}

	@Override
	public int getValue() {
		return value;
	}
}

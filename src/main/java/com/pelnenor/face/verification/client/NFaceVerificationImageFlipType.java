package com.pelnenor.face.verification.client;

/**
 * Rotation and mirroring to apply to a camera frame. The value's two low bits are the number of
 * quarter turns clockwise, bit 2 mirrors along X; UNSPECIFIED (-1) means not computed yet.
 */
enum NFaceVerificationImageFlipType {

	UNSPECIFIED(-1),
	ROTATE_NONE_FLIP_NONE(0),
	ROTATE_90_FLIP_NONE(1),
	ROTATE_180_FLIP_NONE(2),
	ROTATE_270_FLIP_NONE(3),
	ROTATE_NONE_FLIP_X(4),
	ROTATE_90_FLIP_X(5),
	ROTATE_180_FLIP_X(6),
	ROTATE_270_FLIP_X(7);

	private final int value;

	NFaceVerificationImageFlipType(int value) {
		this.value = value;
	}

	int getValue() {
		return value;
	}
}

package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.Bitmap;

/**
 * Marker in side view coordinates with a bitmap. Both anchors start at 0.5.
 */
public class SideViewMarker {

	/**
	 * the x position on the map
	 */

	private float x;

	/**
	 * the y position on the map
	 */

	private float y;

	/**
	 * The anchor of the image on the x-axis
	 */

	private float anchorX;

	/**
	 * The anchor of the image on the y-axis
	 */

	private float anchorY;

	/**
	 * Bitmap representation for the marker
	 */

	private Bitmap bitmap;

	public SideViewMarker(float x, float y, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.anchorX = 0.5F;
		this.anchorY = 0.5F;
		this.bitmap = bitmap;
	}

	public float getAnchorX() {
		return this.anchorX;
	}

	public float getAnchorY() {
		return this.anchorY;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	/**
	 * Equality uses only x and y. Anchors and bitmap are ignored, so two markers at the same spot
	 * with different images are equal.
	 */
	@Override
	public boolean equals (Object obj) {
		boolean result = false;
		if (obj != null && this.getClass() == obj.getClass()) {
			SideViewMarker marker = (SideViewMarker) obj;
			if (marker.x == this.x && marker.y == this.y) {
				result = true;
			}
		}
		return result;
	}

	public void setAnchorX(float horizontalPercentage) {
		this.anchorX = horizontalPercentage;
	}

	public void setAnchorY(float verticalShiftInPx) {
		this.anchorY = verticalShiftInPx;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, x and y.
		return Float.floatToIntBits(this.x) * Float.floatToIntBits(this.y) * 37 + 5;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}

/*
 * Immutable pairing of a millisecond timestamp with an altitude value, stored per reading in the
 * AltitudeSensor window.
 */
package com.brinovo.android.backspin.sensor.implementations;

public class Sample {

	private long timestamp;
	private float altitude;

	public Sample(long timestamp, float altitude) {
		this.timestamp = timestamp;
		this.altitude = altitude;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public float getAltitude() {
		return altitude;
	}

}

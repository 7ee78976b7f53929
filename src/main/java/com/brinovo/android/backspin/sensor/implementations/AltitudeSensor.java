/*
 * Turns barometric pressure readings into a relative altitude value. Each reading passes through a
 * 20-sample moving average and is compared with a base pressure taken from the first filtered
 * reading, and the scaled difference is published to observers. Every value is also kept with its
 * millisecond timestamp in a 30-second window that isFloorChangePossible scans for spread. The
 * filter and window are created fresh in start, while the base survives restarts until it is
 * rebased through the floor-offset methods.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.filter.MovingAverage;

import java.util.Iterator;
import java.util.LinkedList;

public class AltitudeSensor extends BaseSensor {

	private MovingAverage altitudeFilter;
	private float altitude = 0f;
	/**
	 * -1 marks a base that has not been set yet; the listener and setFloorOffset both test for it.
	 */
	private float baseAltitude = -1f;
	private float filteredAltitude = -1f;
	private LinkedList<Sample> samples;
	private int targetFloor = 0;

	private void updateAltitude(float altitude) {
		this.altitude = altitude;
		notifyObservers();
	}

	private void trimSamples(long cutoffTimeStamp) {
		// Samples are appended in event order, so removal from the front stops at the first one
		// inside the window; the sample just added is never older than the cutoff, so the list
		// does not run empty.
		while (samples.getFirst().getTimestamp() < cutoffTimeStamp) {
			samples.removeFirst();
		}
	}

	public AltitudeSensor(SensorModule module) {
		super(module);
	}

	private final SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			filteredAltitude = altitudeFilter.addSample(event.values[0]);

			if (baseAltitude == -1) {
				baseAltitude = filteredAltitude;
			}

			// A pressure below the base gives a positive value: a filtered drop of 0.6 below the
			// base yields 0.6 / 0.12 = 5.
			updateAltitude((baseAltitude - filteredAltitude) / .120f);

			// Event timestamps are nanoseconds; dividing by 1000000 gives milliseconds, and the
			// trim keeps the last 30000 ms.
			samples.add(new Sample(event.timestamp / 1000000, altitude));
			trimSamples((event.timestamp / 1000000) - 30000);

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// nothing to do here
		}

	};

	@Override
	protected void start() {
		module.getSensorManager().registerListener(listener,
				module.getSensorManager().getDefaultSensor(Sensor.TYPE_PRESSURE),
				SensorManager.SENSOR_DELAY_NORMAL);
		altitudeFilter = new MovingAverage(20);
		samples = new LinkedList<Sample>();
	}

	@Override
	protected void stop() {
		module.getSensorManager().unregisterListener(listener);
	}

	public float getAltitude() {
		return altitude;
	}

	public boolean isAvailable() {
		return module.isSensorAvailable(Sensor.TYPE_PRESSURE);
	}

	/**
	 * Returns true when there is no pressure sensor, and false before start has created or filled
	 * the window; otherwise it reports whether the altitude range over the window exceeds the
	 * configured level height.
	 */
	public synchronized boolean isFloorChangePossible() {
		Logger.Sensor.d(Thread.currentThread() + ": isFloorChangePossible");
		if (!isAvailable())
			return true;
		if (samples == null || samples.isEmpty())
			return false;
		float min = 0f, max = 0f;
		max = min = samples.getFirst().getAltitude();
		Iterator<Sample> iterator = samples.iterator();
		while (iterator.hasNext()) {
			float a = iterator.next().getAltitude();
			if (a > max) {
				max = a;
			} else if (a < min) {
				min = a;
			}
		}
		min = min + 50000;
		max = max + 50000;
		return (max - min) > module.getConfig().getLevelHeight().getValue();
	}

	/**
	 * Sets the floor offset to 0 and rebases the sensor's barometric
	 * altitude so that the current altitude is nulled.
	 */
	public void resetFloorOffset() {
		setFloorOffset(0);
	}

	public void setFloorOffset(int targetFloor) {
		this.targetFloor = targetFloor;
		if (filteredAltitude != -1) {
			baseAltitude = filteredAltitude;
		}
	}

	/**
	 * Rebases the sensor's barometric altitude so that the current altitude is
	 * nulled.
	 */
	public void resetBaseAltitude() {
		// Unlike setFloorOffset, this also copies the -1 sentinel, so calling it before any
		// reading makes the next reading become the base.
		baseAltitude = filteredAltitude;
	}
}

/*
 * Decides whether the device is moving from acceleration peaks along a tilt-corrected axis, and
 * notifies observers only when that yes/no state flips. With a gyroscope present, it reads tilt
 * from the gravity sensor and peaks from linear acceleration. Otherwise it derives both from the
 * raw accelerometer through a low-pass filter. Every acceleration event goes through detectStep,
 * which builds up activity from alternating peaks and clears it after a quiet spell.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;

/**
 * Sensor class providing methods and observable for movement detection.
 *
 */
public class MovementSensor extends BaseSensor {

	private float angleY = 0.00f;
	private float angleX = 0.00f;
	float[] gravity = new float[3];
	float[] linearAcceleration = new float[3];
	private boolean moving = true;
	private long lastPeakTime = -1;
	private float activity;
	private int direction;

	public MovementSensor(SensorModule module) {
		super(module);
	}

	/**
	 * ug reduces to cos(angleX)*kax - kaz*sin²(angleY), since cos(π/2 - angleY) equals
	 * sin(angleY). A peak is any |ug| above 0.60. A peak of opposite sign to the previous one
	 * within 1500 ms adds |ug|/9.81*10 to activity, so a peak of 2.0 adds about 2.04 and two such
	 * reversals pass 3. Direction starts at 0, so the first peak only records its time, the second
	 * sets direction, and counting begins at the third.
	 */
	private void detectStep(float kax, float kaz, long timestamp) {
		float ri = -kaz * (float) Math.sin(angleY);
		float ug = (float) Math.cos(angleX) * kax
				+ (float) Math.cos(Math.PI / 2 - angleY) * ri;
		float magnitude = ug;
		long currentTimeMs = timestamp / 1000000;

		if (Math.abs(magnitude) > 0.60f) {
			if (lastPeakTime != -1) {
				if (magnitude * direction < 0
						&& currentTimeMs - lastPeakTime < 1500) {
					float correctedMagnitude = Math.abs(magnitude) / 9.81f;
					activity += correctedMagnitude * 10;
					if (activity > 3.f) {
						setMoving(true);
					}
				}
				if (magnitude > 0)
					direction = 1;
				else
					direction = -1;
			}
			lastPeakTime = currentTimeMs;
		}
		// More than 750 ms without a peak clears moving and activity; before the first peak
		// lastPeakTime is -1, so this runs on every event.
		if (currentTimeMs - lastPeakTime > 750) {
			setMoving(false);
			activity = 0;
		}
	}

	private void setMoving(boolean moving) {
		// XOR is true only when the value changes, so repeated calls with the same state notify no
		// one.
		if (this.moving ^ moving) {
			this.moving = moving;
			notifyObservers();
		}
	}

	/**
	 * Gives the angle in radians between an axis and gravity, from 0 to π: a component of 9.81
	 * gives 0 and a component of 0 gives π/2. Clamping keeps acos defined when a reading exceeds
	 * one g.
	 */
	private static float tiltAngle(float component) {
		return (float) Math.acos(Math.max(-1f, Math.min(1f, component / 9.81f)));
	}

	private SensorEventListener tiltListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			angleY = tiltAngle(y);
			angleX = tiltAngle(x);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	private SensorEventListener stepListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float z = event.values[2];
			detectStep(x, z, event.timestamp);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	private SensorEventListener gravityListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// low-pass filter isolating gravity from the raw acceleration
			final float alpha = 0.9f;
			// Each event moves the gravity estimate 10% toward the raw reading; starting from
			// zero, a steady 9.81 gives 0.981 after one event.
			gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

			linearAcceleration[0] = event.values[0] - gravity[0];
			linearAcceleration[1] = event.values[1] - gravity[1];
			linearAcceleration[2] = event.values[2] - gravity[2];

			angleY = tiltAngle(gravity[1]);
			angleX = tiltAngle(gravity[0]);

			detectStep(linearAcceleration[0], linearAcceleration[2],
					event.timestamp);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	@Override
	protected void start() {
		if (module.isSensorAvailable(Sensor.TYPE_ACCELEROMETER)) {
			if (module.isSensorAvailable(Sensor.TYPE_GYROSCOPE)) {
				module.getSensorManager().registerListener(tiltListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_GRAVITY),
						SensorManager.SENSOR_DELAY_UI);
				module.getSensorManager().registerListener(stepListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
						SensorManager.SENSOR_DELAY_UI);
				gravityListener = null;
			} else {
				module.getSensorManager().registerListener(gravityListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
				stepListener = null;
				tiltListener = null;
			}
		}
		// moving starts as true, so on the first start this reports the stationary state to
		// observers.
		setMoving(false);
	}

	@Override
	protected void stop() {
		module.getSensorManager().unregisterListener(tiltListener);
		module.getSensorManager().unregisterListener(stepListener);
		module.getSensorManager().unregisterListener(gravityListener);
	}

}

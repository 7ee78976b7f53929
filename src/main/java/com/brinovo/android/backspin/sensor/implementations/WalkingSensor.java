/*
 * Supplies subclasses with gravity and acceleration vectors in units of g, with z negated, plus a
 * weighted average computed for each sample. With a gyroscope present, the gravity and linear
 * acceleration sensors feed separate listeners. Otherwise a low-pass filter splits the raw
 * accelerometer into gravity and acceleration. Each acceleration sample runs processSample, which
 * trims history, builds weightedAverage using the subclass's correctAcceleration and then calls
 * onSampleProcessed. setMoving notifies observers only when the state flips.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;

import java.util.ArrayList;
import java.util.List;

public abstract class WalkingSensor extends BaseSensor {

	/**
	 * Starts as a zero vector rather than null, so acceleration samples are processed before any
	 * gravity event, and the sine correction then zeroes every axis.
	 */
	protected Gravity gravity = new Gravity(0.0, 0.0, 0.0);
	protected boolean moving;
	protected List<Double> history = new ArrayList<Double>();
	protected List<WeightedAverageAcceleration> averageHistory = new ArrayList<WeightedAverageAcceleration>();
	protected List<WeightedAverageAcceleration> stepAverages = new ArrayList<WeightedAverageAcceleration>();
	protected WeightedAverageAcceleration shortAverage, longAverage, weightedAverage;
	protected Acceleration acceleration;

	/**
	 * Compared as size > maxHistory, so processSample trims history to at most 5 entries.
	 */
	public static double maxHistory = 5;
	public static double timeWindowMillis = 2000;

	public static double noiseThreshold = 0.03;

	private SensorEventListener gravityListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Dividing by 9.81 converts m/s² to g, and dividing z by -9.81 also flips its sign to
			// match the acceleration listener.
			WalkingSensor.this.gravity = new Gravity(
					event.values[0] / 9.81,
					event.values[1] / 9.81,
					event.values[2] / -9.81);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};
	private SensorEventListener accelerationListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			WalkingSensor.this.acceleration = new Acceleration(
					event.values[0] / 9.81,
					event.values[1] / 9.81,
					event.values[2] / -9.81);
			if (WalkingSensor.this.gravity != null) {
				processSample();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	private SensorEventListener linearListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// low-pass filter isolating gravity from the raw acceleration
			final float alpha = 0.9f;
			// In this path the values are expressed in g with z negated, like the gravity and
			// linear-acceleration path.
			WalkingSensor.this.gravity = new Gravity(
					alpha * WalkingSensor.this.gravity.x + (1 - alpha) * (event.values[0] / 9.81),
					alpha * WalkingSensor.this.gravity.y + (1 - alpha) * (event.values[1] / 9.81),
					alpha * WalkingSensor.this.gravity.z + (1 - alpha) * (event.values[2] / -9.81)
					);
			// Linear acceleration is the scaled raw reading minus the just-updated gravity
			// estimate, so a steady reading drives it toward zero.
			WalkingSensor.this.acceleration = new Acceleration(
					event.values[0] / 9.81 - WalkingSensor.this.gravity.x,
					event.values[1] / 9.81 - WalkingSensor.this.gravity.y,
					event.values[2] / -9.81 - WalkingSensor.this.gravity.z
					);
			processSample();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	public WalkingSensor(SensorModule module) {
		super(module);
	}

	public static class Acceleration {

		public final double x, y, z;

		public Acceleration(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	public static class Gravity {

		public final double x, y, z;

		public Gravity(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	public static class WeightedAverageAcceleration {

		public final double mean, deviation, timestamp;
		public final Acceleration acceleration;

		public WeightedAverageAcceleration(double mean, double deviation,
				double timestamp, Acceleration acceleration) {
			this.mean = mean;
			this.deviation = deviation;
			this.timestamp = timestamp;
			this.acceleration = acceleration;

		}

	}

	private void processSample() {
		// Drops the oldest entries first; nothing here appends to history.
		while (history.size() > maxHistory) {
			history.remove(0);
		}
		computeAverage(acceleration, gravity);
		onSampleProcessed();
	}

	protected abstract Acceleration correctAcceleration(double kax, double kay,
			double kaz);

	/**
	 * The result replaces weightedAverage on each sample and is stamped with wall-clock time from
	 * System.currentTimeMillis, not with the event timestamp.
	 */
	private void computeAverage(Acceleration acceleration, Gravity gravity) {
		// Correct the measurements by multiplying each acceleration by the
		// sine of gravity
		double kax = acceleration.x;
		double kay = acceleration.y;
		double kaz = acceleration.z;
		// Each axis is scaled by sin(component * π/2) before it goes to the subclass's
		// correctAcceleration: a 1 g component keeps the full value, 0.5 g keeps about 0.707 of
		// it, and 0 removes it.
		Acceleration correctedAcceleration = correctAcceleration(
				kax * Math.sin(gravity.x * Math.PI * .5),
				kay * Math.sin(gravity.y * Math.PI * .5),
				kaz * Math.sin(gravity.z * Math.PI * .5));

		// Compute average
		double weightedSum = 0;
		double totalWeight = 0;

		// Compute linearly weighted average
		for (int i = 0; i < history.size(); ++i) {
			// Weights equal the index, so the oldest entry has weight 0: for [a, b, c] the mean is
			// (b + 2c) / 3. With fewer than two entries totalWeight is 0 and the mean is NaN.
			double weight = i;
			weightedSum += history.get(i) * weight;
			totalWeight += weight;
		}

		double mean = weightedSum / totalWeight;

		// Compute standard deviation
		double sum = 0;

		for (Double value : history) {
			sum += Math.pow(value - mean, 2);
		}

		// Population standard deviation of history around the weighted mean; an empty history
		// gives NaN.
		double deviation = Math.sqrt(sum / history.size());

		// Save computed values
		this.weightedAverage = new WeightedAverageAcceleration(
				mean, deviation, System.currentTimeMillis(),
				correctedAcceleration);
	}

	@Override
	protected void start() {
		if (module.isSensorAvailable(Sensor.TYPE_ACCELEROMETER)) {
			if (module.isSensorAvailable(Sensor.TYPE_GYROSCOPE)) {
				module.getSensorManager().registerListener(gravityListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_GRAVITY),
						SensorManager.SENSOR_DELAY_UI);
				module.getSensorManager().registerListener(accelerationListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
						SensorManager.SENSOR_DELAY_UI);
				linearListener = null;
			} else {
				module.getSensorManager().registerListener(linearListener,
						module.getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_UI);
				accelerationListener = null;
				gravityListener = null;
			}
		}
		setMoving(false);
	}

	protected abstract void onSampleProcessed();

	@Override
	protected void stop() {
		module.getSensorManager().unregisterListener(gravityListener);
		module.getSensorManager().unregisterListener(accelerationListener);
		module.getSensorManager().unregisterListener(linearListener);
		// Setting moving back to true makes the next start's setMoving(false) count as a change,
		// so observers are told again; on the very first start moving is already false and no
		// notification happens.
		setMoving(true);
	}

	protected void setMoving(boolean moving) {
		// XOR is true only on a change, so calls that repeat the current state neither log nor
		// notify.
		if (this.moving ^ moving) {
			this.moving = moving;
			Logger.Sensor.v("" + this.moving);
			notifyObservers();
		}
	}

	public boolean isMoving() {
		return moving;
	}
}

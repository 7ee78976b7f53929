/*
 * Runs measuring only while something is subscribed: adding any observer or reader while READY
 * switches to MEASURING and calls the subclass start(), and removing the last observer and reader
 * returns to READY and calls stop(). Subclasses call notifyObservers to push each update to every
 * observer. Readers are only counted as subscribers here and receive no callbacks.
 */
package com.brinovo.android.backspin.sensor.abstracts;

import com.brinovo.android.backspin.sensor.SensorModule;

import java.util.ArrayList;

/**
 * Base sensor class implementation providing framework for specific sensor
 * implementations.
 */
public abstract class BaseSensor {

	private ArrayList<SensorReader> readers = new ArrayList<SensorReader>();

	protected ArrayList<SensorObserver> observers = new ArrayList<SensorObserver>();
	protected SensorModule module;

	/**
	 * Guards start() so that further subscribers added while MEASURING do not start the subclass a
	 * second time.
	 */
	private Status status = Status.READY;

	protected enum Status {
		READY, MEASURING
	}

	public BaseSensor(SensorModule module) {
		this.module = module;
	}

	protected abstract void start();

	protected abstract void stop();

	private void stopMeasuring() {
		status = Status.READY;
		stop();
	}

	private void startMeasuring() {
		status = Status.MEASURING;
		start();
	}

	protected final void notifyObservers() {
		for (SensorObserver o : observers) {
			o.onUpdate(this);
		}
	}

	public final void addObserver(SensorObserver o) {
		observers.add(o);
		if (status == Status.READY) {
			startMeasuring();
		}
	}

	public final void addReader(SensorReader reader) {
		readers.add(reader);
		if (status == Status.READY) {
			startMeasuring();
		}
	}

	public final void removeObserver(SensorObserver o) {
		observers.remove(o);
		// Stops only when both lists are empty, so a remaining reader keeps measuring even after
		// the last observer leaves.
		if (observers.isEmpty() && readers.isEmpty()) {
			stopMeasuring();
		}
	}

	public final void removeReader(SensorReader reader) {
		readers.remove(reader);
		if (observers.isEmpty() && readers.isEmpty()) {
			stopMeasuring();
		}
	}

}

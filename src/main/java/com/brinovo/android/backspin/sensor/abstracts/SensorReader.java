package com.brinovo.android.backspin.sensor.abstracts;

/**
 * Sensor reader interface: a class that keeps a sensor measuring and reads its values on demand,
 * without being notified of changes. The type argument names the sensor it reads.
 */
public interface SensorReader<T extends BaseSensor> {
}

package com.brinovo.android.backspin.sensor.abstracts;

/**
 * Sensor Observer interface notifying a class of sensor changes.
 */
public interface SensorObserver<T extends BaseSensor> {

    /**
     * Callback method responsible for updating observers on corresponding
     * subject.
     * 
     * @param basesensor the sensor that changed
     */
    public void onUpdate(T basesensor);

}

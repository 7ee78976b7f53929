/*
 * Holds the altitude sensor obtained from the sensor module and exposes its reading while
 * attached, returning null otherwise.
 */
package com.brinovo.android.backspin.position.tracking;

import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;

public final class AltitudeTracker implements SensorReader<AltitudeSensor> {

    private final SensorModule sensorModule;
    private AltitudeSensor altitudeSensor;

    public AltitudeTracker(SensorModule sensorModule) {
        this.sensorModule = sensorModule;
    }

    public final Float getAltitude() {
        AltitudeSensor altitudeSensor = this.altitudeSensor;
        return altitudeSensor != null ? Float.valueOf(altitudeSensor.getAltitude()) : null;
    }

    public final void detach() {
        this.sensorModule.detachReader(this);
        // Dropping the reference makes getAltitude return null and suspend do nothing until the
        // next attach.
        this.altitudeSensor = null;
    }

    public final void attach() {
        // The module may return null. In that case no reset happens and getAltitude keeps
        // returning null.
        AltitudeSensor altitudeSensor = this.sensorModule.attachReader(this);
        if (altitudeSensor != null) {
            altitudeSensor.resetBaseAltitude();
            altitudeSensor.resetFloorOffset();
        }
        this.altitudeSensor = altitudeSensor;
    }

    /**
     * Resets only the base altitude and keeps the floor offset, unlike attach, which resets both.
     */
    public final void suspend() {
        AltitudeSensor altitudeSensor = this.altitudeSensor;
        if (altitudeSensor != null) {
            altitudeSensor.resetBaseAltitude();
        }
    }
}

/*
 * Tracks whether the user is moving from walking-sensor callbacks and counts how many countStep
 * calls the current moving state has lasted. Sensor callbacks store the latest flag, and countStep
 * compares it with the flag seen at the previous call.
 */
package com.brinovo.android.backspin.position.tracking;

import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensor;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

public final class WalkingObserver implements SensorObserver<WalkingSensorAccelerationPeak> {

    private final SensorModule sensorModule;

    /**
     * Moving state seen at the previous countStep call, used to detect a change.
     */
    private boolean moving;
    /**
     * Latest moving flag from the sensor. isMoving returns this value, not moving.
     */
    private boolean stepDetected;
    private int stepCount;

    public WalkingObserver(SensorModule sensorModule) {
        this.sensorModule = sensorModule;
    }

    @Override
    public void onUpdate(WalkingSensorAccelerationPeak sensor) {
        onAccelerationPeak(sensor);
    }

    public final int getStepCount() {
        return this.stepCount;
    }

    public void onAccelerationPeak(WalkingSensorAccelerationPeak sensor) {
        synchronized (this) {
            this.stepDetected = sensor.isMoving();
        }
    }

    public final void attach() {
        boolean initialMoving;
        WalkingSensor walkingSensor = this.sensorModule.attachObserver(this);
        if (walkingSensor != null) {
            initialMoving = walkingSensor.isMoving();
        } else {
            // With no walking sensor from the module, the observer starts out assuming movement.
            initialMoving = true;
        }
        this.stepDetected = initialMoving;
        this.moving = initialMoving;
    }

    public final boolean isMoving() {
        return this.stepDetected;
    }

    // Restarts the count whenever the moving state changed since the last call.
    public final void countStep() {
        synchronized (this) {
            // Example: the count is 3 while moving, then the sensor reports not moving. The count
            // resets to 0 and the increment makes it 1, so the count includes the current call.
            if (isMoving() != this.moving) {
                this.stepCount = 0;
            }
            this.moving = isMoving();
            this.stepCount++;
        }
    }

    /**
     * Leaves the flags and the count as they are. The next attach resets both flags but not the
     * count.
     */
    public final void detach() {
        this.sensorModule.detachObserver(this);
    }
}

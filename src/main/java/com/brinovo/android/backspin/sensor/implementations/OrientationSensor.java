/*
 * Tracks device orientation and a smoothed heading, choosing at start between the rotation vector
 * sensor and an accelerometer-plus-magnetometer pair. Either path turns each event into a rotation
 * matrix, reads azimuth, pitch and roll from it, and notifies observers. The heading is the
 * azimuth wrapped into [0, 2π), snapped down to a multiple of π/8 and passed through an
 * eight-sample ModulatedMovingAverage, which shifts readings on the low side of the 0/2π seam
 * before averaging. In the compass path, the accelerometer listener only maintains the gravity
 * estimate that the compass listener consumes, so the two are registered together.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.filter.ModulatedMovingAverage;

import java.util.List;

/**
 * Sensor wrapper class responsible for data collection relating to mobile
 * orientation.
 */
public class OrientationSensor extends BaseSensor {

    /**
     * Set by scanning the device sensor list in start; stop uses them to choose which listeners to
     * unregister.
     */
    private boolean hasMagnetometer = false;
    private boolean hasRotationVector = false;
    private boolean hasAccelerometer = false;

    private float azimuth = 0;
    private float heading = 0;
    private float pitch = 0;
    private float roll = 0;

    private ModulatedMovingAverage headingFilter;
    /**
     * Low-pass gravity estimate written by accelerometerListener and read by compassListener; it
     * holds zeros until the first accelerometer event arrives.
     */
    float gravity[] = new float[3];

    /**
     * Constructor supplying framework access for sensor data collection.
     *
     * @param module Module handling sensor access
     */
    public OrientationSensor(SensorModule module) {
        super(module);
    }

    private SensorEventListener rotationVectorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // getRotationMatrixFromVector accepts a 16-element array and fills it as a 4x4 matrix,
            // which getOrientation also accepts.
            float[] rotationMatrix = new float[16];
            SensorManager.getRotationMatrixFromVector(rotationMatrix,
                    event.values);
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotationMatrix, orientation);
            float newHeading = orientation[0];
            // getOrientation returns azimuth in [-π, π]; adding 2π maps negative values into [0,
            // 2π), so -π/2 becomes 3π/2.
            if (newHeading < 0) {
                newHeading += Math.PI * 2;
            }
            // Subtracting the remainder modulo π/8 (about 0.3927) rounds down to one of 16 steps:
            // 1.0 has a remainder of about 0.2146 and becomes π/4, about 0.7854.
            newHeading -= (newHeading % (0.500f * (float) Math.PI / 4f));
            // With a threshold of 2π, the filter's spread limit is π. For a window of 6.0 and 0.2,
            // the raw mean is 3.1 and the spread is 5.8, so the value below the mean gets 2π added
            // and the result is 3.1 + π, about 6.24.
            heading = headingFilter.addSample(newHeading);
            azimuth = orientation[0];
            pitch = orientation[1];
            roll = orientation[2];
            notifyObservers();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private SensorEventListener accelerometerListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // An alpha of 0.8 moves the estimate 20% toward each raw reading, so brief jolts shift
            // the gravity used by the compass matrix only slightly.
            final float alpha = 0.8f;
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorEventListener compassListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] rotationMatrix = new float[16];
            // Passing null skips the inclination matrix; the rotation is built from the filtered
            // gravity and the raw magnetic field.
            SensorManager.getRotationMatrix(rotationMatrix, null,
                    gravity, event.values);
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotationMatrix, orientation);
            float newHeading = orientation[0];
            if (newHeading < 0) {
                newHeading += Math.PI * 2;
            }
            newHeading -= (newHeading % (0.500f * (float) Math.PI / 4f));
            heading = headingFilter.addSample(newHeading);
            azimuth = orientation[0];
            pitch = orientation[1];
            roll = orientation[2];
            notifyObservers();

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void start() {
        // The scan records which hardware exists for use by stop, while registration below checks
        // availability through the module.
        List<Sensor> deviceSensors = module.getSensorManager().getSensorList(
                Sensor.TYPE_ALL);
        for (int i = 0; i < deviceSensors.size(); i++) {
            switch (deviceSensors.get(i).getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    hasAccelerometer = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    hasMagnetometer = true;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    hasRotationVector = true;
                    break;

            }
        }
        // The rotation vector is preferred. Listeners of the path not taken are nulled, and when
        // neither path is available no listener is registered and headingFilter stays null.
        if (module.isSensorAvailable(Sensor.TYPE_ROTATION_VECTOR)) {
            Logger.Sensor.v("OrientationSensor using RotationVector");
            module.getSensorManager().registerListener(
                    rotationVectorListener,
                    module.getSensorManager().getDefaultSensor(
                            Sensor.TYPE_ROTATION_VECTOR),
                    SensorManager.SENSOR_DELAY_UI);
            compassListener = null;
            accelerometerListener = null;
            headingFilter = new ModulatedMovingAverage(8, 2 * (float) Math.PI);
        } else if (module.isSensorAvailable(Sensor.TYPE_MAGNETIC_FIELD) && module.isSensorAvailable(Sensor.TYPE_ACCELEROMETER)) {
            Logger.Sensor.v("OrientationSensor using Accelerometer&Compass");
            module.getSensorManager().registerListener(accelerometerListener,
                    module.getSensorManager().getDefaultSensor(
                            Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);

            module.getSensorManager().registerListener(compassListener,
                    module.getSensorManager().getDefaultSensor(
                            Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_UI);
            rotationVectorListener = null;
            headingFilter = new ModulatedMovingAverage(8, 2 * (float) Math.PI);
        } else {
            Logger.Sensor.v("using no sensors");
        }

    }

    @Override
    protected void stop() {
        // Picks the listeners to unregister from the flags set by the scan in start, in the same
        // preference order as registration.
        if (hasRotationVector) {
            module.getSensorManager().unregisterListener(rotationVectorListener);
        } else if (hasMagnetometer && hasAccelerometer) {
            module.getSensorManager().unregisterListener(accelerometerListener);
            module.getSensorManager().unregisterListener(compassListener);
        }

    }

    /**
     * Method responsible for returning device pitch in relation to ground.
     *
     * @return Pitch in radians
     */
    public float getPitch() {
        return pitch;
    }

    /**
     * Method responsible for returning device roll in relation to ground.
     *
     * @return Roll in radians
     */
    public float getRoll() {
        return roll;
    }

    /**
     * Method responsible for returning the raw azimuth in relation to magnetic north.
     *
     * @return Azimuth in radians
     */
    public float getAzimuth() {
        // Unlike getHeading, this is the value from the last event, not wrapped, quantized or
        // filtered, in [-π, π].
        return azimuth;
    }

    /**
     * Method responsible for returning heading in relation to magnetic north.
     *
     * @return Heading in radians
     */
    public float getHeading() {
        // Can exceed 2π when most of the window sits just above 0 after a wrap, since those
        // samples are counted with 2π added.
        return heading;
    }

}

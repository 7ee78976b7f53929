/*
 * Routes observers and readers to one of a fixed list of sensor objects, and records which
 * hardware sensor types the device reports. Attaching or detaching reads the type argument of a
 * generic interface on the caller's class. It then picks the first listed sensor whose class
 * accepts that type. The feature table is filled once in init from PackageManager features and is
 * only read afterwards.
 */
package com.brinovo.android.backspin.sensor

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import com.brinovo.android.backspin.common.BaseModule
import com.brinovo.android.backspin.common.config.GlobalConfig
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver
import com.brinovo.android.backspin.sensor.abstracts.SensorReader
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor
import com.brinovo.android.backspin.sensor.implementations.MovementSensor
import com.brinovo.android.backspin.sensor.implementations.OrientationSensor
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak
import java.lang.reflect.ParameterizedType

class SensorModule(applicationContext: Context, config: GlobalConfig) : BaseModule() {
    val config: GlobalConfig = config
    val sensorManager: SensorManager? =
            applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensorFeatures: MutableMap<Int, Boolean> = LinkedHashMap()
    /**
     * List order decides the winner when several sensors match, and each sensor is built before
     * init fills sensorFeatures.
     */
    private val sensors: MutableList<BaseSensor> = mutableListOf(
            AltitudeSensor(this),
            MovementSensor(this),
            WalkingSensorAccelerationPeak(this),
            OrientationSensor(this)
    )


    // Finds the sensor whose class matches a type argument of one of the generic interfaces of the given class
    private fun findSensorForClass(clazz: Class<*>): BaseSensor? {
        // Only interfaces declared directly on clazz are scanned, not those inherited from
        // superclasses.
        clazz.genericInterfaces
                .filterIsInstance<ParameterizedType>()
                .forEach { genType ->
                    genType.actualTypeArguments.forEach { genClass ->
                        genClass as Class<*>
                        // For example, SensorObserver<MovementSensor> matches the MovementSensor
                        // instance because a class is assignable from itself, and the return
                        // leaves the whole function from inside the lambdas.
                        sensors.firstOrNull { sensor -> sensor.javaClass.isAssignableFrom(genClass) }?.let { return it }
                    }
                }

        return null
    }

    /**
     * This block comes after the sensorFeatures declaration, so that map already exists when it is
     * filled.
     */
    init {
        detectSensorFeatures(applicationContext)
    }

    private fun detectSensorFeatures(context: Context) {
        val pm = context.packageManager
        sensorFeatures[Sensor.TYPE_ACCELEROMETER] = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        sensorFeatures[Sensor.TYPE_GYROSCOPE] = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
        sensorFeatures[Sensor.TYPE_MAGNETIC_FIELD] = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)
        sensorFeatures[Sensor.TYPE_PRESSURE] = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)
        // This is true only if gyroscope, compass and accelerometer are all present. Elvis binds
        // tighter than &&, so each lookup defaults to false before the values are combined.
        sensorFeatures[Sensor.TYPE_ROTATION_VECTOR] =
                sensorFeatures[Sensor.TYPE_GYROSCOPE] ?: false
                        && sensorFeatures[Sensor.TYPE_MAGNETIC_FIELD] ?: false
                        && sensorFeatures[Sensor.TYPE_ACCELEROMETER] ?: false
        // For example, an accelerometer and gyroscope without a compass give gravity true and
        // rotation vector false.
        sensorFeatures[Sensor.TYPE_GRAVITY] =
                sensorFeatures[Sensor.TYPE_ACCELEROMETER] ?: false
                        && sensorFeatures[Sensor.TYPE_GYROSCOPE] ?: false
    }

    /**
     * Afterwards every attach returns null and every detach does nothing.
     */
    fun clearSensors() = sensors.clear()

    fun isSensorAvailable(sensorType: Int): Boolean = sensorFeatures[sensorType] ?: false

    fun <T: BaseSensor> attachObserver(observer: SensorObserver<T>): T? {
        // The cast is unchecked because of erasure, and null means no sensor matched.
        @Suppress("UNCHECKED_CAST")
        return (findSensorForClass(observer.javaClass))?.apply {
            this.addObserver(observer)
        } as T?
    }

    fun <T: BaseSensor> attachReader(reader: SensorReader<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return (findSensorForClass(reader.javaClass))?.apply {
            this.addReader(reader)
        } as T?
    }

    fun detachObserver(observer: SensorObserver<*>) {
        (findSensorForClass(observer.javaClass))?.apply {
            this.removeObserver(observer)
        }
    }


    fun detachReader(reader: SensorReader<*>) {
        (findSensorForClass(reader.javaClass))?.apply {
            this.removeReader(reader)
        }
    }
}

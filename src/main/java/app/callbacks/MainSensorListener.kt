/*
 * Feeds accelerometer and magnetic-field readings into arrays shared with MainActivity, and once
 * both have arrived turns them into a rotation matrix and orientation angles. Only the latest
 * array from each sensor is kept, so every update is paired with the most recent reading of the
 * other sensor.
 */
package app.callbacks

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dalnetro.anygoapp.activity.MainActivity

class MainSensorListener(private val activity:MainActivity) : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type== Sensor.TYPE_ACCELEROMETER) {
            activity.gravityValues = event.values
        }
        if (event.sensor.type== Sensor.TYPE_MAGNETIC_FIELD) {
            activity.orientationValues = event.values
        }
        if (activity.gravityValues != null && activity.orientationValues != null) {

            // getRotationMatrix returns false, skipping the orientation step, when the readings
            // cannot give a matrix, for example during free fall.
            if (SensorManager.getRotationMatrix(activity.accelValues, activity.magnetValues, activity.gravityValues, activity.orientationValues)) {
                SensorManager.getOrientation(activity.accelValues, activity.rotationValues)
                val azimuth = activity.rotationValues[0]
                val pitch = activity.rotationValues[1]
                val roll = activity.rotationValues[2]
            }
        }
    }
}

/*
 * Converts accelerometer readings into a steering value through the old integer-sensor callback.
 * Readings from other sensors are ignored.
 */
package sensors;

import android.hardware.SensorManager;

import app.scene2.SceneController;

/**
 * Accelerometer tilt steers the bike: the sideways component, in units of g, goes to
 * SceneController.tilt, which the race feeds to the bike every frame.
 */
@SuppressWarnings("deprecation")
public class SensorListener implements android.hardware.SensorListener {

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
            // Divided by standard gravity. A sideways reading of 4.9 m/s² gives a tilt of about
            // 0.5, and full sideways gravity gives about ±1.
            SceneController.getInstance().tilt = values[SensorManager.DATA_X] / SensorManager.GRAVITY_EARTH;
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {
    }
}

// Stands in for the compass library's CompassListener: how a compass view reports its sensor events.
package edu.arbelkilani.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public interface CompassListener {
    void onSensorChanged(SensorEvent event);

    void onAccuracyChanged(Sensor sensor, int accuracy);
}

// Stands in for the AR camera SDK's SimpleSensor: reads the device orientation from Android's
// rotation-vector sensor, remapped for a phone held upright with the camera facing ahead, and
// reports it as {azimuth, pitch, roll} in radians.
package map.baidu.ar.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SimpleSensor {
    public interface OnHoldPositionListener {
        void onOrientationWithRemap(float[] orientation);
    }

    private final SensorManager manager;
    private final OnHoldPositionListener listener;
    private final float[] rotation = new float[9];
    private final float[] remapped = new float[9];

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
            float[] orientation = new float[3];
            SensorManager.getOrientation(remapped, orientation);
            listener.onOrientationWithRemap(orientation);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SimpleSensor(Context context, OnHoldPositionListener listener) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void startSensor() {
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopSensor() {
        manager.unregisterListener(sensorListener);
    }
}

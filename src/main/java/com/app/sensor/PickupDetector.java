/*
 * Registers a listener on the default proximity sensor as soon as it is constructed and turns each
 * reading into a picked-up flag. The flag is stored in pickedUp and passed to callback if one is
 * set. callback may be assigned at any time after construction; readings that arrive before that
 * only update pickedUp.
 */
package com.app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class PickupDetector {

    public boolean pickedUp;
    public SensorManager sensorManager;
    public PickupCallback callback;

    public PickupDetector(Context context) {
        // the listener is registered with the sensor manager for the proximity sensor below
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // 如果接近值小于最大值，表示手机被拿起
                float distance = event.values[0];
                // Any reading below the sensor's maximum range counts as near: with a maximum
                // range of 5.0, a reading of 0.0 gives true and a reading of 5.0 gives false.
                pickedUp = distance < event.sensor.getMaximumRange();
                Log.i("sz", pickedUp + "");
                if (callback != null) {
                    callback.onPickupChanged(pickedUp);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(listener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public interface PickupCallback {
        void onPickupChanged(boolean isPickedUp);
    }
}

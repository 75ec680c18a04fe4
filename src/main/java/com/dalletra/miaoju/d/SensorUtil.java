/*
 * Detects shakes from the accelerometer and reports them to one ShakeListener held in static
 * state. start caches the SensorManager, stores the listener and registers the shared sensor
 * listener; stop unregisters it but leaves the stored listener in place. Every accelerometer event
 * that passes the threshold calls onShake, so one physical shake can fire it several times.
 */
package com.dalletra.miaoju.d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class SensorUtil {

    private static String TAG = SensorUtil.class.getSimpleName();

    private static SensorManager sensorManager = null;

    private static ShakeListener listener = null;

    private static SensorEventListener sensorListener = new SensorEventListener(){
        private float accelX = 0f;
        private float accelY = 0f;
        private float accelZ = 0f;
        private float value = 0f;
        @Override
        public void onSensorChanged(SensorEvent event) {
            if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
                float[] vec = event.values;
                accelX = Math.abs(vec[0]);
                accelY = Math.abs(vec[1]);
                accelZ = Math.abs(vec[2]);
                // Sums the absolute axis values; readings of 12, 8 and 5 give 25, which passes,
                // while 10, 9 and 6 also give 25 but fail because no axis exceeds 11.
                value = Math.abs(vec[0])+Math.abs(vec[1])+Math.abs(vec[2]);
                // Both conditions must hold: at least one axis above 11 and the sum above 24; a
                // phone at rest, with about 9.8 on one axis, meets neither.
                if((accelX>11 || accelY>11 || accelZ>11) && value>24){
                    Log.e(TAG,"x = "+accelX);
                    Log.e(TAG,"y = "+accelY);
                    Log.e(TAG,"z = "+accelZ);
                    Log.e(TAG,"value = "+value);
                    if(listener!=null){
                        listener.onShake();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public static void start(Context context,ShakeListener sl){
        if(sensorManager==null){
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if(sensorManager!=null){
            // Only one listener is kept, so a later start replaces the previous one.
            listener = sl;
            sensorManager.registerListener(sensorListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void stop(){
        if(sensorManager!=null){
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public interface ShakeListener {
            void onShake();
    }
}

/*
 * Keeps the latest accelerometer reading for event tracking. An accelerometer listener is
 * registered only between enable and disable calls.
 */
package cn.lannenia.analytics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionTracker {
    /**
     * Keeps enable and disable from registering or unregistering the listener twice.
     */
    private boolean mEnabled = false;
    private SensorEventListener sensorListener = new SensorListener(this);
    private SensorManager sensorManager;
    /**
     * SensorListener writes this on each change, and it keeps the last reading after disable.
     */
    SensorEvent sensorEvent;

    public MotionTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void disable() {
        // Without a sensor service, enable and disable do nothing.
        if (sensorManager == null) return;
        if (mEnabled) {
            sensorManager.unregisterListener(sensorListener);
            mEnabled = false;
        }
    }

    public void enable() {
        if (sensorManager == null) return;
        if (!mEnabled) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            mEnabled = true;
        }
    }

    public SensorEvent getSensorEvent() {
        return sensorEvent;
    }
}

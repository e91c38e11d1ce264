/*
 * Forwards accelerometer updates to a MotionTracker by storing each new SensorEvent in the
 * tracker's field. Accuracy changes are ignored.
 */
package cn.lannenia.analytics;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorListener implements SensorEventListener {
    final MotionTracker motionTracker;

    SensorListener(MotionTracker tracker) {
        motionTracker = tracker;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        // Overwrites the previous reading, so only the newest event is kept.
        motionTracker.sensorEvent = event;
    }
}

package com.velnorix;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's readings to an AccelerometerListener between start and stop, and
 * reports a shake when a reading differs from the one before by more than the threshold. Does
 * nothing on a device without an accelerometer.
 */
public class AccelerometerManager implements SensorEventListener {
	// change between two readings, in m/s^2, that counts as a shake
	public static float threshold = 15f;

	SensorManager sensorManager = null;
	AccelerometerListener listener = null;
	float[] last = null;

	public AccelerometerManager(Context context, AccelerometerListener listener) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		last = null;
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		listener.onAccelerationChanged(x, y, z);
		if (last != null) {
			float dx = x - last[0], dy = y - last[1], dz = z - last[2];
			float force = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (force > threshold)
				listener.onShake(force);
		}
		last = new float[] {x, y, z};
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

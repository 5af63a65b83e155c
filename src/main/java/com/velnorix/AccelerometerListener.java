/*
 * Callback interface for acceleration readings and shake events with force.
 */
package com.velnorix;

public interface AccelerometerListener {

    void onAccelerationChanged(float x, float y, float z);

    void onShake(float force);
}

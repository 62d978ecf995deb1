package com.solrarix.galago.listener;

/**
 * Replacement written from the game's calls: receives tilt readings in radians.
 */
public interface SensorListener {

    public void doSensorAction(float fisting, float tilting, float twisting);
}

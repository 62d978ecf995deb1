package com.solrarix.galago.util;

/**
 * Replacement written from the game's calls: a count-up timer in hundredths of a second, advanced
 * only by update, so it measures time only while its owner keeps updating it.
 */
public class Timer {

    private float maxTime;
    private float time = 0;
    private boolean running = false;

    public Timer(float maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Starts counting from zero.
     */
    public void start() {
        time = 0;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void reset() {
        time = 0;
    }

    public void update(float tpf) {
        if (running) {
            time += tpf * 100f;
        }
    }

    public boolean finished() {
        return running && time >= maxTime;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }
}

package com.solrarix.galago.ui.listener;

/**
 * Replacement written from the game's calls: a TouchButtonListener that ignores both events.
 */
public class TouchButtonAdapter implements TouchButtonListener {

    public void doTouchDown(float touchX, float touchY, float tpf, String uid) {
    }

    public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
    }
}

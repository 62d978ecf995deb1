package com.solrarix.galago.ui.listener;

/**
 * Replacement written from the game's calls: touches (mouse presses on the desktop) on a button.
 */
public interface TouchButtonListener {

    public void doTouchDown(float touchX, float touchY, float tpf, String uid);

    public void doTouchUp(float touchX, float touchY, float tpf, String uid);
}

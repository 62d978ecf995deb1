package com.solrarix.galago.ui.effect;

import com.solrarix.galago.ui.Widget;

/**
 * Replacement written from the game's calls: shrinks a button a little while it is pressed.
 */
public class TouchEffect extends Effect {

    public TouchEffect(Widget widget) {
        super(widget);
    }

    protected void doShow() {
    }

    protected void doHide() {
    }

    protected void doTouchDown() {
        widget.setScale(0.9f);
    }

    protected void doTouchUp() {
        widget.setScale(1f);
    }

    protected void doEnabled(boolean enabled) {
    }

    protected void controlUpdate(float tpf) {
    }
}

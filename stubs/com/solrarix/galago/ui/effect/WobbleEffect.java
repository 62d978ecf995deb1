package com.solrarix.galago.ui.effect;

import com.jme3.math.FastMath;
import com.solrarix.galago.ui.Widget;

/**
 * Replacement written from the game's calls: pulses a widget between its own size and the given
 * scale; speed sets how fast (10 x speed radians a second).
 */
public class WobbleEffect extends Effect {

    private final float scale;
    private final float speed;
    private float angle = 0;

    public WobbleEffect(Widget widget, float scale, float speed) {
        super(widget);
        this.scale = scale;
        this.speed = speed;
    }

    protected void doShow() {
    }

    protected void doHide() {
    }

    protected void doTouchDown() {
    }

    protected void doTouchUp() {
    }

    protected void doEnabled(boolean enabled) {
        if (!enabled) {
            widget.setScale(1f);
        }
    }

    protected void controlUpdate(float tpf) {
        angle = (angle + tpf * speed * 10f) % FastMath.TWO_PI;
        widget.setScale(1f + (scale - 1f) * (0.5f + 0.5f * FastMath.sin(angle)));
    }
}

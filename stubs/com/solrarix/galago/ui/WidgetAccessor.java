package com.solrarix.galago.ui;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Replacement written from the game's calls: lets the tween engine move widgets. Type 1 is the
 * position (x, y), type 2 the scale (x, y).
 */
public class WidgetAccessor implements TweenAccessor<Widget> {

    public static final int POSITION = 1;
    public static final int SCALE = 2;

    public int getValues(Widget widget, int tweenType, float[] values) {
        if (tweenType == POSITION) {
            values[0] = widget.getLocalTranslation().x;
            values[1] = widget.getLocalTranslation().y;
        } else {
            values[0] = widget.getLocalScale().x;
            values[1] = widget.getLocalScale().y;
        }
        return 2;
    }

    public void setValues(Widget widget, int tweenType, float[] values) {
        if (tweenType == POSITION) {
            widget.setPosition(values[0], values[1]);
        } else {
            widget.setScales(values[0], values[1]);
        }
    }
}

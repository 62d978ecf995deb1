package com.solrarix.galago.ui.button;

import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.Effect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.panel.Panel;

import java.util.ArrayList;

/**
 * Replacement written from the game's calls: a panel that the window hands touches to, with a
 * centred text.
 */
public class TouchButton extends Panel {

    protected String id;
    protected Label label;
    protected ArrayList<TouchButtonListener> touchButtonListeners = new ArrayList<TouchButtonListener>();

    public TouchButton(Panel panel, String id, String pictureFile, float width, float height) {
        super(panel.getWindow(), panel, pictureFile, width, height);
        this.id = id;
        label = new Label(this, "", 24, width, height);
        label.setAlignment(BitmapFont.Align.Center);
        window.addButton(this);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setFontSize(float size) {
        label.setFontSize(size);
    }

    public void setTextColor(ColorRGBA color) {
        label.setTextColor(color);
    }

    public void addTouchButtonListener(TouchButtonListener touchButtonListener) {
        touchButtonListeners.add(touchButtonListener);
    }

    public void fireTouchDown(float x, float y, float tpf, String uid) {
        for (Effect effect : getEffects()) {
            effect.touchedDown();
        }
        for (TouchButtonListener listener : new ArrayList<TouchButtonListener>(touchButtonListeners)) {
            listener.doTouchDown(x, y, tpf, uid);
        }
    }

    public void fireTouchUp(float x, float y, float tpf, String uid) {
        for (Effect effect : getEffects()) {
            effect.touchedUp();
        }
        for (TouchButtonListener listener : new ArrayList<TouchButtonListener>(touchButtonListeners)) {
            listener.doTouchUp(x, y, tpf, uid);
        }
    }
}

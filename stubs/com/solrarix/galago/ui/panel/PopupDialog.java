package com.solrarix.galago.ui.panel;

import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.Effect;
import com.solrarix.galago.ui.window.Window;

/**
 * Replacement written from the game's calls: a top-level panel with a title, built hidden on the
 * window. Showing it brings it in front of everything shown before. An animated dialog leaves its
 * hiding to its effects.
 */
public class PopupDialog extends Panel {

    protected Label title;
    protected boolean animated = false;

    public PopupDialog(Window window, String pictureFile, float width, float height) {
        super(window, null, pictureFile, width, height);
        title = new Label(this, "", 20, width, 40);
        title.setAlignment(BitmapFont.Align.Center);
        setVisible(false);
        window.addPopup(this);
    }

    @Override
    public void show() {
        window.bringToFront(this);
        super.show();
    }

    @Override
    public void hide() {
        if (animated) {
            for (int i = 0; i < getNumControls(); i++) {
                if (getControl(i) instanceof Effect) {
                    ((Effect) getControl(i)).hidden();
                }
            }
        } else {
            super.hide();
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(ColorRGBA color) {
        title.setTextColor(color);
    }

    public void setTitleSize(float size) {
        title.setFontSize(size);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}

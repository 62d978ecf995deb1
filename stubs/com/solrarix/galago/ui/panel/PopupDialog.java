package com.solrarix.galago.ui.panel;

import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.Effect;
import com.solrarix.galago.ui.window.Window;

/**
 * Replacement written from the game's calls: a top-level panel with a title, built hidden on the
 * window. Popups lie in the order they were built, the later in front: the game builds each dialog
 * that must cover another after it (DEBUG over PAUSED, RATE over GAME OVER). Showing a popup stops
 * its running tweens, so a hide still under way cannot hide it again. An animated dialog leaves its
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
        window.getApplication().getTweenManager().killTarget(this);
        super.show();
    }

    @Override
    public void hide() {
        if (animated) {
            for (Effect effect : getEffects()) {
                effect.hidden();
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

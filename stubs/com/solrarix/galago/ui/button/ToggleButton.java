package com.solrarix.galago.ui.button;

import com.solrarix.galago.ui.panel.Panel;

/**
 * Replacement written from the game's calls: the touch button that on/off buttons are built on.
 */
public class ToggleButton extends TouchButton {

    public ToggleButton(Panel panel, String id, String pictureFile, float width, float height) {
        super(panel, id, pictureFile, width, height);
    }
}

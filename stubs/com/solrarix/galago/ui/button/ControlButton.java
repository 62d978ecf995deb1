package com.solrarix.galago.ui.button;

import com.solrarix.galago.ui.panel.Panel;

/**
 * Replacement written from the game's calls: an invisible touch area.
 */
public class ControlButton extends TouchButton {

    public ControlButton(Panel panel, String id, float width, float height) {
        super(panel, id, null, width, height);
    }
}

package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Large touch button used to control the spaceship.
 */
public class ControlButton extends TouchButton {

    /**
     * Fixed size of 405 x 600, with the same id on every instance.
     */
    public ControlButton(Panel panel) {
        super(panel, "gamecontrollerbutton", "Interface/control.png", 405, 600);
        setText(" ");
    }
}

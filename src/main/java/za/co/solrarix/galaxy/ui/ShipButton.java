/*
 * Large 254x254 touch button for choosing a ship, with a touch effect and text in the application
 * colour; its text starts as a single space.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.TouchEffect;
import com.solrarix.galago.ui.panel.Panel;

import za.co.solrarix.galaxy.MainApplication;

/**
 * The button used for selecting a ship.
 *
 */
public class ShipButton extends TouchButton {

    public ShipButton(Panel panel) {
        super(panel, "ship-button", "Interface/button-large.png", 254, 254);
        setText(" ");
        addEffect(new TouchEffect(this));
        setTextColor(MainApplication.APP_COLOR);
    }

}

package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Used to register touch on the left of the screen.
 */
public class LeftButton extends TouchButton {

    /**
     * 200 x 200, fixed to the bottom-left corner when created.
     */
    public LeftButton(Panel panel, String id) {
        super(panel, id, "Interface/button.png", 200f, 200f);
        leftBottom(0, 0);
    }

    
}

/*
 * A 200x200 touch button pinned to the parent's bottom-right corner with no offset.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.Panel;

public class RightButton extends TouchButton {

    public RightButton(Panel panel, String id) {
        super(panel, id, "Interface/button.png", 200, 200);
        rightBottom(0, 0);
    }
}

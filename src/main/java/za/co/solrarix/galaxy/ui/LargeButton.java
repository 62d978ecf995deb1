package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.TouchEffect;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Large square image button with a touch effect.
 */
public class LargeButton extends TouchButton {

    public LargeButton(Panel panel, String id, String image) {
        // Always 214 x 214, whatever image is given.
        super(panel, id, image, 214, 214);
        addEffect(new TouchEffect(this));
    }
}

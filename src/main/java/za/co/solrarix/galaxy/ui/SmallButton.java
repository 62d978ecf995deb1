/*
 * Touch button with a touch effect added; the three-argument constructor sets the size to 64 by
 * 64.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.TouchEffect;
import com.solrarix.galago.ui.panel.Panel;

public class SmallButton extends TouchButton {

    public SmallButton(Panel panel, String id, String image, float width, float height) {
        super(panel, id, image, width, height);
        addEffect(new TouchEffect(this));
    }

    public SmallButton(Panel panel, String id, String image) {
        this(panel, id, image, 64, 64);
    }
}
